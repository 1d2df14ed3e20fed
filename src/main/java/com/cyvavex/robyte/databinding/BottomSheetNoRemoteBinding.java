/*
 * Binds the bottom_sheet_no_remote layout: a LinearLayout root with one button and two text views.
 * Unlike the confirm-setup sheet it has no back button, so the root cast comes first and the three
 * lookups follow. The first missing child stops the chain, and its id is reported in a
 * NullPointerException. getRoot and bottomsheet return the same LinearLayout.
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

public final class BottomSheetNoRemoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomsheet;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private BottomSheetNoRemoteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomsheet, @NonNull Button continueButton,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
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
  public static BottomSheetNoRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNoRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the parent's layout params
    // while letting this method decide whether to attach.
    View root = inflater.inflate(R.layout.bottom_sheet_no_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNoRemoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
      // even when all children exist.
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

      return new BottomSheetNoRemoteBinding((LinearLayout) rootView, bottomsheet, continueButton,
          textView1, textView2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
