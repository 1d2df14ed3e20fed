/*
 * Checks the keyboard and voice input paths. Without the keyboard purchase, typing or the voice
 * button opens the store and nothing is posted. With the purchase, each typed or spoken letter
 * becomes its own keypress POST, a deletion becomes Backspace, and Enter ends the screen. Typing
 * is simulated by editing the field's text and voice by a shadow result carrying a recognition
 * list. started() drains the activities the app launched, so each assertion sees only new ones.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavex.robyte.service.StoreService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class KeyboardTest extends WithBox {

    @Test
    public void typingWithoutTheKeyboardPurchaseOpensTheStoreAndSendsNothing() throws Exception {
        storeBox(true);
        ActivityController<KeyboardActivity> controller = Robolectric.buildActivity(KeyboardActivity.class).setup();
        EditText field = controller.get().findViewById(R.id.keyboard_field);
        // The first edit alone opens the store; the second edit below must not send anything
        // either.
        field.getText().append("a");
        assertEquals(List.of(StoreActivity.class.getName()), started());
        field.getText().append("b");
        // Gives any queued POST time to land before asserting that there were none.
        idleFor(800);
        assertEquals(List.of(), posts());
        controller.pause().stop().destroy();
    }

    @Test
    public void typingWithThePurchaseSendsLettersBackspaceAndEnter() throws Exception {
        storeBox(true);
        // Bought before the main screen is built.
        StoreService.getInstance(app).purchaseKeyboard();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.search_button).performClick();
        // Reuses the exact intent the search button fired, so the keyboard screen gets whatever
        // extras it carries.
        Intent open = shadowOf(app).getNextStartedActivity();
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, open).setup().get();
        EditText field = keyboard.findViewById(R.id.keyboard_field);

        // Appending two letters at once still yields two posts, Lit_a then Lit_b.
        field.getText().append("ab");
        assertTrue(awaitCommand("POST /keypress/Lit_b", 3000));
        // Removing the last character, b, is sent as Backspace and leaves a on the display.
        field.getText().delete(field.length() - 1, field.length());
        assertTrue(awaitCommand("POST /keypress/Backspace", 3000));
        assertEquals("a", ((TextView) keyboard.findViewById(R.id.keyboard_display)).getText().toString());
        // Enter sends its keypress and also finishes the keyboard screen.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(awaitCommand("POST /keypress/Enter", 3000));
        assertTrue(keyboard.isFinishing());
        assertEquals(List.of("POST /keypress/Lit_a", "POST /keypress/Lit_b", "POST /keypress/Backspace",
                "POST /keypress/Enter"), posts());
        main.pause().stop().destroy();
    }

    @Test
    public void voiceOpensTheStoreWithoutThePurchaseAndWithItTheResultReachesTheBox() throws Exception {
        storeBox(true);
        // Registers an activity for the speech action before the screen starts.
        addRecognizer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.voice).performClick();
        // First press without the purchase: only the store opens.
        assertEquals(List.of(StoreActivity.class.getName()), started());
        idleFor(100);
        StoreService.getInstance(app).purchaseKeyboard();
        activity.findViewById(R.id.voice).performClick();
        // After the purchase, the same button starts the speech action. That intent has no
        // component, so started() reports its action.
        assertEquals(List.of(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), started());
        // The spoken text hi is sent one letter at a time, h then i.
        shadowOf(activity).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, spoken("hi"));
        assertTrue(awaitCommand("POST /keypress/Lit_i", 3000));
        assertEquals(List.of("POST /keypress/Lit_h", "POST /keypress/Lit_i"), posts());
        controller.pause().stop().destroy();
    }

    @Test
    public void keyboardVoiceResultIsTypedIntoTheFieldAndSent() throws Exception {
        storeBox(true);
        StoreService.getInstance(app).purchaseKeyboard();
        addRecognizer();
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        keyboard.findViewById(R.id.voiceButton).performClick();
        shadowOf(keyboard).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, spoken("ok"));
        // The recognized text fills the display as well as being sent to the box.
        assertEquals("ok", ((TextView) keyboard.findViewById(R.id.keyboard_display)).getText().toString());
        assertTrue(awaitCommand("POST /keypress/Lit_k", 3000));
        assertEquals(List.of("POST /keypress/Lit_o", "POST /keypress/Lit_k"), posts());
    }

    /** Installs a speech recognizer activity on the host, as a phone with voice input has. */
    private void addRecognizer() throws Exception {
        ComponentName recognizer = new ComponentName("org.example.speech", "org.example.speech.Recognizer");
        // The package manager gets both the activity and a filter for the speech action, so the
        // speech intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
    }

    private static Intent spoken(String text) {
        // Copies into an ArrayList because putStringArrayListExtra takes one, and List.of does not
        // return an ArrayList.
        ArrayList<String> results = new ArrayList<>(List.of(text));
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results);
    }

    /** What the app started since the last call: each activity's class name, or its action. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Each call to getNextStartedActivity removes one entry, so the loop empties the queue and
        // ends when the call returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }
}
