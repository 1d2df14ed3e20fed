package com.cyvavex.robyte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;

/**
 * Where ConnectionPinger sends the user for onboarding: the Wi-Fi screen while Wi-Fi is off or not
 * associated (the same test the pinger makes), otherwise the device search. It then finishes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Connected means Wi-Fi is on and the supplicant is COMPLETED. A missing manager or
        // missing connection info counts as not connected.
        boolean connected = wifiManager != null && wifiManager.isWifiEnabled()
                && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;

        startActivity(new Intent(this,
                connected ? OnboardingActivity.class : WifiConnectActivity.class));
        // Finished at once, so back does not return to this screen.
        finish();
    }
}
