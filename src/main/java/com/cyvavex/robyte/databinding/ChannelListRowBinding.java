/*
 * Binds the channel_list_row layout: a RelativeLayout root with two text views, a LinearLayout and
 * an ImageView, all required. bind looks them up in field order (name, number, number border,
 * checkmark), and the first absent one aborts with a NullPointerException carrying its resource
 * name. Both inflate overloads delegate to bind, so a returned binding never holds a null view.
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

public final class ChannelListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final LinearLayout channelNumberBorder;

  @NonNull
  public final ImageView checkmark;

  private ChannelListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull LinearLayout channelNumberBorder,
      @NonNull ImageView checkmark) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.channelNumberBorder = channelNumberBorder;
    this.checkmark = checkmark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView lets the parent supply layout params without
    // inflate itself attaching the view; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.channel_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListRowBinding bind(@NonNull View rootView) {
    // id is left holding whichever id was tried last. For example, with the name and number found
    // but channel_number_border absent, the message names channel_number_border.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.channel_number_border;
      LinearLayout channelNumberBorder = ViewBindings.findChildViewById(rootView, id);
      if (channelNumberBorder == null) {
        break missingId;
      }

      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces only after all four children are
      // found.
      return new ChannelListRowBinding((RelativeLayout) rootView, channelName, channelNumber,
          channelNumberBorder, checkmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
