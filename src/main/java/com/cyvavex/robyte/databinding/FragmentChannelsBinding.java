/*
 * Binds the fragment_channels layout: a RelativeLayout root holding a GridView and a ProgressBar.
 * Both inflate overloads route through bind. bind looks up the grid first, then the spinner, and
 * builds the binding only when both exist.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class FragmentChannelsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView channelGrid;

  @NonNull
  public final ProgressBar spinner;

  private FragmentChannelsBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView channelGrid, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.channelGrid = channelGrid;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false builds LayoutParams for that parent without adding the
    // view; adding happens only in the next step.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If channel_grid is present but spinner is absent, id ends as R.id.spinner and the exception
    // names spinner. If the grid is absent, the spinner is never searched.
    missingId: {
      id = R.id.channel_grid;
      GridView channelGrid = ViewBindings.findChildViewById(rootView, id);
      if (channelGrid == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new FragmentChannelsBinding((RelativeLayout) rootView, channelGrid, spinner);
    }
    // The message carries the full resource name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
