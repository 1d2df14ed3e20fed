/*
 * Binds the device_list_row layout: a RelativeLayout root with an initials TextView, a name
 * TextView, an edit ImageView and a LinearLayout container. bind tries them in the order initials,
 * name, edit icon, container, stopping at the first one missing and throwing with its resource
 * name. deviceListRowPanel is not a child but the root itself, so getRoot and that field give the
 * same view.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class DeviceListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceInitials;

  @NonNull
  public final RelativeLayout deviceListRowPanel;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final LinearLayout initialsContainer;

  private DeviceListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceInitials, @NonNull RelativeLayout deviceListRowPanel,
      @NonNull TextView deviceName, @NonNull ImageView editIcon,
      @NonNull LinearLayout initialsContainer) {
    this.rootView = rootView;
    this.deviceInitials = deviceInitials;
    this.deviceListRowPanel = deviceListRowPanel;
    this.deviceName = deviceName;
    this.editIcon = editIcon;
    this.initialsContainer = initialsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; addView runs only when
    // attachToParent is true, and a null parent there fails.
    View root = inflater.inflate(R.layout.device_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. If device_initials and device_name exist but edit_icon does
    // not, the message names edit_icon and initials_container is never checked.
    int id;
    missingId: {
      id = R.id.device_initials;
      TextView deviceInitials = ViewBindings.findChildViewById(rootView, id);
      if (deviceInitials == null) {
        break missingId;
      }

      // The root is cast after device_initials is found, so a non-RelativeLayout root that has
      // that child throws ClassCastException before the other lookups run.
      RelativeLayout deviceListRowPanel = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.initials_container;
      LinearLayout initialsContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialsContainer == null) {
        break missingId;
      }

      return new DeviceListRowBinding((RelativeLayout) rootView, deviceInitials,
          deviceListRowPanel, deviceName, editIcon, initialsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
