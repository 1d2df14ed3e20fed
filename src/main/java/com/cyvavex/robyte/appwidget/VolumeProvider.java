/*
 * Widget whose power, mute and volume buttons send Power, VolumeMute, VolumeDown and VolumeUp key
 * presses to a device. onUpdate attaches a click broadcast to each button, addressed back to this
 * provider with the key name in an "action" extra. onReceive checks that extra and opens the store
 * when widgets are unpaid and the trial has expired; otherwise it forwards the key over ECP2 or
 * the REST service.
 */
package com.cyvavex.robyte.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.amazon.insights.core.util.StringUtil;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.StoreActivity;
import com.cyvavex.robyte.WidgetManager;
import com.cyvavex.robyte.model.NullCallback;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;

public class VolumeProvider extends AppWidgetProvider {

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_tv_buttons);

            // Codes 15 to 18 keep the four PendingIntents separate. Extras do not make
            // PendingIntents distinct, so sharing one code would let FLAG_UPDATE_CURRENT overwrite
            // the key extra.
            int id = 15;
            Intent configIntent = new Intent(context, VolumeProvider.class);
            configIntent.putExtra("action", "Power");
            // The listener goes on power_button_wrap rather than on a button view, so a tap
            // anywhere within that view sends Power.
            views.setOnClickPendingIntent(R.id.power_button_wrap,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, VolumeProvider.class);
            configIntent.putExtra("action", "VolumeMute");
            views.setOnClickPendingIntent(R.id.mute_button,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, VolumeProvider.class);
            configIntent.putExtra("action", "VolumeDown");
            views.setOnClickPendingIntent(R.id.volume_down_button,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, VolumeProvider.class);
            configIntent.putExtra("action", "VolumeUp");
            views.setOnClickPendingIntent(R.id.volume_up_button,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // System widget broadcasts passed to super carry no "action" extra and end here.
        if(StringUtil.isNullOrEmpty(intent.getStringExtra("action"))) return;
        if(!StoreService.getInstance(context).isWidgetsPurchased())
            if(StoreService.getInstance(context).isTrialExpired(null)){
                Intent configActivityIntent = new Intent(context, StoreActivity.class);
                configActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configActivityIntent);
                return;
            }
        // The extra's value is sent as the key name, so Power from the click intent becomes the
        // Power key press on either transport.
        if (ECP2Service.Companion.shouldUseEcp2()) {
            ECP2Service.Companion.getInstance(context).sendCommand("key-press", intent.getStringExtra("action"), "", NullCallback.Companion.getNullCallback());
        } else {
            WidgetManager.createRestService(context)
                    .keyPress(intent.getStringExtra("action"))
                    .enqueue(WidgetManager.nullCallback);
        }
    }
}
