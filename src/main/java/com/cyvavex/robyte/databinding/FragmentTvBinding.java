/*
 * Holds typed references to the views of the fragment_tv layout so callers avoid repeated id
 * lookups. Either inflate overload builds the layout and passes its root to bind. bind looks up
 * ten required children in a fixed order and stops at the first one it cannot find, throwing
 * NullPointerException with that id's resource name. Otherwise it returns an instance whose fields
 * never change afterwards. The root must be a ConstraintLayout, because bind casts it.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class FragmentTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomButtons;

  @NonNull
  public final ConstraintLayout channelDown;

  @NonNull
  public final ConstraintLayout channelUp;

  @NonNull
  public final ListView contentListView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout guide;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final RelativeLayout noAntenna;

  @NonNull
  public final TextView noChannelsDescriptionText;

  @NonNull
  public final TextView noChannelsTitleText;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found in the tree.
   */
  private FragmentTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomButtons, @NonNull ConstraintLayout channelDown,
      @NonNull ConstraintLayout channelUp, @NonNull ListView contentListView,
      @NonNull View divider, @NonNull ConstraintLayout guide, @NonNull Button helpButton,
      @NonNull RelativeLayout noAntenna, @NonNull TextView noChannelsDescriptionText,
      @NonNull TextView noChannelsTitleText) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.channelDown = channelDown;
    this.channelUp = channelUp;
    this.contentListView = contentListView;
    this.divider = divider;
    this.guide = guide;
    this.helpButton = helpButton;
    this.noAntenna = noAntenna;
    this.noChannelsDescriptionText = noChannelsDescriptionText;
    this.noChannelsTitleText = noChannelsTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same top view that was inflated or passed to bind, so callers attach or show the
    // layout through this value.
    return rootView;
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while attach
    // is always false. When LayoutInflater attaches, it returns the parent instead of the new
    // view, so the add is done below and bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_tv, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup writes id before searching, so after a break id names the failing view. For
    // example, if channel_up is absent, bottom_buttons and channel_down are found, id is left as
    // R.id.channel_up, and the message names that id. The fixed order means only the first missing
    // view is reported, even when several are absent.
    missingId: {
      id = R.id.bottom_buttons;
      ConstraintLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.channel_down;
      ConstraintLayout channelDown = ViewBindings.findChildViewById(rootView, id);
      if (channelDown == null) {
        break missingId;
      }

      id = R.id.channel_up;
      ConstraintLayout channelUp = ViewBindings.findChildViewById(rootView, id);
      if (channelUp == null) {
        break missingId;
      }

      id = R.id.contentListView;
      ListView contentListView = ViewBindings.findChildViewById(rootView, id);
      if (contentListView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guide;
      ConstraintLayout guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.noAntenna;
      RelativeLayout noAntenna = ViewBindings.findChildViewById(rootView, id);
      if (noAntenna == null) {
        break missingId;
      }

      id = R.id.no_channels_description_text;
      TextView noChannelsDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (noChannelsDescriptionText == null) {
        break missingId;
      }

      id = R.id.no_channels_title_text;
      TextView noChannelsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (noChannelsTitleText == null) {
        break missingId;
      }

      // All ten children are non-null here; the cast throws ClassCastException if the root passed
      // to bind is not a ConstraintLayout.
      return new FragmentTvBinding((ConstraintLayout) rootView, bottomButtons, channelDown,
          channelUp, contentListView, divider, guide, helpButton, noAntenna,
          noChannelsDescriptionText, noChannelsTitleText);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
