/*
 * Binds the onboarding_add_device_toolbar layout, whose top view is an AddDeviceToolBarWidget
 * exposed both as the root and as the toolbar field. inflate builds the layout and passes its root
 * to bind. bind looks up only the title child and throws NullPointerException naming that id when
 * it is missing. It then casts the root to the widget type.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.widget.AddDeviceToolBarWidget;

public final class OnboardingAddDeviceToolbarBinding implements ViewBinding {
  @NonNull
  private final AddDeviceToolBarWidget rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AddDeviceToolBarWidget toolbar;

  private OnboardingAddDeviceToolbarBinding(@NonNull AddDeviceToolBarWidget rootView,
      @NonNull TextView title, @NonNull AddDeviceToolBarWidget toolbar) {
    this.rootView = rootView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AddDeviceToolBarWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingAddDeviceToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingAddDeviceToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done explicitly below, so the view handed to bind is the
    // layout's top view, not the parent.
    View root = inflater.inflate(R.layout.onboarding_add_device_toolbar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAddDeviceToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The toolbar is the root itself, so no id check applies to it. The cast runs only after
      // title is found and throws ClassCastException for any other root type.
      AddDeviceToolBarWidget toolbar = (AddDeviceToolBarWidget) rootView;

      return new OnboardingAddDeviceToolbarBinding((AddDeviceToolBarWidget) rootView, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
