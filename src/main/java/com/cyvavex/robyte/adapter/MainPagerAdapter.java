/*
 * Supplies the main screen's tab fragments to a ViewPager and picks one of four layouts from two
 * flags: isTV adds the guide tab, and isTablet drops the remote tab. getCount, getItem and
 * positionForType each branch on the same two flags, so a tab added to one needs matching changes
 * in the other two. getItemPosition reports every fragment as gone, so a data-set change after
 * setTV rebuilds all the tabs.
 */
package com.cyvavex.robyte.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.SettingsActivity;
import com.cyvavex.robyte.fragment.ChannelFragment;
import com.cyvavex.robyte.fragment.DevicesFragment;
import com.cyvavex.robyte.fragment.RemoteFragment;
import com.cyvavex.robyte.fragment.TVFragment;

/**
 * The adapter for the pager in the main activity. This adapter handles the fact that depending on
 * the current type of device being used, the location of the tab may be in a different spot. It also
 * handles whether TV controls should be used, and branches code accordingly to show different tab
 * controls.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    final static int REMOTE_TAB = 0;
    final static int CHANNEL_TAB = 1;
    final static int GUIDE_TAB = 2;
    final static int DEVICES_TAB = 3;
    final static int SETTINGS_TAB = 4;

    /**
     * Tablets have no remote tab, so each tablet index is the phone index minus one; for example,
     * the guide sits at 1 instead of 2.
     */
    final static int TABLET_CHANNEL_TAB = REMOTE_TAB;
    final static int TABLET_GUIDE_TAB = CHANNEL_TAB;
    final static int TABLET_DEVICES_TAB = GUIDE_TAB;
    final static int TABLET_SETTINGS_TAB = DEVICES_TAB;

    private boolean isTV;
    private boolean isTablet;
    private Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Starts in the TV layout, and setTV can switch to the shorter layout later.
        isTV = true;
        // The tablet layout is used when the show_remote_tab resource is false, so the choice
        // follows the resource configuration.
        isTablet = !context.getResources().getBoolean(R.bool.show_remote_tab);
    }

    @Override
    public int getCount() {
        if (isTV) {
            if (isTablet) {
                return 4; // channel, guide, devices, settings
            } else {
                return 5; // remote, channels, guide, devices, settings
            }
        } else {
            if (isTablet) {
                return 3; // channels, devices, settings
            } else {
                return 4; // remote, channels, devices, settings
            }
        }
    }

    /**
     * Returns the tab index that holds the given fragment class in the current layout. Any class
     * not listed maps to the last tab, and that includes the guide class when isTV is false.
     * Example: DevicesFragment gives 3 on a TV phone, 2 on a TV tablet, 2 on a non-TV phone and 1
     * on a non-TV tablet.
     */
    public int positionForType(Class clazz) {
        if (isTV) {
            if (isTablet) {
                if (clazz == ChannelFragment.class) {
                    return TABLET_CHANNEL_TAB;
                } else if (clazz == TVFragment.class) {
                    return TABLET_GUIDE_TAB;
                } else if (clazz == DevicesFragment.class) {
                    return TABLET_DEVICES_TAB;
                } else {
                    return TABLET_SETTINGS_TAB;
                }
            } else {
                if (clazz == RemoteFragment.class) {
                    return REMOTE_TAB;
                } else if (clazz == ChannelFragment.class) {
                    return CHANNEL_TAB;
                } else if (clazz == TVFragment.class) {
                    return GUIDE_TAB;
                } else if (clazz == DevicesFragment.class) {
                    return DEVICES_TAB;
                } else {
                    return SETTINGS_TAB;
                }
            }
        } else {
            // without a TV there is no guide tab, so later tabs move up by one
            if (isTablet) {
                if (clazz == ChannelFragment.class) {
                    return 0;
                } else if (clazz == DevicesFragment.class) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (clazz == RemoteFragment.class) {
                    return 0;
                } else if (clazz == ChannelFragment.class) {
                    return 1;
                } else if (clazz == DevicesFragment.class) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        if (isTV) {
            if (isTablet) {
                if (i == TABLET_CHANNEL_TAB) {
                    return new ChannelFragment();
                } else if (i == TABLET_GUIDE_TAB) {
                    return new TVFragment();
                } else if (i == TABLET_DEVICES_TAB) {
                    return new DevicesFragment();
                } else {
                    return new SettingsActivity();
                }
            } else {
                if (i == REMOTE_TAB) {
                    return new RemoteFragment();
                } else if (i == CHANNEL_TAB) {
                    return new ChannelFragment();
                } else if (i == GUIDE_TAB) {
                    return new TVFragment();
                } else if (i == DEVICES_TAB) {
                    return new DevicesFragment();
                } else {
                    return new SettingsActivity();
                }
            }
        } else {
            if (isTablet) {
                if (i == 0) {
                    return new ChannelFragment();
                } else if (i == 1) {
                    return new DevicesFragment();
                } else {
                    return new SettingsActivity();
                }
            } else {
                if (i == 0) {
                    return new RemoteFragment();
                } else if (i == 1) {
                    return new ChannelFragment();
                } else if (i == 2) {
                    return new DevicesFragment();
                } else {
                    return new SettingsActivity();
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the base class's saved fragment states are not kept with the pager,
        // so restored tabs are created again through getItem.
        return null;
    }

    public boolean isTV() {
        return isTV;
    }

    /**
     * Changes what getCount, getItem and positionForType return, but does not notify the pager;
     * the owner must call notifyDataSetChanged for the tabs to change.
     */
    public void setTV(boolean isTV) {
        this.isTV = isTV;
    }

    public int defaultTab() {
        // Index 0 is the first tab in every layout: the remote on phones and the channel list on
        // tablets.
        return REMOTE_TAB;
    }

    /**
     * Flipping setTV changes the count and the order of the tabs, so no fragment's old position
     * can be kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // always force complete refreshes
    }
}
