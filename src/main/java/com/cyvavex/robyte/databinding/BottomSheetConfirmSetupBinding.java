/*
 * Binds the bottom_sheet_confirm_setup layout, a LinearLayout holding two buttons and two text
 * views. bind looks up each required child by id in a fixed order, tracking the id being tried.
 * The first child found absent breaks out of the labelled block, and its resource name goes into a
 * NullPointerException. Both inflate overloads end in bind, so every binding returned has all five
 * view fields non-null.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class BottomSheetConfirmSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout bottomsheet;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private BottomSheetConfirmSetupBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull LinearLayout bottomsheet,
      @NonNull Button continueButton, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomsheet = bottomsheet;
    this.continueButton = continueButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetConfirmSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetConfirmSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the parent's layout params while leaving this method to
    // decide, through addView, whether the view is attached.
    View root = inflater.inflate(R.layout.bottom_sheet_confirm_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetConfirmSetupBinding bind(@NonNull View rootView) {
    // id keeps the last id tried so the throw after the block can name it. For example, if
    // backButton is found but continueButton is missing, the message names continueButton's id.
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // bottomsheet is the root LinearLayout itself, not a looked-up child, so it and getRoot
      // return the same view.
      LinearLayout bottomsheet = (LinearLayout) rootView;

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new BottomSheetConfirmSetupBinding((LinearLayout) rootView, backButton, bottomsheet,
          continueButton, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
