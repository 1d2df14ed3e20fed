/*
 * Screen shown until the phone is on a Wi-Fi network. onCreate checks the starting state, and two
 * broadcast receivers, registered in onResume and removed in onPause, move the UI between states.
 * If Wi-Fi is off, the activity tries to switch it on while playing an animation, and falls back
 * to asking the user when that fails. The activity finishes once a network reports CONNECTED, or
 * at once if Wi-Fi is already associated. A shared Timer delays a hint text, and timerTask holds
 * the latest hint so later states can cancel it.
 */
package com.cyvavex.robyte;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConnectActivity extends Activity {
  /**
   * Built in onCreate from three frames at 800 ms each and played once, about 2.4 s in all, ending
   * on the last frame.
   */
  protected AnimationDrawable animation;
  
  @BindView(R.id.image)
  protected ImageView image;
  
  @BindView(R.id.text)
  protected TextView textView;
  
  /**
   * One Timer for the activity's lifetime; its background thread runs the hint tasks, which is why
   * they post back through runOnUiThread.
   */
  private Timer timer;
  
  private TimerTask timerTask;
  
  private WifiManager wifiManager;
  
  @BindView(R.id.wifiSettingsButton)
  protected Button wifiSettingsButton;
  
  /**
   * Finishes the activity on the first CONNECTED network broadcast; other states are ignored.
   */
  protected BroadcastReceiver wifiStateChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
          NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState()))
            WifiConnectActivity.this.makeStateWifiConnected(); 
        } 
      }
    };
  
  @OnClick(R.id.wifiSettingsButton)
  protected void setWifiSettingsButtonClicked() {
    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }
  
  // Reacts to WifiManager state changes
  protected BroadcastReceiver wifiChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it is treated like
        // a disabling radio and triggers an enable attempt.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        // Dispatch by state: disabling or disabled tries to enable Wi-Fi, enabling shows the
        // animation, enabled waits for a network, unknown goes to the connecting state, and any
        // other value is ignored.
        if (wifiState != WifiManager.WIFI_STATE_DISABLING) {
          if (wifiState != WifiManager.WIFI_STATE_DISABLED) {
            if (wifiState != WifiManager.WIFI_STATE_ENABLING) {
              if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
                if (wifiState != WifiManager.WIFI_STATE_UNKNOWN)
                  return; 
                WifiConnectActivity.this.makeStateConnectingWifi();
                return;
              } 
              // The radio is on, so the pending hint is cancelled; if no connection has arrived by
              // then, the error state is shown after 5 s.
              WifiConnectActivity.this.makeStateConnectingWifi();
              if (WifiConnectActivity.this.timerTask != null)
                WifiConnectActivity.this.timerTask.cancel(); 
              WifiConnectActivity.this.textView.setText(R.string.waiting_for_wifi);
              new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      WifiConnectActivity.this.makeStateNoWifiConnection();
                    }
                  },  5000L);
              return;
            } 
            WifiConnectActivity.this.makeStateEnablingWifi();
            return;
          } 
          WifiConnectActivity.this.tryToEnableWifi();
          return;
        } 
        WifiConnectActivity.this.tryToEnableWifi();
      }
    };
  
  protected void makeStateConnectingWifi() {}
  
  protected void makeStateEnablingWifi() {
    this.image.setImageDrawable(this.animation);
    // Starting through post runs the animation only after the drawable is set and the current UI
    // work has finished.
    this.image.post(new Starter());
    // After 2 s, unless a later state cancels it, this task switches the text to the waiting
    // message.
    this.timerTask = new TimerTask() {
        @Override
        public void run() {
          WifiConnectActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  WifiConnectActivity.this.textView.setText(R.string.waiting_for_wifi);
                }
              });
        }
      };
    this.timer.schedule(this.timerTask, 2000L);
    this.wifiSettingsButton.setVisibility(View.GONE);
  }
  
  /**
   * Used when setWifiEnabled reports failure; it cancels the pending hint so the hint cannot
   * overwrite this message.
   */
  protected void makeStateManualTurnOnWifi() {
    if (this.timerTask != null)
      this.timerTask.cancel(); 
    this.textView.setText(R.string.manually_enable_wifi);
    // Lets the user open system Wi-Fi settings.
    this.wifiSettingsButton.setVisibility(View.VISIBLE);
  }
  
  /**
   * Error state, reached 5 s after Wi-Fi is found switched on but not yet connected.
   */
  protected void makeStateNoWifiConnection() {
    if (this.timerTask != null)
      this.timerTask.cancel(); 
    this.textView.setText(R.string.no_wifi_connection);
    this.image.setImageDrawable(getDrawable(R.drawable.wifi_error));
    this.wifiSettingsButton.setVisibility(View.VISIBLE);
  }
  
  protected void makeStateWifiConnected() {
    finish();
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Tablets follow the sensor; phones are locked to portrait, and setRequestedOrientation is
    // called only when they are not already in portrait.
    int orientation = getResources().getConfiguration().orientation;
    if (MainActivity.isTablet(this)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    } else if (orientation != Configuration.ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } 
    this.timer = new Timer();
    this.animation = new AnimationDrawable();
    this.animation.addFrame(getResources().getDrawable(R.drawable.wifi_1), 800);
    this.animation.addFrame(getResources().getDrawable(R.drawable.wifi_2), 800);
    this.animation.addFrame(getResources().getDrawable(R.drawable.wifi_3), 800);
    this.animation.setOneShot(true);
    setContentView(R.layout.wifi_connect_activity);
    ButterKnife.bind(this);
    this.wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // There are three starting cases: enabled with no network (network id -1), enabled and
    // associated, which finishes at once, or disabled, which starts an enable attempt.
    if (this.wifiManager.isWifiEnabled()) {
      // Wi-Fi is on but not associated with any network yet
      if (this.wifiManager.getConnectionInfo().getNetworkId() == -1) {
        // timerTask is still null during onCreate, so this cancel has no effect here.
        if (this.timerTask != null)
          this.timerTask.cancel(); 
        this.textView.setText(R.string.waiting_for_wifi);
        this.image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_3));
        new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                WifiConnectActivity.this.makeStateNoWifiConnection();
              }
            },  5000L);
      } else {
        makeStateWifiConnected();
      } 
    } else {
      tryToEnableWifi();
    } 
    // Stable fullscreen layout drawn behind the status bar
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    // unregisterReceiver throws if the receiver is not registered; the exceptions are swallowed so
    // that onPause cannot fail on that.
    try {
      unregisterReceiver(this.wifiChangeReceiver);
    } catch (Exception exception) {}
    try {
      unregisterReceiver(this.wifiStateChangeReceiver);
    } catch (Exception exception) {}
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the timer thread and discards any hint task still queued.
    this.timer.cancel();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    IntentFilter intentFilter1 = new IntentFilter();
    intentFilter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    // Registered in onResume and removed in onPause, so state changes are handled only while the
    // screen is in the foreground.
    registerReceiver(this.wifiChangeReceiver, intentFilter1);
    IntentFilter intentFilter2 = new IntentFilter();
    intentFilter2.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    registerReceiver(this.wifiStateChangeReceiver, intentFilter2);
  }
  
  private void tryToEnableWifi() {
    makeStateEnablingWifi();
    // A false result means the enable request was refused; the manual prompt is shown, while the
    // enabling animation started just before stays in place.
    if (!this.wifiManager.setWifiEnabled(true))
      makeStateManualTurnOnWifi(); 
  }
  
  /**
   * Posted to the image view so that the animation start runs from the UI thread's queue.
   */
  class Starter implements Runnable {
    @Override
    public void run() {
      WifiConnectActivity.this.animation.start();
    }
  }
}
