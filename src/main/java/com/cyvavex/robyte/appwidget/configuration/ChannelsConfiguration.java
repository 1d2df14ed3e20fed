/*
 * Lets the user pick three stored channels for a home-screen widget, saves the picks per widget
 * and draws the widget from them. onCreate reads every stored channel through the content
 * resolver, puts a placeholder entry first and fills three spinners from that one list. Pressing
 * OK checks that no spinner still holds the placeholder, writes the three identifiers to shared
 * preferences under keys prefixed with the widget id, then calls buildChannelViews and returns
 * RESULT_OK with the widget id. buildChannelViews is static and needs only a Context, so it can
 * redraw a widget without this activity; it reads the same preference keys and queries each chosen
 * channel by _id.
 */
package com.cyvavex.robyte.appwidget.configuration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Spinner;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.adapter.ChannelSelectionListAdapter;
import com.cyvavex.robyte.adapter.RokuChannel;
import com.cyvavex.robyte.appwidget.ChannelsProvider;
import com.cyvavex.robyte.contentprovider.StoredChannel;

import java.util.ArrayList;

public class ChannelsConfiguration extends Activity {
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";

	// Identifier used for the dummy entry
	public static String dummyIdentifier = "D872DE9FA311E0BAE83DB04824019B";

	/**
	 * Builds the full selection list before any spinner is wired, because all three adapters are
	 * created from that finished list; the selections are read back only when OK is pressed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_configuration_channels);

		// Get a list of existing stored channels
		Uri uri = StoredChannel.StoredChannels.CONTENT_URI;
		Cursor stored_channels;
		// With no projection, selection or sort order, every stored channel row comes back in the
		// provider's default order.
		stored_channels = getContentResolver().query(uri, null, null, null, null);

		// Convert the list to a list of Roku channels for the constructor
		ArrayList<RokuChannel> channels = new ArrayList<RokuChannel>();
		
		// The placeholder goes in first, so each spinner starts on it. The OK handler treats its
		// identifier as nothing chosen, and buildChannelViews uses it as the preference default,
		// so a slot with no saved value is skipped.
		RokuChannel dummyChannel = new RokuChannel();
        dummyChannel.setIdentifier(dummyIdentifier);
        dummyChannel.setName(getString(R.string.channel_selector_widget_desc));
        channels.add(dummyChannel);
		
		// The first row is read here and the rest in the loop below. A channel is added only when
		// its rawdata blob is non-null, so rows without an image never appear in the spinners. An
		// empty table goes to the else branch instead.
		if (stored_channels.moveToFirst()) {
			RokuChannel channel = new RokuChannel();
			
			channel.setName(stored_channels.getString(stored_channels.getColumnIndex("name")));
			// _id is read as a string; this is the value later saved to preferences and passed as
			// the _id selection argument in buildChannelViews.
			channel.setIdentifier(stored_channels.getString(stored_channels.getColumnIndex("_id")));
			channel.setType(stored_channels.getString(stored_channels.getColumnIndex("type")));
			
			// populate the channel data
			byte[] image_data = stored_channels.getBlob(stored_channels
					.getColumnIndex("rawdata"));
			if (image_data != null) {
				// Parse the byte data as a bitmap image
				channel.setImageData(BitmapFactory.decodeByteArray(
						image_data, 0, image_data.length));
				
				channels.add(channel);
			}
			
			while (stored_channels.moveToNext()) {
				RokuChannel newChannel = new RokuChannel();
				
				newChannel.setName(stored_channels.getString(stored_channels.getColumnIndex("name")));
				newChannel.setIdentifier(stored_channels.getString(stored_channels.getColumnIndex("_id")));
				newChannel.setType(stored_channels.getString(stored_channels.getColumnIndex("type")));
				
				image_data = stored_channels.getBlob(stored_channels.getColumnIndex("rawdata"));
				
				if (image_data != null) {
					newChannel.setImageData(BitmapFactory.decodeByteArray(
							image_data, 0, image_data.length));
					
					channels.add(newChannel);
				}
				
				
			}
		} else {
			// The dialog only informs and the method carries on, so the spinners still hold just
			// the placeholder and OK would keep asking for three channels.
			AlertDialog no_device = new AlertDialog.Builder(this).create();
			no_device.setMessage(getString(R.string.no_device));
			no_device.setButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			no_device.show();
		}

		// Safe to close here because every row has already been copied into channel objects, and
		// the adapters hold that list, not the cursor.
		stored_channels.close();
		
		Button okButton = (Button) findViewById(R.id.okButton);
		
		// Each spinner gets its own adapter over the same list, so all three offer the same
		// channels with the placeholder first.
		Spinner channel1Spinner = (Spinner) findViewById(R.id.channel1Spinner);
        
        // Setup the adapter
        ChannelSelectionListAdapter channelAdapter = new ChannelSelectionListAdapter(this, R.layout.channel_spinner_layout, channels);
        channelAdapter.setDropDownViewResource(R.layout.channel_spinner_layout);
        
        // Show the adapter in the list
        channel1Spinner.setAdapter(channelAdapter);
		
        Spinner channel2Spinner = (Spinner) findViewById(R.id.channel2Spinner);
        
        // Setup the adapter
        channelAdapter = new ChannelSelectionListAdapter(this, R.layout.channel_spinner_layout, channels);
        channelAdapter.setDropDownViewResource(R.layout.channel_spinner_layout);
        
        // Show the adapter in the list
        channel2Spinner.setAdapter(channelAdapter);
        
        Spinner channel3Spinner = (Spinner) findViewById(R.id.channel3Spinner);
        
        // Setup the adapter
        channelAdapter = new ChannelSelectionListAdapter(this, R.layout.channel_spinner_layout, channels);
        channelAdapter.setDropDownViewResource(R.layout.channel_spinner_layout);
        
        // Show the adapter in the list
        channel3Spinner.setAdapter(channelAdapter);

		// Looks up the same okButton view again; the click listener is attached through this
		// second reference.
		Button refreshButton = (Button) findViewById(R.id.okButton);

		refreshButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// If the launching intent has no extras, a click does nothing; a missing widget id
				// falls back to INVALID_APPWIDGET_ID.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					int id = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);

					SharedPreferences.Editor editor = getSharedPreferences(
							"RokuBytePreferences", 0).edit();
					
					// Each spinner always has a selected item because its list holds at least the
					// placeholder; the cast matches the element type the adapters were built with.
					String selectedChannel1Identifier = ((RokuChannel)channel1Spinner.getSelectedItem()).getIdentifier();
					String selectedChannel2Identifier = ((RokuChannel)channel2Spinner.getSelectedItem()).getIdentifier();
					String selectedChannel3Identifier = ((RokuChannel)channel3Spinner.getSelectedItem()).getIdentifier();
					

					// Require all three
					if (selectedChannel1Identifier.equals(dummyIdentifier) || selectedChannel2Identifier.equals(dummyIdentifier) || selectedChannel3Identifier.equals(dummyIdentifier)) {
						// Any slot left on the placeholder blocks saving: the activity stays open
						// and nothing is written, although the editor was already opened.
						AlertDialog select_three = new AlertDialog.Builder(v.getContext())
								.create();
						select_three.setMessage(getString(R.string.select_3_channels));
						select_three.setButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});

						select_three.show();
					} else {
						// Save the selected channels
						editor.putString(id + ":Channel1Identifier", selectedChannel1Identifier);
						editor.putString(id + ":Channel2Identifier", selectedChannel2Identifier);
						editor.putString(id + ":Channel3Identifier", selectedChannel3Identifier);
						// Keys join widget id and slot, e.g. id 7 gives 7:Channel1Identifier to
						// 7:Channel3Identifier, so several widgets keep separate picks; the values
						// are committed before buildChannelViews reads them back below.
						editor.commit();

						// Now build the widgets and update them
						AppWidgetManager appWidgetManager = AppWidgetManager
								.getInstance(ChannelsConfiguration.this);
						RemoteViews appWidgetViews = new RemoteViews(getPackageName(),
								R.layout.widget_channels);

						// Fills the fresh RemoteViews in place; the return value is the same
						// object, so it is not needed here.
						buildChannelViews(appWidgetViews, ChannelsConfiguration.this, id);

						appWidgetManager.updateAppWidget(id, appWidgetViews);

						// Create the return intent
						Intent resultValue = new Intent();
						resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
						// The result carries the widget id so the widget host can match it to the
						// widget being configured.
						setResult(Activity.RESULT_OK, resultValue);
						finish();
					}
				}
			}
		});
	}
	/**
	 * For each saved identifier that is not the placeholder, queries its row, sets that slot's
	 * image from rawdata, and sets a click broadcast to ChannelsProvider carrying action channel
	 * and the row's number column. Slots with no saved value, or whose row is gone, keep what the
	 * layout already shows; a missing row is only logged. Returns the same RemoteViews it was
	 * given.
	 */
	public static RemoteViews buildChannelViews(RemoteViews appWidgetViews, Context context, int id) {
		// Load the previously selected channels
		SharedPreferences sprefs = context.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);
		String selectedChannel1Identifier = sprefs.getString(id + ":Channel1Identifier", dummyIdentifier);
		String selectedChannel2Identifier = sprefs.getString(id + ":Channel2Identifier", dummyIdentifier);
		String selectedChannel3Identifier = sprefs.getString(id + ":Channel3Identifier", dummyIdentifier);
		
