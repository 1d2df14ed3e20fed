package com.cyvavex.robyte;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.service.RokuChannelService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the app from its launcher activity under Robolectric, with the box
 * stand-in on the network, for a few seconds, then prints what the screen shows and what the box
 * received. Remote config answers from start-remote-config.properties unless -Dremoteconfig.file
 * names another file. Not a test: surefire runs it only when asked by name.
 */
public class AppStart extends WithBox {

    @Test
    public void run() throws Exception {
        // Set only when absent, so a -Dremoteconfig.file given on the command line wins.
        if (System.getProperty("remoteconfig.file") == null) {
            System.setProperty("remoteconfig.file", "src/test/resources/start-remote-config.properties");
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // start.seconds sets the run length, 12 by default: 12 s of 200 ms idle steps is at most
        // 60 rounds.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 12) * 1000;
        while (System.currentTimeMillis() < end) {
            idleFor(200);
            // Services the app started are run between idle steps, so discovery and sync happen
            // within the run.
            runStartedServices();
        }
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        ActiveDevice device = RokuChannelService.getActiveDevice(activity);
        System.out.println("== screen: tab " + bar.getMenu().findItem(bar.getSelectedItemId()).getTitle()
                + ", active box: " + (device == null ? "none" : device.getName() + " at " + device.getIp()));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== visible texts: " + texts);
        System.out.println("== the box received: " + box.commands());
        controller.pause().stop().destroy();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are recorded.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Of the pager's pages, only the one scrolled into view is on the screen.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collectTexts(child, texts);
                }
            }
        }
    }
}
