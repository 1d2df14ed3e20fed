/*
 * Binds the widget_channels layout, a LinearLayout root with three ImageView children, to typed
 * public fields. Callers either inflate, which creates the view tree and then calls bind, or call
 * bind on a tree they already have. bind searches below the root for each id in turn and throws on
 * the first one it cannot find, so getRoot and all three fields are non-null once an instance
 * exists.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class WidgetChannelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channel1;

  @NonNull
  public final ImageView channel2;

  @NonNull
  public final ImageView channel3;

  private WidgetChannelsBinding(@NonNull LinearLayout rootView, @NonNull ImageView channel1,
      @NonNull ImageView channel2, @NonNull ImageView channel3) {
    this.rootView = rootView;
    this.channel1 = channel1;
    this.channel2 = channel2;
    this.channel3 = channel3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not resolved against a container, and the
    // view stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChannelsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup jumps past the return to the throw below, carrying the id of the view
    // that was not found.
    missingId: {
      id = R.id.channel1;
      ImageView channel1 = ViewBindings.findChildViewById(rootView, id);
      if (channel1 == null) {
        break missingId;
      }

      id = R.id.channel2;
      ImageView channel2 = ViewBindings.findChildViewById(rootView, id);
      if (channel2 == null) {
        break missingId;
      }

      id = R.id.channel3;
      ImageView channel3 = ViewBindings.findChildViewById(rootView, id);
      if (channel3 == null) {
        break missingId;
      }

      return new WidgetChannelsBinding((LinearLayout) rootView, channel1, channel2, channel3);
    }
    // If channel1 and channel2 are found but channel3 is not, id is R.id.channel3 here and the
    // message ends with a name in package:id/channel3 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
