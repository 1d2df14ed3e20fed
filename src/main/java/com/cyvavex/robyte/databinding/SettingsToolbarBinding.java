/*
 * Binds the settings_toolbar layout, whose root AddDeviceToolBarWidget is returned by getRoot and
 * also stored as toolbar. inflate creates the layout and forwards its root to bind. bind requires
 * a title child and reports its resource name in a NullPointerException if the lookup fails, then
 * casts the root.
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

public final class SettingsToolbarBinding implements ViewBinding {
  @NonNull
  private final AddDeviceToolBarWidget rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AddDeviceToolBarWidget toolbar;

  private SettingsToolbarBinding(@NonNull AddDeviceToolBarWidget rootView, @NonNull TextView title,
      @NonNull AddDeviceToolBarWidget toolbar) {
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
  public static SettingsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the explicit add below keeps the returned
    // root as the layout's top view.
    View root = inflater.inflate(R.layout.settings_toolbar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No lookup for the toolbar: it is the root cast to the widget type, which throws
      // ClassCastException if the layout's root is another kind of view.
      AddDeviceToolBarWidget toolbar = (AddDeviceToolBarWidget) rootView;

      return new SettingsToolbarBinding((AddDeviceToolBarWidget) rootView, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
