/*
 * Binds the wifi_connect_activity layout to typed fields: a center_container LinearLayout, an
 * image, a text view and a wifiSettingsButton, all under a RelativeLayout root. inflate creates
 * the tree and calls bind, which can also be called directly on an existing tree. bind looks up
 * the four views in order and throws on the first missing one, so an instance always has all of
 * them. Unlike the LinearLayout-rooted bindings, the root here and getRoot's return type are
 * RelativeLayout.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class WifiConnectActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button wifiSettingsButton;

  private WifiConnectActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerContainer, @NonNull ImageView image, @NonNull TextView text,
      @NonNull Button wifiSettingsButton) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.image = image;
    this.text = text;
    this.wifiSettingsButton = wifiSettingsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiConnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiConnectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_connect_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiConnectActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each lookup sets id first, so a break here always leaves id naming the view not found.
    missingId: {
      id = R.id.center_container;
      LinearLayout centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.wifiSettingsButton;
      Button wifiSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingsButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a layout with a different root element would fail at
      // this cast.
      return new WifiConnectActivityBinding((RelativeLayout) rootView, centerContainer, image,
          text, wifiSettingsButton);
    }
    // For example, if center_container, image and text are found but wifiSettingsButton is not,
    // the message names the wifiSettingsButton resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
