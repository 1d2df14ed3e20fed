/*
 * Walks the two-screen permission flow for a stored box. The first screen passes the box serial to
 * the second, whose continue button opens a confirmation sheet. Confirming marks the active device
 * as notified of network settings and returns to the main screen with a cleared back stack.
 * Backing out leaves the box unmarked. The help area records that the user has no remote and shows
 * a second sheet, which closes without ending the screen. sheet() idles the main looper so the
 * fragment transaction has run before the sheet is looked up by tag.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyvavex.robyte.service.RokuChannelService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class PermissionFlowTest extends WithBox {

    private RokuPermissionActivity2 openSecondScreen() {
        storeBox(true);
        // The serial carries the box's identity between the screens, and the check below makes
        // sure it is forwarded unchanged.
        Intent intent = new Intent(app, RokuPermissionActivity1.class).putExtra("serial_number", box.getSerial());
        RokuPermissionActivity1 first = Robolectric.buildActivity(RokuPermissionActivity1.class, intent).setup().get();
        first.findViewById(R.id.continueButton).performClick();
        Intent next = nextStarted(RokuPermissionActivity2.class);
        assertEquals(box.getSerial(), next.getStringExtra("serial_number"));
        return Robolectric.buildActivity(RokuPermissionActivity2.class, next).setup().get();
    }

    private static DialogFragment sheet(RokuPermissionActivity2 activity, String tag) {
        // Runs pending main-thread work so the dialog fragment has been added before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    @Test
    public void continueAndConfirmMarkTheBoxNotifiedAndEndTheFlow() {
        RokuPermissionActivity2 second = openSecondScreen();
        assertEquals("Living Room", ((TextView) second.findViewById(R.id.text_device)).getText().toString());
        assertEquals(second.getString(R.string.roku_permission_label_2_1), ((TextView) second.findViewById(R.id.text)).getText().toString());

        second.findViewById(R.id.continueButton).performClick();
        sheet(second, "BottomSheetAreYouSure").requireView().findViewById(R.id.continueButton).performClick();

        assertTrue(RokuChannelService.getActiveDevice(app).getNotifiedNetworkSettings());
        assertTrue(BottomSheetAreYouSure.Companion.isWithin5SecondsOfClosing());
        assertTrue(second.isFinishing());
        Intent main = nextStarted(MainActivity.class);
        // Tests the CLEAR_TOP bit by mask, because other flags may be set alongside it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void goBackLeavesTheBoxUnmarkedAndHelpStoresHasNoRemote() {
        RokuPermissionActivity2 second = openSecondScreen();
        second.findViewById(R.id.continueButton).performClick();
        DialogFragment confirm = sheet(second, "BottomSheetAreYouSure");
        confirm.requireView().findViewById(R.id.backButton).performClick();
        // Lets the sheet's dismissal run before the state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(RokuChannelService.getActiveDevice(app).getNotifiedNetworkSettings());
        assertFalse(second.isFinishing());

        second.findViewById(R.id.help_container).performClick();
        // The flag is written as soon as help is clicked, before its sheet is shown.
        assertTrue(app.getSharedPreferences("RokuBytePreferences", 0).getBoolean("has_no_remote", false));
        DialogFragment noRemote = sheet(second, "BottomSheetNoRemote");
        noRemote.requireView().findViewById(R.id.continueButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isFinishing());
        // The no-remote sheet is gone from the fragment manager, but the permission screen stays
        // open.
        assertEquals(null, second.getSupportFragmentManager().findFragmentByTag("BottomSheetNoRemote"));
    }
}
