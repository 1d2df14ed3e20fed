/*
 * Connects a WifiConnectActivity to its layout: the text, image and settings button are stored in
 * the activity's fields, and the button gets a debounced listener that opens Wi-Fi settings
 * through the activity. unbind clears those fields and the listener and may run only once.
 */
package com.cyvavex.robyte;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WifiConnectActivity_ViewBinding implements Unbinder {
  private WifiConnectActivity target;
  
  private View view7f08028e;
  
  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public WifiConnectActivity_ViewBinding(WifiConnectActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }
  
  /**
   * Each lookup is required; a missing id or a view of the wrong type fails immediately with the
   * quoted description.
   */
  public WifiConnectActivity_ViewBinding(WifiConnectActivity target, View source) {
    this.target = target;
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The button is fetched once and kept in a private field so that unbind can remove its
    // listener.
    View view = Utils.findRequiredView(source, R.id.wifiSettingsButton, "field 'wifiSettingsButton' and method 'setWifiSettingsButtonClicked'");
    target.wifiSettingsButton = Utils.castView(view, R.id.wifiSettingsButton, "field 'wifiSettingsButton'", Button.class);
    this.view7f08028e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.setWifiSettingsButtonClicked();
          }
        });
  }
  
  @Override
  public void unbind() {
    WifiConnectActivity wifiConnectActivity = this.target;
    if (wifiConnectActivity != null) {
      // Nulling target first turns a second unbind into the exception below.
      this.target = null;
      wifiConnectActivity.textView = null;
      wifiConnectActivity.image = null;
      wifiConnectActivity.wifiSettingsButton = null;
      this.view7f08028e.setOnClickListener(null);
      this.view7f08028e = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
