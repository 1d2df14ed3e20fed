/*
 * A view binding that either inflates the permission-2 layout or binds an existing root, then
 * finds five required child views by id. bind() checks each id in turn and stops at the first one
 * missing, putting that view's resource name into a NullPointerException message. Only when all
 * five are found does it build the holder, whose fields are final. Both inflate overloads end in
 * bind(), so they fail the same way. The root must be a LinearLayout, as the cast in bind()
 * assumes.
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

/**
 * Holds the views of activity_roku_permission_2: the two instruction texts, the device name, the
 * continue button and the no-remote help row.
 */
public final class ActivityRokuPermission2Binding implements ViewBinding {
  /**
   * Returned by getRoot(); the cast in bind() throws ClassCastException if the layout's root is
   * some other type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  /**
   * Typed as LinearLayout, so a different view type under help_container fails the implicit cast
   * when it is assigned in bind().
   */
  @NonNull
  public final LinearLayout helpContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textDevice;

  private ActivityRokuPermission2Binding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull LinearLayout helpContainer, @NonNull TextView text,
      @NonNull TextView text2, @NonNull TextView textDevice) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.helpContainer = helpContainer;
    this.text = text;
    this.text2 = text2;
    this.textDevice = textDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRokuPermission2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRokuPermission2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.activity_roku_permission_2, parent, false);
    // Passing parent to inflate above only supplies layout params; the view is added to the parent
    // here, if at all.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRokuPermission2Binding bind(@NonNull View rootView) {
    // Holds the id under test, so after a break it names the view that was missing.
    int id;
    // Views are checked in this order, so the error names the first absent one.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.help_container;
      LinearLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_device;
      TextView textDevice = ViewBindings.findChildViewById(rootView, id);
      if (textDevice == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded.
      return new ActivityRokuPermission2Binding((LinearLayout) rootView, continueButton,
          helpContainer, text, text2, textDevice);
    }
    // getResourceName returns the full form, such as <package>:id/text_device, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
