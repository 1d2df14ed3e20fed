/*
 * Binds the store_toolbar layout, whose root AddDeviceToolBarWidget also serves as the toolbar
 * field. inflate builds the layout and hands its root to bind. bind requires one child,
 * titlePremium, and throws NullPointerException naming that id when the lookup fails. Only after
 * finding it does bind cast the root to the widget type.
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

public final class StoreToolbarBinding implements ViewBinding {
  @NonNull
  private final AddDeviceToolBarWidget rootView;

  @NonNull
  public final TextView titlePremium;

  @NonNull
  public final AddDeviceToolBarWidget toolbar;

  private StoreToolbarBinding(@NonNull AddDeviceToolBarWidget rootView,
      @NonNull TextView titlePremium, @NonNull AddDeviceToolBarWidget toolbar) {
    this.rootView = rootView;
    this.titlePremium = titlePremium;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AddDeviceToolBarWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only provides layout params, and the explicit add
    // below keeps the layout's top view as the bound root.
    View root = inflater.inflate(R.layout.store_toolbar, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.titlePremium;
      TextView titlePremium = ViewBindings.findChildViewById(rootView, id);
      if (titlePremium == null) {
        break missingId;
      }

      // The toolbar field is the root view itself, cast without a lookup; a root of another type
      // throws ClassCastException at this point.
      AddDeviceToolBarWidget toolbar = (AddDeviceToolBarWidget) rootView;

      return new StoreToolbarBinding((AddDeviceToolBarWidget) rootView, titlePremium, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
