/*
 * Holds typed references to the views of the activity_settings layout, so callers skip repeated
 * lookups. The inflate overloads build the layout and pass its root to bind. bind looks up each
 * required child by ID in a fixed order and stops at the first one that is absent; if none is
 * absent it passes all of them to the private constructor. Every field is final and set once, and
 * getRoot returns the LinearLayout that bind received.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot without knowing the
 * concrete layout class.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the root it is given to LinearLayout, so the layout's
   * root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerChevron;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerTextDescription;

  @NonNull
  public final TextView bannerTextTitle;

  @NonNull
  public final LinearLayout helpButton;

  @NonNull
  public final LinearLayout permission;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View permissionDivider;

  @NonNull
  public final LinearLayout privacyPolicyLink;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView settingsSound;

  @NonNull
  public final RelativeLayout settingsSoundContainer;

  @NonNull
  public final RelativeLayout settingsSwipeContainer;

  @NonNull
  public final ImageView settingsTouchpad;

  @NonNull
  public final RelativeLayout settingsWifiContainer;

  @NonNull
  public final CheckBox soundCheckbox;

  @NonNull
  public final RelativeLayout store;

  @NonNull
  public final CheckBox swipeCheckbox;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final CheckBox wifiLockCheckbox;

  /**
   * Private, so instances come only from bind, where every argument is a view found under the same
   * root; each argument is stored unchanged in the field of the same name.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerChevron,
      @NonNull ImageView bannerIcon, @NonNull TextView bannerTextDescription,
      @NonNull TextView bannerTextTitle, @NonNull LinearLayout helpButton,
      @NonNull LinearLayout permission, @NonNull View permissionDivider,
      @NonNull LinearLayout privacyPolicyLink, @NonNull ImageView settingsIcon,
      @NonNull ImageView settingsSound, @NonNull RelativeLayout settingsSoundContainer,
      @NonNull RelativeLayout settingsSwipeContainer, @NonNull ImageView settingsTouchpad,
      @NonNull RelativeLayout settingsWifiContainer, @NonNull CheckBox soundCheckbox,
      @NonNull RelativeLayout store, @NonNull CheckBox swipeCheckbox, @NonNull TextView textView,
      @NonNull TextView textView3, @NonNull TextView textView5, @NonNull CheckBox wifiLockCheckbox) {
    this.rootView = rootView;
    this.bannerChevron = bannerChevron;
    this.bannerIcon = bannerIcon;
    this.bannerTextDescription = bannerTextDescription;
    this.bannerTextTitle = bannerTextTitle;
    this.helpButton = helpButton;
    this.permission = permission;
    this.permissionDivider = permissionDivider;
    this.privacyPolicyLink = privacyPolicyLink;
    this.settingsIcon = settingsIcon;
    this.settingsSound = settingsSound;
    this.settingsSoundContainer = settingsSoundContainer;
    this.settingsSwipeContainer = settingsSwipeContainer;
    this.settingsTouchpad = settingsTouchpad;
    this.settingsWifiContainer = settingsWifiContainer;
    this.soundCheckbox = soundCheckbox;
    this.store = store;
    this.swipeCheckbox = swipeCheckbox;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.wifiLockCheckbox = wifiLockCheckbox;
  }

  /**
   * Returns the exact view bind received, not any parent it was later attached to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs; with
    // true it would return parent instead. parent is still passed so the root gets layout params
    // suited to it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the ID of the first missing view
    // in lookup order.
    int id;
    // Labeled block: a failed lookup breaks out past the return to the error path below, and
    // reaching the return means all twenty-one children were found.
    missingId: {
      id = R.id.banner_chevron;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the ID. The result is assigned to the declared type unchecked, so a view of another class
      // with this ID fails with ClassCastException rather than the missing-view error.
      ImageView bannerChevron = ViewBindings.findChildViewById(rootView, id);
      if (bannerChevron == null) {
        break missingId;
      }

      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.banner_text_description;
      TextView bannerTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextDescription == null) {
        break missingId;
      }

      id = R.id.banner_text_title;
      TextView bannerTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextTitle == null) {
        break missingId;
      }

      id = R.id.help_button;
      LinearLayout helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.permission;
      LinearLayout permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.permission_divider;
      // Only existence is required here; a view of any View class is accepted.
      View permissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (permissionDivider == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      LinearLayout privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settings_sound;
      ImageView settingsSound = ViewBindings.findChildViewById(rootView, id);
      if (settingsSound == null) {
        break missingId;
      }

      id = R.id.settings_sound_container;
      RelativeLayout settingsSoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundContainer == null) {
        break missingId;
      }

      id = R.id.settings_swipe_container;
      RelativeLayout settingsSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwipeContainer == null) {
        break missingId;
      }

      id = R.id.settings_touchpad;
      ImageView settingsTouchpad = ViewBindings.findChildViewById(rootView, id);
      if (settingsTouchpad == null) {
        break missingId;
      }

      id = R.id.settings_wifi_container;
      RelativeLayout settingsWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsWifiContainer == null) {
        break missingId;
      }

      id = R.id.sound_checkbox;
      CheckBox soundCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (soundCheckbox == null) {
        break missingId;
      }

      id = R.id.store;
      RelativeLayout store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.swipe_checkbox;
      CheckBox swipeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (swipeCheckbox == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.wifi_lock_checkbox;
      CheckBox wifiLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wifiLockCheckbox == null) {
        break missingId;
      }

      // Requires rootView itself to be a LinearLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ActivitySettingsBinding((LinearLayout) rootView, bannerChevron, bannerIcon,
          bannerTextDescription, bannerTextTitle, helpButton, permission, permissionDivider,
          privacyPolicyLink, settingsIcon, settingsSound, settingsSoundContainer,
          settingsSwipeContainer, settingsTouchpad, settingsWifiContainer, soundCheckbox, store,
          swipeCheckbox, textView, textView3, textView5, wifiLockCheckbox);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
