/*
 * Binds the widget_playpause layout, a LinearLayout root with three LinearLayout children ff,
 * playpause and rw, to public fields. inflate creates the tree from that layout and then calls
 * bind, which can also be used alone on an existing tree. bind finds the three children in order
 * and throws on the first one missing, so an instance only exists with all three present.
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

public final class WidgetPlaypauseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ff;

  @NonNull
  public final LinearLayout playpause;

  @NonNull
  public final LinearLayout rw;

  private WidgetPlaypauseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ff,
      @NonNull LinearLayout playpause, @NonNull LinearLayout rw) {
    this.rootView = rootView;
    this.ff = ff;
    this.playpause = playpause;
    this.rw = rw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlaypauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaypauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater, and
    // requires a non-null parent when true.
    View root = inflater.inflate(R.layout.widget_playpause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaypauseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // The first of ff, playpause and rw that is not found breaks out, leaving its id for the error
    // message.
    missingId: {
      id = R.id.ff;
      LinearLayout ff = ViewBindings.findChildViewById(rootView, id);
      if (ff == null) {
        break missingId;
      }

      id = R.id.playpause;
      LinearLayout playpause = ViewBindings.findChildViewById(rootView, id);
      if (playpause == null) {
        break missingId;
      }

      id = R.id.rw;
      LinearLayout rw = ViewBindings.findChildViewById(rootView, id);
      if (rw == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new WidgetPlaypauseBinding((LinearLayout) rootView, ff, playpause, rw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
