package com.cyvavex.robyte.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.cyvavex.robyte.contentprovider.StoredDevice;

import java.io.IOException;
import java.net.Socket;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * This exists because we need consistant timing for keydown commands. We are going to set up a loop that might get
 * interrupted to send different commands. The active portion is setting the active key and isSending.
 */
public class FinalThreader extends Thread{
    protected volatile KEY key;
    protected volatile boolean sending;
    /**
     * Repeat interval in ms while a key is held. The first send of a hold is followed by a 200 ms
     * pause instead.
     */
    protected int MINWAIT = 50;
    /**
     * After release, a keyup is sent only once more than 200 ms and less than 5000 ms have passed
     * since the last send.
     */
    protected int MINBEFOREKEYUP = 200;
    protected int MAXSEND = 5000;
    protected Socket socket;
    protected volatile boolean running = true;
    /**
     * Set on every pass while sending; the release windows are measured from it.
     */
    protected long socketLastAccessed = 0;
    /**
     * True until the first send for a key. That first send is a press, and later ones are keydown.
     */
    protected boolean firstClick = true;
    /**
     * Allows only one keydown per hold. Further down sends are skipped until a press or up clears
     * it.
     */
    protected boolean sentKeyDown = false;
    /**
     * The key of the last keydown, released before a press if its keyup was not sent yet.
     */
    protected String heldKey;
    protected Context context;

    private FinalThreader(){

    }

    public FinalThreader(Context context){
        this.context = context;
    }

    public enum KEY{
        Up, Down, Left, Right
    }

    /**
     * Shared by all instances. setSending notifies it to wake a thread parked in run().
     */
    public static Integer synchlock = 0;


    @Override
    public void run() {
        try {
            while (running) {
                long currentime = new Date().getTime();
                if (isSending()) {
                    try {
                        socketLastAccessed = currentime;
                        switch (key) {
                            case Up: {
                                // A tap sends a single press. If the key is still held after 200
                                // ms, one keydown starts the hold, and later passes only refresh
                                // socketLastAccessed.
                                if (!firstClick) {
                                    sendCommandLocal("down", "Up");
                                } else {
                                    sendCommandLocal("press", "Up");
                                }
                                break;
                            }
                            case Down: {
                                if (!firstClick) {
                                    sendCommandLocal("down", "Down");
                                } else {
                                    sendCommandLocal("press", "Down");
                                }
                                break;
                            }
                            case Right: {
                                if (!firstClick) {
                                    sendCommandLocal("down", "Right");
                                } else {
                                    sendCommandLocal("press", "Right");
                                }
                                break;
                            }
                            case Left: {
                                if (!firstClick) {
                                    sendCommandLocal("down", "Left");
                                } else {
                                    sendCommandLocal("press", "Left");
                                }
                                break;
                            }
                            default:
                                throw new Exception("Command not recognized");
                        }
                        if (!firstClick)
                            sleep(MINWAIT);
                        else
                            sleep(200);

                        firstClick = false;
                    } catch (Exception e) {
                        // A null key makes the switch throw; like any failure here, the loop just
                        // goes round again.
                        continue;
                    }
                } else {
                    //Mark as first click and make sure we have sent a keyup
                    firstClick = true;
                    //make sure we haven't been sending for too long,
                    //but send keys down if we recently haven't touched the socket
                    if (currentime - socketLastAccessed > MINBEFOREKEYUP && currentime - socketLastAccessed < MAXSEND) {
                        //If we are in the right time frame to send the keyup lets do it
                        //but make sure we have sent something....
                        if (sentKeyDown && key != null) {
                            //send the key up command as we have let go and we have sent key down...
                            Log.v("FinalThreader", "sending keyup");
                            // This repeats on every pass inside the window, but only the first
                            // pass sends: an up send clears sentKeyDown. After a plain press
                            // sentKeyDown is already false, so no keyup goes out.
                            switch (key) {
                                case Up: {
                                    sendCommandLocal("up", "Up");
                                    break;
                                }
                                case Down: {
                                    sendCommandLocal("up", "Down");
                                    break;
                                }
                                case Right: {
                                    sendCommandLocal("up", "Right");
                                    break;
                                }
                                case Left: {
                                    sendCommandLocal("up", "Left");
                                    break;
                                }
                            }
                        }
                    } else if (currentime - socketLastAccessed > MINBEFOREKEYUP) {
                        //to save cpu lets lock on this, if someone touches the sending we stop waiting.
                        synchronized (synchlock) {
                            Log.v("FinalThreader", "waiting");
                            // Parks the thread until setSending notifies, unless it already
                            // did. Before any send, socketLastAccessed is 0, so the thread parks
                            // at once.
                            if (!sending) {
                                synchlock.wait();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, including an interrupt during the wait, ends the thread.
            throw new RuntimeException(e);
        }
    }

    /**
     * A press or up always resets sentKeyDown, and a press first sends the keyup still owed for
     * the held key. A down is sent at most once until then.
     */
    protected void sendCommandLocal(String commandtype, String command) {
        String address = getActiveIp();
        if (!commandtype.equals("down")) {
            if (sentKeyDown && commandtype.equals("press")) {
                sendCommand("up", heldKey, address);
            }
            sentKeyDown = false;
        } else if (sentKeyDown) {
            return;
        } else {
            sentKeyDown = true;
            heldKey = command;
        }
        sendCommand(commandtype, command, address);
    }

    public static void sendCommand(String commandtype, String command, String address){
        Log.v("FinalThreader", "sending key" + commandtype);

        HttpPost post = new HttpPost("http://" + address + ":8060" + "/key" + commandtype + "/" + command);

        final BasicHttpParams httpParameters = new BasicHttpParams();
        // The 200 ms connect and read timeouts keep an unreachable device from stalling the repeat
        // loop for long.
        int timeoutConnection = 200;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 200;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient client = new DefaultHttpClient( httpParameters );

        try {
            // A non-200 status is only logged. Every error is caught here, so callers never see a
            // failure.
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() != 200) {
                Log.e("FinalThreader", "Bad RC sending command: " + response.getStatusLine().getStatusCode());
            }
            // Closing the content stream releases the connection.
            response.getEntity().getContent().close();
            Log.v("FinalThreader", "Command sent");

        } catch (ClientProtocolException e) {
            Log.e("FinalThreader","Failed to send command",e);
        } catch (IOException e) {
            Log.e("FinalThreader","Failed to send command",e);
        }catch(Exception e){
            Log.e("FinalThreader", "Failed to send command", e);
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Returns the ip of the stored device marked active, or null when none is.
     */
    private String getActiveIp(){
        String address = "";
        Uri uri = StoredDevice.StoredDevices.CONTENT_URI;
        Cursor c = context.getApplicationContext().getContentResolver().query(uri, null, "active = 1", null, null);
        if(c.moveToFirst()){
            address = c.getString(c.getColumnIndex("ip"));
            c.close();
        }else{
            c.close();
            return null;
        }
        return address;
    }

    public int getMINWAIT() {
        return MINWAIT;
    }

    public void setMINWAIT(int MINWAIT) {
        this.MINWAIT = MINWAIT;
    }

    public KEY getKey() {
        return key;
    }

    public void setKey(KEY key) {
        // Changing the key restarts the press-then-hold sequence.
        firstClick = true;
        this.key = key;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
        // Wakes the thread if it is parked in synchlock.wait, so a new press goes out without
        // delay.
        synchronized (synchlock) {
            synchlock.notifyAll();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running){
        // Checked only between passes. A thread parked in wait stays there until setSending
        // notifies.
        this.running = running;
    }
}
