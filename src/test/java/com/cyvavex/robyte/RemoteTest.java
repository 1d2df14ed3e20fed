/*
 * Exercises the remote screen against a simulated box and checks the HTTP keypress, keydown and
 * keyup POSTs that buttons, held arrows, swipes and hardware keys produce. Setup stores a box and
 * opens a main screen, and teardown destroys it. Two tests work below the screen. One drives the
 * arrow-sending thread directly to check the order between a release and the next press. Another
 * points the stored device at a socket that accepts connections but never answers, to check the
 * request times out. The TV purchase decides whether volume reaches the box or opens the store.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.SwipeSettingChanged;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.service.FinalThreader;
import com.cyvavex.robyte.service.StoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class RemoteTest extends WithBox {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openRemote() throws Exception {
        storeBox(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Gives the screen's startup work time to run before tests click.
        idleFor(200);
    }

    @After
    public void closeRemote() {
        controller.pause().stop().destroy();
    }

    @Test
    public void tabButtonReachesTheBox() throws Exception {
        activity.findViewById(R.id.home_button).performClick();
        assertTrue(awaitCommand("POST /keypress/Home", 3000));
    }

    @Test
    public void heldArrowSendsPressThenKeydownThenKeyupAlsoWithASecondMainScreenOpen() throws Exception {
        // A held arrow is logged as a keypress, then a keydown while held, then a keyup on
        // release.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        View up = second.get().findViewById(R.id.up);
        touch(up, MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(awaitCommand("POST /keydown/Up", 3000));
        touch(up, MotionEvent.ACTION_UP, 0, 0);
        assertTrue(awaitCommand("POST /keyup/Up", 3000));
        assertEquals(List.of("POST /keypress/Up", "POST /keydown/Up", "POST /keyup/Up"), posts());
        second.pause().stop().destroy();
    }

    @Test
    public void anArrowPressedSoonAfterAHeldOneIsReleasedIsSentAfterTheHeldOnesKeyup() throws Exception {
        // Built directly, with MINWAIT set to 10, and started before any key is set.
        FinalThreader threader = new FinalThreader(app);
        threader.setMINWAIT(10);
        threader.start();
        threader.setKey(FinalThreader.KEY.Up);
        // Holding Up in the sending state long enough produces a keydown.
        threader.setSending(true);
        assertTrue(awaitCommand("POST /keydown/Up", 3000));
        threader.setSending(false);
        // Inside the 200 ms before the threader would send the keyup by itself.
        Thread.sleep(100);
        threader.setKey(FinalThreader.KEY.Right);
        threader.setSending(true);
        assertTrue(awaitCommand("POST /keypress/Right", 3000));
        // Stops the thread before the posts are read.
        threader.setRunning(false);
        threader.setSending(false);

        List<String> posts = posts();
        assertTrue(posts.contains("POST /keyup/Up"));
        // The keyup for Up must be logged before Right's keypress, so the release is sent before
        // the next key.
        assertTrue(posts.indexOf("POST /keyup/Up") < posts.indexOf("POST /keypress/Right"));
    }

    @Test
    public void aBoxThatNeverAnswersFailsTheRequestWithinSeconds() throws Exception {
        // Backlog of 1 on a loopback address. The socket never calls accept, so the connection can
        // open but no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.3"))) {
            ContentValues values = new ContentValues();
            values.put("ip", "127.0.0.3");
            values.put("port", silent.getLocalPort());
            // An update with no selection rewrites every stored device row to point at the silent
            // socket.
            app.getContentResolver().update(StoredDevice.StoredDevices.CONTENT_URI, values, null, null);
            // Called after the stored address changes and before the service is fetched.
            RobyteAppSingleton.getSingleton(app).recreateQueue();

            // Runs the blocking execute off the test thread so get can bound the wait at five
            // seconds.
            Future<?> call = Executors.newSingleThreadExecutor().submit(
                    () -> RobyteAppSingleton.getSingleton(app).getService().getDeviceInfo().execute());
            ExecutionException failure = assertThrows(ExecutionException.class, () -> call.get(5, TimeUnit.SECONDS));
            // The failure must be a read timeout, not a refused connection.
            assertTrue(failure.getCause() instanceof SocketTimeoutException);
        }
    }

    @Test
    public void touchpadSettingSwapsTheDpadWhileShownAndSwipesSendArrows() throws Exception {
        assertNotNull(activity.findViewById(R.id.dpad_buttons));
        // Turning SwipeMode on and posting the change on the bus replaces the arrow buttons with a
        // swipe pad on the same screen.
        activity.getSharedPreferences("RokuBytePreferences", 0).edit().putBoolean("SwipeMode", true).commit();
        Bus.getBus().post(new SwipeSettingChanged());
        assertNull(activity.findViewById(R.id.dpad_buttons));
        View pad = activity.findViewById(R.id.dpad_swipe);
        // Moving from x 10 to x 200 while y shifts by only 10 counts as a swipe to the right.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 60);
        touch(pad, MotionEvent.ACTION_UP, 200, 60);
        assertTrue(awaitCommand("POST /keypress/Right", 3000));
        // Down and up at the same point is a tap, sent as Select.
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(awaitCommand("POST /keypress/Select", 3000));
        assertEquals(List.of("POST /keypress/Right", "POST /keypress/Select"), posts());
    }

    @Test
    public void volumeWithoutTheTvPurchaseOpensTheStoreAndSendsNothing() throws Exception {
        activity.findViewById(R.id.volume_up_button).performClick();
        assertTrue(storeOpened());
        // Without the purchase, onKeyDown returns false and leaves the hardware volume key
        // unconsumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        idleFor(800);
        assertEquals(List.of(), posts());
    }

    @Test
    public void volumeWithTheTvPurchaseReachesTheBoxFromTabAndHardwareKeys() throws Exception {
        StoreService.getInstance(app).purchaseTV();
        activity.findViewById(R.id.volume_up_button).performClick();
        assertTrue(awaitCommand("POST /keypress/VolumeUp", 3000));
        // With the purchase, the key is consumed and sent as VolumeMute.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_MUTE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE)));
        assertTrue(awaitCommand("POST /keypress/VolumeMute", 3000));
        assertFalse(storeOpened());
    }

    @Test
    public void powerWarningIsShownOnlyOnce() throws Exception {
        View power = activity.findViewById(R.id.power_remote);
        assertEquals(View.VISIBLE, power.getVisibility());
        power.performClick();
        assertTrue(awaitCommand("POST /keypress/Power", 3000));
        // The warning dialog appears after the first press.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tv_power_modal),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.dismiss();
        idleFor(100);
        // The second press still sends Power but shows no dialog, so only one dialog is ever
        // counted.
        power.performClick();
        idleFor(800);
        assertEquals(List.of("POST /keypress/Power", "POST /keypress/Power"), posts());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }


    private boolean storeOpened() {
        boolean opened = false;
        // Drains every started activity, so a store start anywhere in the queue counts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= i.getComponent() != null && i.getComponent().getClassName().equals(StoreActivity.class.getName());
        }
        return opened;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Uses zero meta state, with down time and event time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
