/*
 * Binds the widget_dpad layout to typed fields: four ImageViews (dpadup, dpaddown, dpadleft,
 * dpadright), five LinearLayouts found below the root (up, down, left, right, ok) and dpadButtons,
 * which is the root itself. inflate creates the view tree and calls bind; bind can also be called
 * directly on an existing tree. bind does nine child lookups plus one cast, fails on the first
 * child not found and otherwise fills every field. Because dpadButtons and getRoot refer to one
 * object, changes made through either are seen by both.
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

public final class WidgetDpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout down;

  /**
   * Holds the same LinearLayout as rootView; bind takes it from the root rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout dpadButtons;

  @NonNull
  public final ImageView dpaddown;

  @NonNull
  public final ImageView dpadleft;

  @NonNull
  public final ImageView dpadright;

  @NonNull
  public final ImageView dpadup;

  @NonNull
  public final LinearLayout left;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final LinearLayout up;

  private WidgetDpadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout down,
      @NonNull LinearLayout dpadButtons, @NonNull ImageView dpaddown, @NonNull ImageView dpadleft,
      @NonNull ImageView dpadright, @NonNull ImageView dpadup, @NonNull LinearLayout left,
      @NonNull LinearLayout ok, @NonNull LinearLayout right, @NonNull LinearLayout up) {
    this.rootView = rootView;
    this.down = down;
    this.dpadButtons = dpadButtons;
    this.dpaddown = dpaddown;
    this.dpadleft = dpadleft;
    this.dpadright = dpadright;
    this.dpadup = dpadup;
    this.left = left;
    this.ok = ok;
    this.right = right;
    this.up = up;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDpadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_dpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDpadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups go in the order down, then the four ImageViews, then left, ok, right, up; the first
    // null breaks out with id naming that view.
    missingId: {
      id = R.id.down;
      LinearLayout down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      // The root layout itself is the dpad button container.
      LinearLayout dpadButtons = (LinearLayout) rootView;

      // Because id is reassigned before each search, it is always the id of the view being looked
      // up when a break happens.
      id = R.id.dpaddown;
      ImageView dpaddown = ViewBindings.findChildViewById(rootView, id);
      if (dpaddown == null) {
        break missingId;
      }

      id = R.id.dpadleft;
      ImageView dpadleft = ViewBindings.findChildViewById(rootView, id);
      if (dpadleft == null) {
        break missingId;
      }

      id = R.id.dpadright;
      ImageView dpadright = ViewBindings.findChildViewById(rootView, id);
      if (dpadright == null) {
        break missingId;
      }

      id = R.id.dpadup;
      ImageView dpadup = ViewBindings.findChildViewById(rootView, id);
      if (dpadup == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.up;
      LinearLayout up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      // rootView goes in twice, as the root and as dpadButtons, so both fields end up with the
      // same object.
      return new WidgetDpadBinding((LinearLayout) rootView, down, dpadButtons, dpaddown, dpadleft,
          dpadright, dpadup, left, ok, right, up);
    }
    // For example, if every view but ok is present, the loop stops at ok, id is R.id.ok, and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
