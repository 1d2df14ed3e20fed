/*
 * Robolectric tests of home-screen widgets and the watch message listener, all gated by the
 * widgets purchase. The first and third tests act once without the purchase and expect
 * StoreActivity. They then call purchaseWidgets, act again and expect exactly one key command at
 * the box, which proves the first action sent nothing. The second test seeds four channel rows and
 * runs ChannelsConfiguration for a placed channels widget. It checks the three-choice rule and the
 * saved row ids, reloads all widgets, then taps a channel. icon fetches icon bytes from the box's
 * HTTP interface on port 8060.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import com.cyvavex.robyte.appwidget.ButtonsProvider;
import com.cyvavex.robyte.appwidget.ChannelsProvider;
import com.cyvavex.robyte.appwidget.configuration.ChannelsConfiguration;
import com.cyvavex.robyte.contentprovider.StoredChannel;
import com.cyvavex.robyte.service.StoreService;
import com.cyvavex.robyte.service.WearMessageListenerService;
import com.cyvavex.robyte.widget.WidgetService;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WidgetsTest extends WithBox {

    @Test
    public void buttonTapOpensTheStoreWithoutThePurchaseAndSendsTheKeyWithIt() throws Exception {
        storeBox(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places a buttons widget with its layout. getViewFor returns the views the provider built
        // for that id.
        int id = widgets.createWidget(ButtonsProvider.class, R.layout.widget_buttons);
        View home = widgets.getViewFor(id).findViewById(R.id.home_button);

        home.performClick();
        idleFor(300);
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StoreService.getInstance(app).purchaseWidgets();
        home.performClick();
        assertTrue(awaitCommand("POST /keypress/Home", 3000));
        // A count of one shows the unpurchased tap sent no Home keypress.
        assertEquals(1, Collections.frequency(box.commands(), "POST /keypress/Home"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void configurationRefusesTwoChannelsSavesThreeAndTheWidgetLaunchesOne() throws Exception {
        storeBox(true);
        for (String number : new String[] {"101", "102", "103", "104"}) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            values.put("serial", box.getSerial());
            values.put("name", "App " + number);
            if (!number.equals("104")) {
                // Icon bytes are fetched from the box. Row 104 is stored without rawdata.
                values.put("rawdata", icon(number));
            }
            app.getContentResolver().insert(StoredChannel.StoredChannels.CONTENT_URI, values);
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Makes every update build new view objects, which the assertNotSame after the reload
        // depends on.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // A buttons widget is placed too, so the reload has to rebuild more than one kind of
        // widget.
        int buttons = widgets.createWidget(ButtonsProvider.class, R.layout.widget_buttons);
        int id = widgets.createWidget(ChannelsProvider.class, R.layout.widget_channels);
        // The configure intent carries the widget id, as a launcher would send it.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ChannelsConfiguration.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<ChannelsConfiguration> controller = Robolectric.buildActivity(ChannelsConfiguration.class, configure).setup();
        ChannelsConfiguration activity = controller.get();
        Spinner[] spinners = {activity.findViewById(R.id.channel1Spinner), activity.findViewById(R.id.channel2Spinner),
                activity.findViewById(R.id.channel3Spinner)};
        // the placeholder entry and the three channels with icons; 104 has none
        assertEquals(4, spinners[0].getAdapter().getCount());

        // Index 0 is the placeholder entry, so positions 1 and 2 pick 101 and 102. With only two
        // picks, OK shows the select-three alert and the activity stays open.
        spinners[0].setSelection(1);
        spinners[1].setSelection(2);
        activity.findViewById(R.id.okButton).performClick();
        assertEquals(activity.getString(R.string.select_3_channels), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        // With the third pick set to 103, OK finishes the activity with RESULT_OK.
        spinners[2].setSelection(3);
        activity.findViewById(R.id.okButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharedPreferences prefs = app.getSharedPreferences("RokuBytePreferences", 0);
        // the rows' _ids, in insertion order
        assertEquals("1 2 3", prefs.getString(id + ":Channel1Identifier", null) + " "
                + prefs.getString(id + ":Channel2Identifier", null) + " " + prefs.getString(id + ":Channel3Identifier", null));

        // A reload (after remote config) rebuilds each placed widget with its own provider, the
        // channels widget from the saved choice.
        View configured = widgets.getViewFor(id);
        WidgetService.Companion.reloadAllWidgets(app);
        // The reload replaced the channels widget's views.
        assertNotSame(configured, widgets.getViewFor(id));
        // The buttons widget was rebuilt with its own layout.
        assertNotNull(widgets.getViewFor(buttons).findViewById(R.id.home_button));

        StoreService.getInstance(app).purchaseWidgets();
        // The second slot holds 102, so with the purchase the tap launches it.
        widgets.getViewFor(id).findViewById(R.id.channel2).performClick();
        assertTrue(awaitCommand("POST /launch/102", 3000));
    }

    @Test
    public void watchMessageOpensTheStoreWithoutThePurchaseAndSendsPlayWithIt() throws Exception {
        storeBox(true);
        // setupService creates the service. The message is built by hand with the /playpause path
        // and empty data.
        WearMessageListenerService service = Robolectric.setupService(WearMessageListenerService.class);
        MessageEvent message = new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return "/playpause"; }
            public String getSourceNodeId() { return "watch"; }
            public byte[] getData() { return new byte[0]; }
        };

        // Without the purchase, the message opens the store instead of sending a key.
        service.onMessageReceived(message);
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StoreService.getInstance(app).purchaseWidgets();
        service.onMessageReceived(message);
        // /playpause arrives at the box as a Play keypress, and exactly once.
        assertTrue(awaitCommand("POST /keypress/Play", 3000));
        assertEquals(1, Collections.frequency(box.commands(), "POST /keypress/Play"));
    }

    /**
     * Blocking OkHttp call on the test thread. It reads the whole body for one channel id from the
     * box on port 8060.
     */
    private byte[] icon(String id) throws Exception {
        Request request = new Request.Builder().url("http://" + box.getAddress() + ":8060/query/icon/" + id).build();
        return new OkHttpClient().newCall(request).execute().body().bytes();
    }
}
