/*
 * Builds the main screen and checks that its pager holds four pages in a fixed order. It checks
 * that each bottom bar item moves the pager, switches between the full and the simple toolbar, and
 * sets the matching title. After the activity is destroyed, none of its screens may still be
 * registered with the event bus. Fragments found after each switch are collected in a set, so the
 * bus check covers every page that was created, plus the activity itself.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyvavex.robyte.adapter.MainPagerAdapter;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.fragment.ChannelFragment;
import com.cyvavex.robyte.fragment.DevicesFragment;
import com.cyvavex.robyte.fragment.RemoteFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends WithBox {

    @Test
    public void startsWithItsPagesTheBottomBarSwitchesPagesAndToolbarsAndAllLeaveTheBusWhenDestroyed() throws Exception {
        storeBox(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idleFor(200);

        MainPagerAdapter adapter = (MainPagerAdapter) activity.getViewPager().getAdapter();
        // Index order is 0 remote, 1 channels, 2 devices and 3 settings, and the bar items below
        // map to these indexes.
        assertEquals(4, adapter.getCount());
        assertSame(RemoteFragment.class, adapter.getItem(0).getClass());
        assertSame(ChannelFragment.class, adapter.getItem(1).getClass());
        assertSame(DevicesFragment.class, adapter.getItem(2).getClass());
        assertSame(SettingsActivity.class, adapter.getItem(3).getClass());
        assertEquals(0, activity.getViewPager().getCurrentItem());

        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        // Fragments present at start. Those created by later switches are added after each switch.
        Set<Object> screens = new HashSet<>(activity.getSupportFragmentManager().getFragments());
        bar.setSelectedItemId(R.id.devices);
        idleFor(100);
        screens.addAll(activity.getSupportFragmentManager().getFragments());
        assertEquals(2, activity.getViewPager().getCurrentItem());
        // The devices page hides the main toolbar and shows the simple one, titled with
        // devices_title.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.simple_toolbar).getVisibility());
        assertEquals(activity.getString(R.string.devices_title), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        bar.setSelectedItemId(R.id.settings);
        idleFor(100);
        screens.addAll(activity.getSupportFragmentManager().getFragments());
        assertEquals(3, activity.getViewPager().getCurrentItem());
        assertEquals(activity.getString(R.string.settings), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        bar.setSelectedItemId(R.id.channels);
        idleFor(100);
        assertEquals(1, activity.getViewPager().getCurrentItem());
        // Channels brings the main toolbar back and hides the simple one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.simple_toolbar).getVisibility());

        bar.setSelectedItemId(R.id.remote);
        idleFor(100);
        assertEquals(0, activity.getViewPager().getCurrentItem());
        assertTrue(RemoteFragment.remoteLoaded);
        controller.pause().stop().destroy();

        // Otto refuses to unregister what is not registered: each screen has left the bus.
        screens.add(activity);
        // Four pages plus the activity: every page was created during the switches.
        assertEquals(5, screens.size());
        for (Object screen : screens) {
            assertThrows(IllegalArgumentException.class, () -> Bus.getBus().unregister(screen));
        }
    }
}
