/*
 * Binds the fragment_devices layout: a ConstraintLayout root holding a plain View named divider, a
 * Button and a RecyclerView. The inflate overloads produce the view tree and defer to bind. bind
 * finds divider, manually_add_btn and recycler_view in that order and throws on the first one that
 * is absent. This class only hands out the RecyclerView reference; it sets no adapter or layout
 * manager on it.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class FragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Button manuallyAddBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The constructor is private; bind calls it only after all three children are found.
   */
  private FragmentDevicesBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Button manuallyAddBtn, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.manuallyAddBtn = manuallyAddBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams; attach stays false so the next
    // step decides.
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run divider, then manually_add_btn, then recycler_view. For example, if the button
    // is missing, id is R.id.manually_add_btn at the break and recycler_view is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.manually_add_btn;
      Button manuallyAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (manuallyAddBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentDevicesBinding((ConstraintLayout) rootView, divider, manuallyAddBtn,
          recyclerView);
    }
    // The message turns the failed id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
