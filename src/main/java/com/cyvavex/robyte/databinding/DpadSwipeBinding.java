/*
 * Binds the dpad_swipe layout, whose LinearLayout root holds one TextView with id
 * touchpad_hint_text. inflate creates the tree and passes it to bind, which checks for that single
 * child and returns a binding that exposes both the root and the text view.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class DpadSwipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root: bind assigns the cast root here, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout dpadSwipe;

  @NonNull
  public final TextView touchpadHintText;

  private DpadSwipeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dpadSwipe,
      @NonNull TextView touchpadHintText) {
    this.rootView = rootView;
    this.dpadSwipe = dpadSwipe;
    this.touchpadHintText = touchpadHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DpadSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned without a parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DpadSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dpad_swipe, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DpadSwipeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    LinearLayout dpadSwipe = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root of the wrong type fails with
    // ClassCastException even when the hint text exists.
    int id;
    missingId: {
      id = R.id.touchpad_hint_text;
      TextView touchpadHintText = ViewBindings.findChildViewById(rootView, id);
      if (touchpadHintText == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object as dpadSwipe.
      return new DpadSwipeBinding((LinearLayout) rootView, dpadSwipe, touchpadHintText);
    }
    // This line is reached only when touchpad_hint_text is absent, because id is assigned once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
