/*
 * Acts as a remote keyboard: characters typed into keyboardField, or spoken through the speech
 * recognizer, go to the device one by one, and deletions go as Backspace presses. The field starts
 * with the placeholder "*", and keyboardCache holds the text as last seen, so afterTextChanged
 * works out the change by comparing lengths. Each send goes through ECP2Service when
 * shouldUseEcp2() says so, and otherwise as a timestamped command on the app-wide CommandQueue.
 * Typing and voice stop once the keyboard isn't purchased and the trial has expired, and Enter or
 * the search button sends Enter and closes the screen.
 */
package com.cyvavex.robyte;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.cyvavex.robyte.service.CommandQueue;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuCommand;
import com.cyvavex.robyte.service.StoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class KeyboardActivity extends Activity{

    /**
     * The placeholder stays at the start of the field, so deleting down to an empty field still
     * shortens the text and sends a Backspace; the display shows only the text after it.
     */
    protected static final String DUMMY_KEY = "*";
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    @BindView(R.id.keyboard_display)
    TextView keyboardDisplay;

    @BindView(R.id.keyboard_field)
    EditText keyboardField;

    /**
     * Set once typing is refused because the trial has expired; every later text change returns
     * early until onResume clears it.
     */
    boolean failedToSend = false;
    /**
     * The count starts at zero, so await() returns at once and countDown() leaves it at zero.
     */
    CountDownLatch latch = new CountDownLatch(0);
    /**
     * Field text as of the last handled change, including the leading placeholder.
     */
    protected String keyboardCache;

    public KeyboardActivity() {
        super();
        keyboardCache = DUMMY_KEY;
    }

    @OnClick(R.id.voiceButton)
    protected void voiceClicked() {
        Log.v("KeyboardActivity", "Voice!");

        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        // Returns without a message when the keyboard isn't purchased and the trial is over, or
        // when no activity can handle speech recognition.
        if ((!StoreService.getInstance(this).isKeyboardPurchased()
                && StoreService.getInstance(this).isTrialExpired(this)) || activities.size() == 0) {
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognized text comes back in onActivityResult under this request code.
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }

    @OnClick(R.id.backButtonKeyboard)
    protected void backClicked() {
        finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    @OnClick(R.id.searchButtonKeyboard)
    protected void searchClicked() {
        // Queues an Enter press stamped with the current time and then closes without a
        // transition.
        long time = Calendar.getInstance().getTimeInMillis();
        this.getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, "Enter", time));
        this.finish();
    }

    @OnClick(R.id.helpButton)
    protected void helpClicked() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.keyboard_help))
                .setMessage(getString(R.string.help_keyboard))
                .setPositiveButton(R.string.dialog_done, (dialog, which) -> {

                })
                .show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        this.setContentView(R.layout.activity_keyboard);

        ButterKnife.bind(this);

        int currentOrientation = this.getResources().getConfiguration().orientation;

        if (MainActivity.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // make this activity always portrait.
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Seeds the field with the same placeholder the cache starts with and puts the cursor
        // after it, so typing appends.
        keyboardField.setText(DUMMY_KEY);
        keyboardField.setSelection(keyboardField.length(), keyboardField.length());
        // The no-suggestions flag asks the soft keyboard not to offer suggestions or corrections.
        keyboardField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        this.keyboardField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press is queued before the
                // screen closes; every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
                        KeyEvent.ACTION_DOWN) {
                    Log.v("KeyboardActivity", "Enter detected");
                    long time = Calendar.getInstance().getTimeInMillis();
                    KeyboardActivity.this.getQueue().addCommand(new RokuCommand(
                            RokuCommand.COMMAND_TYPE.PRESS, "Enter", time));
                    KeyboardActivity.this.finish();
                    return true;
                }

                return false;
            }
        });

        this.keyboardField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    KeyboardActivity.this.latch.await();
                    if (failedToSend) {
                        return;
                    }

                    String currentValue = editable.toString();
                    // Longer text is treated as the old text plus a new tail: with cache "*ab" and
                    // field "*abc", newString is "c". Only lengths are compared, so an edit that
                    // keeps the length sends nothing.
                    if (currentValue.length() > KeyboardActivity.this.keyboardCache.length()) {
                        String newString = currentValue.substring(
                                KeyboardActivity.this.keyboardCache.length());
                        Log.v("KeyboardActivity", newString);
                        // new characters.
                        if (!StoreService.getInstance(KeyboardActivity.this)
                                .isKeyboardPurchased()
                                && StoreService.getInstance(KeyboardActivity.this)
                                               .isTrialExpired(KeyboardActivity.this)) {
                            // Sorry, trial time is up.  Can't still type on keyboard.
                            failedToSend = true;
                        } else {
                            sendString(newString);
                        }
                        // The cache moves on even when sending was refused, and the display drops
                        // the placeholder, showing "abc" in the example.
                        KeyboardActivity.this.keyboardCache = currentValue;

                        keyboardDisplay.setText(KeyboardActivity.this.keyboardCache.substring(1));
                    } else if (currentValue.length() < KeyboardActivity.this.keyboardCache.length()) {
                        Log.v("KeyboardActivity", "Sending backspace");
                        // backspace.
                        if (ECP2Service.Companion.shouldUseEcp2()) {
                            ECP2Service.Companion
                                    .getInstance(KeyboardActivity.this)
                                    .sendCommand("key-press", "Backspace", "", null);
                        } else {
                            long time = Calendar.getInstance().getTimeInMillis();
                            RokuCommand command = new RokuCommand(
                                    RokuCommand.COMMAND_TYPE.PRESS,
                                    "Backspace", time);
                            // This queued Backspace is marked with setEnforceTimeWait(true),
                            // unlike the character commands in sendString.
                            command.setEnforceTimeWait(true);
                            KeyboardActivity.this.getQueue()
                                                 .addCommand(command);

                        }
                        KeyboardActivity.this.keyboardCache = currentValue;
                        // Deleting the placeholder leaves an empty field and still sends a
                        // Backspace. The cache is reset before setText, so the text change that
                        // setText fires sees equal lengths and sends nothing.
                        if (KeyboardActivity.this.keyboardCache.length() < 1) {
                            // Scorch earth.
                            KeyboardActivity.this.keyboardCache = DUMMY_KEY;
                            keyboardField.setText(DUMMY_KEY);
                            keyboardField.setSelection(keyboardField.length(),
                                    keyboardField.length());
                        }
                        keyboardDisplay.setText(KeyboardActivity.this.keyboardCache.substring(1));
                    }

                    KeyboardActivity.this.latch.countDown();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

        this.keyboardField.requestFocus();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopening the screen lets typing be tried again after an expired-trial refusal.
        failedToSend = false;
    }

    /**
     * Sends each character on its own, either as a key-press of Lit_ plus the character through
     * ECP2Service or as a KEYBOARD command on the queue; "hi" gives two sends, h then i.
     */
    protected void sendString(String stringToSend) {
        for (char ch : stringToSend.toCharArray()) {

            if (ECP2Service.Companion.shouldUseEcp2()) {
                ECP2Service.Companion
                        .getInstance(this)
                        .sendCommand(
                                "key-press", "Lit_" + ch, "", null);
            } else {
                long time = Calendar.getInstance().getTimeInMillis();
                this.getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.KEYBOARD,
                        Character.toString(ch), time));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appending the top match fires the text watcher, which sends the new characters like
        // typed ones and applies the same trial check.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            if (matches.size() > 0) {
                String topMatch = matches.get(0);
                keyboardField.append(topMatch);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The queue belongs to the app singleton, so commands added just before finish() are held
     * outside this activity.
     */
    public CommandQueue getQueue() {
        return RobyteAppSingleton.getSingleton(
                this.getApplicationContext()).getQueue();
    }
}
