/*
 * Binds the views of the dialog_onboarding_store layout to typed final fields: four ImageViews,
 * two Buttons and a TextView under a LinearLayout root. Callers either inflate the layout with one
 * of the inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * looks up each child id in a fixed order and then builds the instance through the private
 * constructor. Once built, the fields are final and keep pointing at the same views, so callers
 * hold the binding instead of repeating lookups.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class DialogOnboardingStoreBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout. bind casts the view it receives to LinearLayout and
   * stores that same object here, not a copy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkmark1;

  @NonNull
  public final ImageView checkmark2;

  @NonNull
  public final ImageView checkmark3;

  @NonNull
  public final ImageView checkmark4;

  @NonNull
  public final Button notNowButton;

  @NonNull
  public final Button storeButton;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so instances come only from bind, after every child view has been
   * found non-null.
   */
  private DialogOnboardingStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkmark1, @NonNull ImageView checkmark2, @NonNull ImageView checkmark3,
      @NonNull ImageView checkmark4, @NonNull Button notNowButton, @NonNull Button storeButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkmark1 = checkmark1;
    this.checkmark2 = checkmark2;
    this.checkmark3 = checkmark3;
    this.checkmark4 = checkmark4;
    this.notNowButton = notNowButton;
    this.storeButton = storeButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back with no parent, and the caller
    // must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build LayoutParams suited to the
    // parent's type, while attaching stays under the caller's control in the next step.
    View root = inflater.inflate(R.layout.dialog_onboarding_store, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out while id still holds the id that was searched. For example, if
    // checkmark1 and checkmark2 are found but checkmark3 is not, id is R.id.checkmark3 and the
    // lookups for checkmark4 through title never run.
    missingId: {
      id = R.id.checkmark1;
      ImageView checkmark1 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark1 == null) {
        break missingId;
      }

      id = R.id.checkmark2;
      ImageView checkmark2 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark2 == null) {
        break missingId;
      }

      id = R.id.checkmark3;
      ImageView checkmark3 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark3 == null) {
        break missingId;
      }

      id = R.id.checkmark4;
      ImageView checkmark4 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark4 == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      Button notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.storeButton;
      Button storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all seven lookups returned non-null. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new DialogOnboardingStoreBinding((LinearLayout) rootView, checkmark1, checkmark2,
          checkmark3, checkmark4, notNowButton, storeButton, title);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the view
    // as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
