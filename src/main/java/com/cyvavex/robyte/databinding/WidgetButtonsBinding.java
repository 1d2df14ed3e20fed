/*
 * Binds the widget_buttons layout: a LinearLayout root with four LinearLayout children exposed as
 * fields. inflate creates the layout and passes its root to bind. bind looks up the four ids in a
 * fixed order and throws NullPointerException naming the first one it cannot find. Otherwise it
 * returns an instance whose references stay fixed for its lifetime.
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

public final class WidgetButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final LinearLayout homeButton;

  @NonNull
  public final LinearLayout infoButton;

  @NonNull
  public final LinearLayout replayButton;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private WidgetButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backButton,
      @NonNull LinearLayout homeButton, @NonNull LinearLayout infoButton,
      @NonNull LinearLayout replayButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.homeButton = homeButton;
    this.infoButton = infoButton;
    this.replayButton = replayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, with no layout params from any container; the caller must
    // add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attaching is done explicitly so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.widget_buttons, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookup order decides which id is reported. For example, if home_button and info_button
    // are both absent, back_button is found, id stays at R.id.home_button, and only that name
    // appears in the message.
    missingId: {
      id = R.id.back_button;
      LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.home_button;
      LinearLayout homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      LinearLayout infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.replay_button;
      LinearLayout replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      // Reached only once all four children exist; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new WidgetButtonsBinding((LinearLayout) rootView, backButton, homeButton, infoButton,
          replayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
