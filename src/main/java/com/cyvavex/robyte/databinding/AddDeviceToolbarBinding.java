/*
 * Binds the add_device_toolbar layout, whose root is an AddDeviceToolBarWidget holding one
 * required TextView. inflate builds the view tree and hands it to bind. bind looks up the title
 * child and casts the root, then either returns a binding holding both or throws naming the
 * missing id. getRoot and toolbar return the same object.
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

public final class AddDeviceToolbarBinding implements ViewBinding {
  @NonNull
  private final AddDeviceToolBarWidget rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AddDeviceToolBarWidget toolbar;

  private AddDeviceToolbarBinding(@NonNull AddDeviceToolBarWidget rootView,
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
  public static AddDeviceToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent still supplies layout params, then adds the
    // view itself. With attachToParent true and a null parent, this fails at addView.
    View root = inflater.inflate(R.layout.add_device_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolbar is the root view itself, so a root that is not an AddDeviceToolBarWidget fails
      // here with a ClassCastException.
      AddDeviceToolBarWidget toolbar = (AddDeviceToolBarWidget) rootView;

      return new AddDeviceToolbarBinding((AddDeviceToolBarWidget) rootView, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