		Uri uri = StoredChannel.StoredChannels.CONTENT_URI;
		Cursor stored_channels;
		
		// Update the remote views with the channel images
		if (!selectedChannel1Identifier.equals(dummyIdentifier)) {
			// Get the channel image data
			
			stored_channels = context.getContentResolver().query(uri, null, "_id = ?", new String[] { selectedChannel1Identifier }, null);
			
			// False when the saved _id no longer matches a row, for instance after that row was
			// deleted.
			if (stored_channels.moveToFirst()) {
				byte[] imageData = stored_channels.getBlob(stored_channels.getColumnIndex("rawdata"));
				// Load the bitmap from the image data
				appWidgetViews.setImageViewBitmap(R.id.channel1, BitmapFactory.decodeByteArray(imageData, 0, imageData.length));

				// Set the channel click to a pending intent
				Intent channel_intent = new Intent(context, ChannelsProvider.class);
				channel_intent.putExtra("action", "channel");
				channel_intent.putExtra("channel", stored_channels.getString(stored_channels.getColumnIndex("number")));
				// Request codes 50, 51 and 52 plus ten times the widget id keep each slot's
				// PendingIntent apart, e.g. widget 3 uses 80, 81 and 82. Intents differing only in
				// extras would match one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
				// one slot's channel number with another's.
				PendingIntent launch_channel = PendingIntent.getBroadcast(context, 50 + (10 * id), channel_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				appWidgetViews.setOnClickPendingIntent(R.id.channel1, launch_channel);

			} else {
				// Channel 1 not found
				Log.v("ChannelWidget", "Channel 1 image data not available for id " + selectedChannel1Identifier);

			}
		
			// Closed inside the branch because the cursor is opened only when the slot holds a
			// real identifier.
			stored_channels.close();
		}
		
		if (!selectedChannel2Identifier.equals(dummyIdentifier)) {
			// Get the channel image data
			stored_channels = context.getContentResolver().query(uri, null, "_id = ?", new String[] { selectedChannel2Identifier }, null);
			
			if (stored_channels.moveToFirst()) {
				byte[] imageData = stored_channels.getBlob(stored_channels.getColumnIndex("rawdata"));
				// Load the bitmap from the image data
				appWidgetViews.setImageViewBitmap(R.id.channel2, BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
				
				// Set the channel click to a pending intent
				Intent channel_intent = new Intent(context, ChannelsProvider.class);
				channel_intent.putExtra("action", "channel");
				channel_intent.putExtra("channel", stored_channels.getString(stored_channels.getColumnIndex("number")));
				// Offset 51, one above slot one, so within one widget this code differs from slot
				// one's.
				PendingIntent launch_channel = PendingIntent.getBroadcast(context, 51 + (10 * id), channel_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				appWidgetViews.setOnClickPendingIntent(R.id.channel2, launch_channel);
				

			} else {
				Log.v("ChannelWidget", "Channel 2 image data not available for id " + selectedChannel2Identifier);

			}
			
			stored_channels.close();
		}
		
		if (!selectedChannel3Identifier.equals(dummyIdentifier)) {
			// Get the channel image data
			stored_channels = context.getContentResolver().query(uri, null, "_id = ?", new String[] { selectedChannel3Identifier }, null);
		
			if (stored_channels.moveToFirst()) {
				byte[] imageData = stored_channels.getBlob(stored_channels.getColumnIndex("rawdata"));
				// Load the bitmap from the image data
				appWidgetViews.setImageViewBitmap(R.id.channel3, BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
				
				// Set the channel click to a pending intent
				Intent channel_intent = new Intent(context, ChannelsProvider.class);
				channel_intent.putExtra("action", "channel");
				channel_intent.putExtra("channel", stored_channels.getString(stored_channels.getColumnIndex("number")));
				// Offset 52 for slot three; widget 0 uses 50, 51, 52 and widget 1 uses 60, 61, 62.
				PendingIntent launch_channel = PendingIntent.getBroadcast(context, 52 + (10 * id), channel_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				appWidgetViews.setOnClickPendingIntent(R.id.channel3, launch_channel);
				
			} else {
				Log.v("ChannelWidget", "Channel 3 image data not available for id " + selectedChannel3Identifier);

			}
			
			// Closed before returning; the views keep only the decoded bitmap and the
			// PendingIntent, not the cursor.
			stored_channels.close();
		}
		
		// Return the new views
		return appWidgetViews;
	}
}
