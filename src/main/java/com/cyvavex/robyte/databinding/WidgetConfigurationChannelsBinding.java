/*
 * Binds the widget_configuration_channels layout: three Spinners, an okButton and a toolbar
 * LinearLayout under a LinearLayout root. inflate creates the tree from that layout and hands it
 * to bind; bind can also be called on a tree built elsewhere. bind looks up the five views in the
 * order of the constructor's parameters and stops at the first one absent, throwing with that
 * view's resource name. A returned instance therefore has every field set, and getRoot gives back
 * the view passed to bind.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class WidgetConfigurationChannelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner channel1Spinner;

  @NonNull
  public final Spinner channel2Spinner;

  @NonNull
  public final Spinner channel3Spinner;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout toolbar;

  private WidgetConfigurationChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner channel1Spinner, @NonNull Spinner channel2Spinner,
      @NonNull Spinner channel3Spinner, @NonNull Button okButton, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.channel1Spinner = channel1Spinner;
    this.channel2Spinner = channel2Spinner;
    this.channel3Spinner = channel3Spinner;
    this.okButton = okButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConfigurationChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConfigurationChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the view is added to parent explicitly
    // afterwards, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_configuration_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetConfigurationChannelsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Five lookups, one per field; reaching the return below means all five were found.
    missingId: {
      id = R.id.channel1Spinner;
      Spinner channel1Spinner = ViewBindings.findChildViewById(rootView, id);
      if (channel1Spinner == null) {
        break missingId;
      }

      id = R.id.channel2Spinner;
      Spinner channel2Spinner = ViewBindings.findChildViewById(rootView, id);
      if (channel2Spinner == null) {
        break missingId;
      }

      id = R.id.channel3Spinner;
      Spinner channel3Spinner = ViewBindings.findChildViewById(rootView, id);
      if (channel3Spinner == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, matching the declared
      // type of rootView and getRoot.
      return new WidgetConfigurationChannelsBinding((LinearLayout) rootView, channel1Spinner,
          channel2Spinner, channel3Spinner, okButton, toolbar);
    }
    // getResourceName turns the numeric id into a package:type/entry string, for example one
    // ending in id/okButton when okButton is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
