/*
 * Connects the settings screen's layout to a SettingsActivity. The constructor looks up each view
 * under the given root and stores the checkboxes, banner texts, store button, permission row and
 * divider in the activity's fields. It also attaches debounced click listeners that call the
 * activity's handler methods. The seven clickable views are kept in private fields so that unbind
 * can later detach their listeners. unbind clears every assigned field and listener and may run
 * only once; a second call throws.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private SettingsActivity target;
  
  /**
   * Each of these seven fields holds one view that got a click listener in the constructor, kept
   * only so unbind can remove that listener again.
   */
  private View view7f080231;
  
  private View view7f0801bb;
  
  private View view7f08011e;
  
  private View view7f0801c6;
  
  private View view7f080202;
  
  private View view7f080201;
  
  private View view7f080204;
  
  /**
   * Every lookup is required: if a view is missing from source, the Butterknife helper fails at
   * once with the quoted description, so a layout lacking any of these ids cannot be bound.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;
    target.swipeCheckbox = Utils.findRequiredViewAsType(source, R.id.swipe_checkbox, "field 'swipeCheckbox'", CheckBox.class);
    target.wifiCheckbox = Utils.findRequiredViewAsType(source, R.id.wifi_lock_checkbox, "field 'wifiCheckbox'", CheckBox.class);
    target.soundCheckbox = Utils.findRequiredViewAsType(source, R.id.sound_checkbox, "field 'soundCheckbox'", CheckBox.class);
    target.storeButtonTitle = Utils.findRequiredViewAsType(source, R.id.banner_text_title, "field 'storeButtonTitle'", TextView.class);
    target.storeButtonDescription = Utils.findRequiredViewAsType(source, R.id.banner_text_description, "field 'storeButtonDescription'", TextView.class);
    // The store view is both a field and a click target, so it is fetched once as a plain View and
    // then cast; castView checks that it is a RelativeLayout before it is assigned.
    View view = Utils.findRequiredView(source, R.id.store, "field 'storeButton' and method 'storeClicked'");
    target.storeButton = Utils.castView(view, R.id.store, "field 'storeButton'", RelativeLayout.class);
    this.view7f080231 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap results in a single storeClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.storeClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.permission, "field 'permission' and method 'permissionTapped'");
    target.permission = Utils.castView(view, R.id.permission, "field 'permission'", LinearLayout.class);
    this.view7f0801bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.permissionTapped();
          }
        });
    // The divider is kept as a plain View with no type check.
    target.permissionDivider = Utils.findRequiredView(source, R.id.permission_divider, "field 'permissionDivider'");
    // These four containers are click targets only; no activity field is assigned for them here,
    // just a listener.
    view = Utils.findRequiredView(source, R.id.help_button, "method 'helpClicked'");
    this.view7f08011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.helpClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.privacyPolicyLink, "method 'privacyPolicyTapped'");
    this.view7f0801c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.privacyPolicyTapped();
          }
        });
    view = Utils.findRequiredView(source, R.id.settings_swipe_container, "method 'swipClicked'");
    this.view7f080202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.swipClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.settings_sound_container, "method 'soundClicked'");
    this.view7f080201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.soundClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.settings_wifi_container, "method 'wifiClicked'");
    this.view7f080204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.wifiClicked();
          }
        });
  }
  
  /**
   * Must run at most once; afterwards the activity's bound fields are null, so any code still
   * using them after this call sees null.
   */
  @Override
  public void unbind() {
    SettingsActivity settingsActivity = this.target;
    if (settingsActivity != null) {
      // Clearing target first makes any later unbind reach the exception below.
      this.target = null;
      settingsActivity.swipeCheckbox = null;
      settingsActivity.wifiCheckbox = null;
      settingsActivity.soundCheckbox = null;
      settingsActivity.storeButtonTitle = null;
      settingsActivity.storeButtonDescription = null;
      settingsActivity.storeButton = null;
      settingsActivity.permission = null;
      settingsActivity.permissionDivider = null;
      // The anonymous listeners refer to the activity, so removing them breaks the link from the
      // views back to it.
      this.view7f080231.setOnClickListener(null);
      this.view7f080231 = null;
      this.view7f0801bb.setOnClickListener(null);
      this.view7f0801bb = null;
      this.view7f08011e.setOnClickListener(null);
      this.view7f08011e = null;
      this.view7f0801c6.setOnClickListener(null);
      this.view7f0801c6 = null;
      this.view7f080202.setOnClickListener(null);
      this.view7f080202 = null;
      this.view7f080201.setOnClickListener(null);
      this.view7f080201 = null;
      this.view7f080204.setOnClickListener(null);
      this.view7f080204 = null;
      return;
    } 
    // Reached only when target is already null, that is, on a second unbind.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
