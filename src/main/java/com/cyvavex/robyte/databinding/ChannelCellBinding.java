/*
 * Binds the channel_cell layout, whose root is a ChannelCellLinearLayout containing a
 * RoundedImageView and a TextView. bind checks the image first and then the name, so when both are
 * absent the error names channel_image. The root is cast only when the binding is built, after
 * both lookups succeed.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.RoundedImageView;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.widget.ChannelCellLinearLayout;

public final class ChannelCellBinding implements ViewBinding {
  @NonNull
  private final ChannelCellLinearLayout rootView;

  @NonNull
  public final RoundedImageView channelImage;

  @NonNull
  public final TextView channelName;

  private ChannelCellBinding(@NonNull ChannelCellLinearLayout rootView,
      @NonNull RoundedImageView channelImage, @NonNull TextView channelName) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public ChannelCellLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it keeps the parent's layout params, and is added by hand
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.channel_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channel_image;
      RoundedImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // A root that is not a ChannelCellLinearLayout throws ClassCastException here rather than
      // the missing-view error.
      return new ChannelCellBinding((ChannelCellLinearLayout) rootView, channelImage, channelName);
    }
    // id still holds the lookup that failed, so the message names the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
