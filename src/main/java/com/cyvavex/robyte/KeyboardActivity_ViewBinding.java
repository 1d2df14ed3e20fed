/*
 * Looks up KeyboardActivity's display text and input field by id and stores them in the activity's
 * fields. It also attaches a debounced click listener to four buttons, each forwarding to the
 * matching activity method. The one-argument constructor binds against the window's decor view, so
 * the content view must already be set. The clicked views are kept here only so unbind() can
 * remove their listeners. unbind() also nulls the activity's fields and may run once; a second
 * call throws.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds KeyboardActivity's display and field and its voice, back, search and help clicks; unbind()
 * clears them again.
 */
public class KeyboardActivity_ViewBinding implements Unbinder {
  private KeyboardActivity target;

  private View voiceButton;

  private View backButtonKeyboard;

  private View searchButtonKeyboard;

  private View helpButton;

  public KeyboardActivity_ViewBinding(KeyboardActivity target) {
    // The decor view spans the whole window, so lookups see every view placed by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public KeyboardActivity_ViewBinding(final KeyboardActivity target, View source) {
    this.target = target;
    // Throws if the id is absent or the view is not a TextView, and names the field in the
    // message.
    target.keyboardDisplay = Utils.findRequiredViewAsType(source, R.id.keyboard_display, "field 'keyboardDisplay'", TextView.class);
    target.keyboardField = Utils.findRequiredViewAsType(source, R.id.keyboard_field, "field 'keyboardField'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.voiceButton, "method 'voiceClicked'");
    this.voiceButton = view;
    // A DebouncingOnClickListener drops clicks that arrive before the main thread has moved past
    // the previous one, so a fast double tap calls voiceClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.voiceClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.backButtonKeyboard, "method 'backClicked'");
    this.backButtonKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.backClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.searchButtonKeyboard, "method 'searchClicked'");
    this.searchButtonKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.searchClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.helpButton, "method 'helpClicked'");
    this.helpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.helpClicked();
          }
        });
  }

  @Override
  public void unbind() {
    KeyboardActivity keyboardActivity = this.target;
    if (keyboardActivity != null) {
      // Clearing target first makes it the one-time guard: any later call skips this block and
      // reaches the throw.
      this.target = null;
      keyboardActivity.keyboardDisplay = null;
      keyboardActivity.keyboardField = null;
      // Removing the listener drops the anonymous class's reference to the activity it calls.
      this.voiceButton.setOnClickListener(null);
      this.voiceButton = null;
      this.backButtonKeyboard.setOnClickListener(null);
      this.backButtonKeyboard = null;
      this.searchButtonKeyboard.setOnClickListener(null);
      this.searchButtonKeyboard = null;
      this.helpButton.setOnClickListener(null);
      this.helpButton = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
