/*
 * Binds the no_channels_found layout, whose top ConstraintLayout serves as both the root and the
 * noDevices field. inflate builds the layout and hands its root to bind. bind requires only the
 * no_devices_text child and throws NullPointerException naming that id when it is absent.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class NoChannelsFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noDevices;

  @NonNull
  public final TextView noDevicesText;

  private NoChannelsFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noDevices, @NonNull TextView noDevicesText) {
    this.rootView = rootView;
    this.noDevices = noDevices;
    this.noDevicesText = noDevicesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoChannelsFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoChannelsFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.no_channels_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoChannelsFoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.no_devices_text;
      TextView noDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (noDevicesText == null) {
        break missingId;
      }

      // The root is passed twice, so noDevices and getRoot refer to one view and changes through
      // either affect the same object.
      return new NoChannelsFoundBinding(rootView1, rootView1, noDevicesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
