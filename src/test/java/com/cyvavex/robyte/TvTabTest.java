/*
 * Robolectric tests of the TV tab of the main screen. startOnTvTab turns the tab on in
 * preferences, stores an active TV box and starts MainActivity. It then waits for the tab item,
 * selects it, waits until the channel list's adapter has an active channel, and returns that
 * adapter. The controller is kept in a field so closeActivity finishes its lifecycle after each
 * test. The tests check the adapter's rows, taps gated by the TV purchase, commands reaching the
 * box and the no-antenna panel.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cyvavex.robyte.adapter.ChannelListAdapter;
import com.cyvavex.robyte.rest.model.TVChannel;
import com.cyvavex.robyte.service.StoreService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvTabTest extends WithBox {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void closeActivity() {
        // The controller is null when a test failed before building the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheVisibleChannelsWithTheActiveOneMarkedAndATapLaunchesWithTheTvPurchase() throws Exception {
        ChannelListAdapter adapter = startOnTvTab();
        List<String> numbers = new ArrayList<>();
        // Collects channel numbers in adapter order.
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(((TVChannel) adapter.getItem(i)).getNumber());
        }
        assertEquals(Arrays.asList("1.1", "2.1"), numbers);
        assertEquals("1.1", adapter.getActiveChannel().getNumber());
        ListView list = activity.findViewById(R.id.contentListView);
        // getView with no convert view inflates a fresh row. Only the active channel's row has a
        // program name view.
        assertNotNull(adapter.getView(0, null, list).findViewById(R.id.program_name));
        assertNull(adapter.getView(1, null, list).findViewById(R.id.program_name));

        // Empties the queue so the next read returns the intent from this tap, not one queued
        // during start.
        drainStartedActivities();
        // Taps position 1, channel 2.1. Without the TV purchase this opens the store.
        list.performItemClick(null, 1, 1);
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After purchaseTV the same tap launches 2.1. Both the box and the adapter then mark 2.1
        // as active.
        StoreService.getInstance(app).purchaseTV();
        list.performItemClick(null, 1, 1);
        assertTrue(awaitCommand("POST /launch/tvinput.dtv?ch=2.1", 3000));
        assertEquals("2.1", box.getActiveChannel());
        assertEquals("2.1", adapter.getActiveChannel().getNumber());

        // The channel buttons send keypresses rather than launches.
        activity.findViewById(R.id.channel_up).performClick();
        assertTrue(awaitCommand("POST /keypress/ChannelUp", 3000));
        activity.findViewById(R.id.channel_down).performClick();
        assertTrue(awaitCommand("POST /keypress/ChannelDown", 3000));
    }

    @Test
    public void withoutChannelsTheNoAntennaPanelShowsAndOffersHelp() throws Exception {
        startOnTvTab();
        // The activity sees the empty channel list only after a restart through pause, stop, start
        // and resume.
        box.clearChannels();
        controller.pause().stop().start().resume();
        View noAntenna = activity.findViewById(R.id.noAntenna);
        // waitFor's result is ignored; the assert that follows reports the failure.
        waitFor(() -> noAntenna.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, noAntenna.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contentListView).getVisibility());

        drainStartedActivities();
        activity.findViewById(R.id.help_button).performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the main screen for a TV box with TV channels (the TV tab switched on), waits for
     * the tab to appear, selects it and waits for its list and active channel.
     */
    private ChannelListAdapter startOnTvTab() throws Exception {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putBoolean("tv_tab_available", true).commit();
        storeBox(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        // The tab item becomes visible only after the app has looked at the box, so the test waits
        // up to 5 s.
        waitFor(() -> bar.getMenu().findItem(R.id.tv).isVisible(), 5000);
        bar.setSelectedItemId(R.id.tv);
        // Both the list view and its adapter's active channel arrive asynchronously.
        waitFor(() -> activity.findViewById(R.id.contentListView) != null
                && ((ChannelListAdapter) ((ListView) activity.findViewById(R.id.contentListView)).getAdapter()).getActiveChannel() != null, 5000);
        ListView list = activity.findViewById(R.id.contentListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        return (ChannelListAdapter) list.getAdapter();
    }

    private void drainStartedActivities() {
        // Each call removes one queued intent; the loop ends when the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }
}
