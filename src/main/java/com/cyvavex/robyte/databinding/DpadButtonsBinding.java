/*
 * Binds the dpad_buttons layout: a LinearLayout root holding five LinearLayouts for the directions
 * and ok, plus four direction ImageViews. The inflate overloads create the view tree and hand it
 * to bind, which resolves nine child ids one after another and then builds the binding. A missing
 * id stops the process with an exception that names it. The root appears twice in the result, once
 * as getRoot() and once as the public dpadButtons field.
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

public final class DpadButtonsBinding implements ViewBinding {
  /**
   * This holds the same object that bind also stores in dpadButtons.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout down;

  /**
   * This is not a child view: bind stores the cast root here, so dpadButtons and getRoot() are one
   * view, and a change made through either shows on both.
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

  /**
   * Argument order matches the lookup order in bind. Several parameters share a type, so two
   * swapped arguments would still compile; keep the two lists aligned.
   */
  private DpadButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout down,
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
  public static DpadButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached; the caller must place getRoot() into the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DpadButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root LayoutParams suited to the parent while
    // leaving the attach to the next step.
    View root = inflater.inflate(R.layout.dpad_buttons, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DpadButtonsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the last id searched when the block is left. For example, if down and
    // dpaddown are found but dpadleft is missing, the exception names dpadleft and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.down;
      LinearLayout down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      // This view is cast, not looked up, so it can never trigger the missing-view exception. A
      // root that is not a LinearLayout fails here with ClassCastException instead.
      LinearLayout dpadButtons = (LinearLayout) rootView;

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

      // This is reached only after all nine lookups succeed. The root is passed both as rootView
      // and, through dpadButtons, as a named field.
      return new DpadButtonsBinding((LinearLayout) rootView, down, dpadButtons, dpaddown, dpadleft,
          dpadright, dpadup, left, ok, right, up);
    }
    // The resource name of the id left in id makes the message identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
