/*
 * Binds the widget_tv_buttons layout, a LinearLayout root with four LinearLayout children, to
 * public fields for mute, power, volume down and volume up. inflate creates the tree and passes it
 * to bind; bind also works on a tree made elsewhere. bind looks up each child by its
 * underscore-named resource id, stores it in the matching camelCase field and throws on the first
 * one missing, so every field of a built instance is non-null.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class WidgetTvButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout muteButton;

  @NonNull
  public final LinearLayout powerButtonWrap;

  @NonNull
  public final LinearLayout volumeDownButton;

  @NonNull
  public final LinearLayout volumeUpButton;

  private WidgetTvButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout muteButton,
      @NonNull LinearLayout powerButtonWrap, @NonNull LinearLayout volumeDownButton,
      @NonNull LinearLayout volumeUpButton) {
    this.rootView = rootView;
    this.muteButton = muteButton;
    this.powerButtonWrap = powerButtonWrap;
    this.volumeDownButton = volumeDownButton;
    this.volumeUpButton = volumeUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTvButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTvButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; the explicit addView below does the attaching, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_tv_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTvButtonsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Order is mute, power, volume down, volume up; a missing view stops the checks there and
    // later views are not looked up.
    missingId: {
      id = R.id.mute_button;
      LinearLayout muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.power_button_wrap;
      LinearLayout powerButtonWrap = ViewBindings.findChildViewById(rootView, id);
      if (powerButtonWrap == null) {
        break missingId;
      }

      id = R.id.volume_down_button;
      LinearLayout volumeDownButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeDownButton == null) {
        break missingId;
      }

      id = R.id.volume_up_button;
      LinearLayout volumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpButton == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, the declared type of the root field and of getRoot's
      // result.
      return new WidgetTvButtonsBinding((LinearLayout) rootView, muteButton, powerButtonWrap,
          volumeDownButton, volumeUpButton);
    }
    // If mute_button is found but power_button_wrap is not, id is R.id.power_button_wrap and the
    // message ends with a name in package:id/power_button_wrap form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
