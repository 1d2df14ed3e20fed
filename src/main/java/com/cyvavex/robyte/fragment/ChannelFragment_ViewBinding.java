/*
 * Binds ChannelFragment's fields to views in the inflated layout and sends grid item clicks to
 * channelClicked. The constructor looks up each required view by id and assigns it to the
 * fragment; the grid is also kept in view7f08008d so unbind can remove its listener. unbind clears
 * every bound field and works only once.
 */
package com.cyvavex.robyte.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvavex.robyte.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  private ChannelFragment target;

  private View view7f08008d;

  public ChannelFragment_ViewBinding(final ChannelFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that are reported if the required view
    // cannot be found.
    view = Utils.findRequiredView(source, R.id.channel_grid, "field 'grid' and method 'channelClicked'");
    target.grid = Utils.castView(view, R.id.channel_grid, "field 'grid'", GridView.class);
    view7f08008d = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the clicked view and row id are dropped.
        target.channelClicked(position);
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    target.noDevices = Utils.findRequiredViewAsType(source, R.id.no_devices, "field 'noDevices'", ConstraintLayout.class);
    target.noDevicesText = Utils.findRequiredViewAsType(source, R.id.no_devices_text, "field 'noDevicesText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.spinner = null;
    target.noDevices = null;
    target.noDevicesText = null;

    ((AdapterView<?>) view7f08008d).setOnItemClickListener(null);
    view7f08008d = null;
  }
}
