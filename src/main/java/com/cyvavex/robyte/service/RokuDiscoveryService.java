/*
 * Finds Roku devices on the local network over SSDP from an IntentService and records them in the
 * stored-devices content provider. runDiscovery sends one M-SEARCH to a multicast address and
 * handles each reply in processPacket until a receive waits 5 seconds with nothing arriving. For a
 * reply that advertises roku:ecp and whose Location host matches the sender, processPacket reads
 * device details over HTTP, then inserts or updates the row keyed by serial. If no device is
 * active yet, the found device is made active. Bus events tell listeners about the changes, and
 * DiscoveryComplete is posted once runDiscovery returns.
 */
package com.cyvavex.robyte.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.DevicesChanged;
import com.cyvavex.robyte.bus.DiscoveryComplete;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.rest.RokuRestService;
import com.cyvavex.robyte.rest.model.RokuDeviceInfo;
import com.cyvavex.robyte.rest.model.RokuInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RokuDiscoveryService extends IntentService {

	private final static String tag = "RokuDiscoveryService";
	private final static String serviceName = "RokuDiscoveryService";
	/**
	 * Controls the receive loop: set true before the search is sent and cleared on a receive
	 * timeout or any error inside the lock block.
	 */
	private boolean discovering = false;

	public RokuDiscoveryService()  {
		super(serviceName);
	}

	@Override
	protected void onHandleIntent(Intent intent)  {
		// runDiscovery blocks until the receive loop ends, so DiscoveryComplete is posted only
		// after every reply has been processed.
		runDiscovery();
		Bus.getBus().post(new DiscoveryComplete());
	}

	/*
	 * Feeds a fixed SSDP response through the packet handler.
	 * Devices must be turned on and networked to be mocked.
	 */
	protected void runMockDiscovery() {
		String ipAddr = "192.168.0.111";

		byte [] testBuf =
			("HTTP/1.1 200 OK\n" +
			" Cache-Control: max-age=300\n" +
			" ST: roku:ecp\n" +
			" Location: http://192.168.0.111:8060/\n"+
			" USN: uuid:roku:ecp:P0A070000007").getBytes();
			DatagramPacket packet = new DatagramPacket(testBuf, testBuf.length);
		try {
			// processPacket skips a reply whose sender differs from the Location host, so this
			// address must match the one in the Location line; the leading spaces on each line are
			// trimmed there.
			packet.setAddress(InetAddress.getByName(ipAddr));
			processPacket(packet);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}
	
	protected void runDiscovery()  {

		Log.v(tag, "Intent Received");

		try {
			Log.d(tag, "Discovery Starting");

			// Replies to the M-SEARCH come back as unicast to this socket's port.
			final MulticastSocket socket = new MulticastSocket(1900);

			// Each receive waits at most 5 seconds, so the loop ends 5 seconds after the last
			// reply, not 5 seconds after the search.
			socket.setSoTimeout(5 * 1000);

			// Only the destination is configurable; the HOST header in the request below stays
			// fixed.
			final InetAddress address = InetAddress.getByName(getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE).getString("SsdpAddress", "239.255.255.250"));

			final String strBroadcast = "M-SEARCH * HTTP/1.1\r\nMAN: \"ssdp:discover\"\r\nHOST: 239.255.255.250:1900\r\nST: roku:ecp\r\nMX: 3\r\n\r\n";

			final byte [] buf = strBroadcast.getBytes();

			DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 1900);

			// The same buffer and packet are reused for every reply, and receive keeps at most 128
			// bytes of each.
			byte[] rcvBuf = new byte[128];
			DatagramPacket receivePacket = new DatagramPacket(rcvBuf, rcvBuf.length);

			discovering = true;
			WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
			WifiManager.MulticastLock mcLock = null;
			// With no WifiManager, no search is sent and the method just closes the socket.
			if(wifiMgr != null) {
			    try {
			        // Holding the multicast lock keeps Wi-Fi from filtering multicast traffic
			        // while the search runs.
			        mcLock = wifiMgr.createMulticastLock("mylock");
			        mcLock.acquire();
					socket.send(packet);
			        while( discovering ) {
			        	try {
				            socket.receive(receivePacket);
				            Log.d(tag, "Packet Received");
				            processPacket(receivePacket);
			        	} catch (SocketTimeoutException ste) {
				        	Log.d(tag, "Socket Timed Out");
			        		discovering = false;
			        	}
			        }
			        // If the loop throws, the catch below releases the lock instead.
			        mcLock.release();
			    } catch (Exception e) {
			        // Reached by any failure in acquiring the lock, sending, receiving or
			        // processing, not only by lock failures.
			        Log.e(tag, "Failed to acquire multicast lock", e);
			        discovering = false;
			        if (mcLock != null && mcLock.isHeld()) {
			            mcLock.release();
			        }
			    }
			}
			socket.close();

		} catch (IOException ioe) {
			Log.d(tag, "Failed to discover", ioe);
			ioe.printStackTrace();
		}

		Log.d(tag, "Discovery Ending");
	}

	@Override
	public void onDestroy()  {

		super.onDestroy();

		Log.v(tag, "Shutting Down");
	}

	/**
	 * Parses a discovered device packet and adds their data to a Content Provider
	 * 
	 * @param packet the packet object sent from a device on the network
	 */
	private void processPacket(DatagramPacket packet) {

		// Only the received length is decoded, so bytes left over from a longer earlier packet
		// don't trail after a shorter one.
		String msg = new String(packet.getData(), 0, packet.getLength());
		Log.d(tag, msg);

		try {
			// Accepts both CRLF and bare LF line endings.
			String [] lines = msg.split("\\r?\\n");
			String location = null;
			String serial = null;
			String name;
			String modelName;
			String modelNumber;
			String friendlyModelName;
			String softwareVersion;
			boolean isTv;
			String iconUrl;
			// Read once per packet, before this packet changes anything, so both the insert and
			// update branches decide activation from the earlier state.
			String currentIp = getActiveIp();
			boolean isRoku = false;

			for(int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				String line = lines[lineIndex].trim();
				if(line.length() >= 3 && line.substring(0, 3).equals("ST:")) {
					// Expects exactly one space after "ST:", so characters 4 to 11 hold the search
					// target.
					if(line.length() >= 12 && line.substring(4,12).equals("roku:ecp")) {
						isRoku = true;
					}
				}
				if( isRoku && line.length() >= 9 && line.substring(0, 9).equals("Location:")) {
					location = line.substring(10);
				}
				if( isRoku && line.length() >= 4 && line.substring(0, 4).equals("USN:")) {

					// If there was no location address then use the ip
					if(location == null) {
						// Falls back to the sender's address on port 8060.
						location = "http://" + packet.getAddress().getHostAddress() + ":8060/";
					}

					// Ignore entries that do not contain roku:ecp
					if(line.length() >= 19 && line.contains("roku:ecp")) {
						// Parse the Location to store in the database
						try { 
							URL url = new URL(location);
							String ip = url.getHost();
							// getPort returns -1 when the URL has no explicit port, and that value
							// is stored as is.
							int port = url.getPort();

							// Only accept a location that points back at the device that answered
							if(!packet.getAddress().getHostAddress().equals(ip)) {
								// Moves on to the next line of the reply without storing anything.
								continue;
							}

							Log.d(tag, "Found address " + ip);

							serial = null;
							name = null;
							modelName = null;
							modelNumber = null;
							friendlyModelName = null;
							softwareVersion = null;
							iconUrl = null;
							isTv = false;

							boolean connected = false;

							// Each value is only kept if everything before it could be read
							try {
								RokuRestService restService = new Retrofit.Builder()
										.baseUrl(location)
										.addConverterFactory(SimpleXmlConverterFactory.create())
										.client(new OkHttpClient.Builder()
												.readTimeout(5, TimeUnit.SECONDS)
												.connectTimeout(5, TimeUnit.SECONDS)
												.build())
										.build()
										.create(RokuRestService.class);

								// Both requests finish before any field is set, so if either
								// fails, every detail stays null.
								RokuDeviceInfo deviceInfo = restService.getDeviceInfo().execute().body();
								RokuInfo info = restService.getInfo().execute().body();
								softwareVersion = deviceInfo.getSoftwareVersion();
								friendlyModelName = deviceInfo.getFriendlyModelName();
								modelName = deviceInfo.getModelName();
								modelNumber = deviceInfo.getModelNumber();
								iconUrl = info.getDevice().getIconList().getIcons().get(0).getUrl();
								serial = deviceInfo.getSerialNumber();
								try {
									// If resolving fails, the name falls back to the serial and
									// the rethrow keeps connected false.
									name = ModelNameResolver.resolveModelName(modelName, modelNumber);
								} catch(Exception resolveEx) {
									name = serial;
									throw resolveEx;
								}
								// A non-empty friendly model name takes priority over the resolved
								// name.
								if(friendlyModelName != null && friendlyModelName.length() > 0) {
									name = friendlyModelName;
								}
								isTv = deviceInfo.isTV();
								connected = true;
							} catch(Exception ex) {
								// Keep whatever could be read; the device is marked as failed to connect
							}

							// Even if unable to connect to the device get it's serial from the UID
							// This will give a valid state for the list of devices.
							if(serial == null) {
								// For "USN: uuid:roku:ecp:P0A070000007", characters 5 to 18 are
								// "uuid:roku:ecp:" and the serial is "P0A070000007".
								if( line.length() > 20 && line.substring(5, 19).equals("uuid:roku:ecp:")) {
									serial = line.substring(19);
								} else {
									// Any other USN form keeps the whole value after "USN: " as
									// the serial.
									serial = line.replace("USN: ", "");
								}

								if(name == null) {
									name = serial;
								}
							}
							
							Uri storedDevicesUri = StoredDevice.StoredDevices.CONTENT_URI;
							String where = "serial = ?";
							String [] whereArgs = new String[] { serial };
							Cursor cursor = getContentResolver().query(
									storedDevicesUri, 
									null,
									where,
									whereArgs,
									null
									);
							
							// No row with this serial yet, so a new row is inserted; otherwise the
							// existing row is updated.
							if(cursor.getCount() == 0) {
								ContentValues content = new ContentValues();
								content.put("serial", serial);
								content.put("ip", ip);
								content.put("port", port);
								content.put("name", name);
								content.put("model", modelName);
								content.put("model_number", modelNumber);
								content.put("friendly_name", friendlyModelName);
								content.put("softwareVersion", softwareVersion);
								content.put("visible", 1);
								// Marks the device as failed when the HTTP details could not all
								// be read.
								content.put("failed_to_connect", connected ? 0 : 1);
								content.put("icon_url", iconUrl);


								// If there is no active IP address then this device should be made active.
								if(currentIp == null) {
									content.put("active", 1);
								} else {
									content.put("active", 0);
								}

								content.put("istv", isTv);
								getContentResolver().insert(StoredDevice.StoredDevices.CONTENT_URI, content);

								Bundle bundle = new Bundle();
								// Logs an analytics event for each device added by a scan, with no
								// parameters.
								RobyteAppSingleton.getSingleton(getApplicationContext()).getmFirebaseAnalytics().logEvent("DeviceAddedScan", bundle);

								if(currentIp == null){
									Bus.getBus().post(new ActiveDeviceChanged());
								}
            					
							} else {
								// Name, serial and software version of an existing row are left
								// unchanged.
								cursor.moveToFirst();

								int isActive = cursor.getInt(cursor.getColumnIndex("active"));
								
								ContentValues content = new ContentValues();
								content.put("ip", ip);
								content.put("port", port);
								content.put("model", modelName);
								content.put("model_number", modelNumber);
								content.put("friendly_name", friendlyModelName);
								content.put("icon_url", iconUrl);
								content.put("visible", 1);

								// The stored connection status of the active device is not changed
								// by a scan.
								if(isActive < 1) {
									content.put("failed_to_connect", connected ? 0 : 1);
								}
								// If there was no active IP address then this device should be made active.
								if(currentIp == null) {
									content.put("active", 1);
								}
								content.put("istv", isTv);
								getContentResolver().update(
										storedDevicesUri,
										content,
										where,
										whereArgs
										);

								if(currentIp == null){
									Bus.getBus().post(new ActiveDeviceChanged());
								}
							}

							cursor.close();
							
						    sendBroadcast(new Intent("com.byteapps.rokuremote.intent.device_added"));

							if(currentIp != ip ) {

								// Refresh channel details and images
								startService(new Intent(this, RokuChannelService.class));

								TVChannelChecker.Companion.getInstance().checkForChannels(this);

								ImagePuller.Companion.getShared().pullImage(getApplicationContext(), serial);
							}

							// Posted once for each device stored, so one scan can post it several
							// times.
							Bus.getBus().post(new DevicesChanged());
						} catch(MalformedURLException murle) {
							// Ignore devices with an unparsable location
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure stops processing the remaining lines of this packet; the error is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the ip of the first row with active = 1, or null when no device is active, which
	 * makes processPacket activate the next device it stores.
	 */
	private String getActiveIp(){
		Uri storedDevicesUri = StoredDevice.StoredDevices.CONTENT_URI;
		String where = "active = 1";
		String [] whereArgs = null;
		Cursor cursor = getApplicationContext().getContentResolver().query(
				storedDevicesUri, 
				null,
				where,
				whereArgs,
				null
				);

		if( cursor.moveToFirst() ) {
			String activeIp = cursor.getString(cursor.getColumnIndex("ip"));
			cursor.close();
			return activeIp;
		}

		cursor.close();
		return null;
	}

}
