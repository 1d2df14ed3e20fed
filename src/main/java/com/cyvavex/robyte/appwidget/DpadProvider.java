/*
 * Home-screen directional-pad widget whose Select, Left, Right, Up and Down buttons send key
 * presses to a device. onUpdate gives every widget instance the same five click broadcasts back to
 * this provider, each carrying its key name in an "action" extra. onReceive turns such a broadcast
 * into a key press over ECP2 or the REST service. Before that, it opens the store instead when
 * widgets are unpaid and the trial has expired.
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

public class DpadProvider extends AppWidgetProvider {

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_dpad);
            // Codes 3 to 7 are used in the order Select, Left, Right, Up, Down. Distinct codes
            // keep the five PendingIntents apart, because extras alone do not distinguish them and
            // FLAG_UPDATE_CURRENT would otherwise overwrite the key of one shared intent.
            int id = 3;
            Intent configIntent = new Intent(context, DpadProvider.class);
            configIntent.putExtra("action", "Select");
            // FLAG_IMMUTABLE supplies the explicit mutability flag that apps targeting Android 12
            // and later must give. FLAG_UPDATE_CURRENT lets a later update refresh the extras of
            // an existing PendingIntent that has the same code.
            views.setOnClickPendingIntent(R.id.ok,
                    PendingIntent.getBroadcast(context, id++/*request code*/, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, DpadProvider.class);
            configIntent.putExtra("action", "Left");
            views.setOnClickPendingIntent(R.id.left,
                    PendingIntent.getBroadcast(context, id++/*request code*/, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, DpadProvider.class);
            configIntent.putExtra("action", "Right");
            views.setOnClickPendingIntent(R.id.right,
                    PendingIntent.getBroadcast(context, id++/*request code*/, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, DpadProvider.class);
            configIntent.putExtra("action", "Up");
            views.setOnClickPendingIntent(R.id.up,
                    PendingIntent.getBroadcast(context, id++,/*request code*/ configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, DpadProvider.class);
            configIntent.putExtra("action", "Down");
            views.setOnClickPendingIntent(R.id.down,
                    PendingIntent.getBroadcast(context, id++,/*request code*/ configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Broadcasts without a key name, including the widget updates handled by super, stop here
        // before any purchase check.
        if(StringUtil.isNullOrEmpty(intent.getStringExtra("action"))) return;
        // The two checks are nested, so an expired trial matters only while widgets are unpaid. In
        // that case the store opens in a new task and no key is sent.
        if(!StoreService.getInstance(context).isWidgetsPurchased())
            if(StoreService.getInstance(context).isTrialExpired(null)){
                Intent configActivityIntent = new Intent(context, StoreActivity.class);
                configActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configActivityIntent);
                return;
            }
        if (ECP2Service.Companion.shouldUseEcp2()) {
            ECP2Service.Companion.getInstance(context).sendCommand("key-press", intent.getStringExtra("action"), "", NullCallback.Companion.getNullCallback());
        } else {
            WidgetManager.createRestService(context)
                    .keyPress(intent.getStringExtra("action"))
                    .enqueue(WidgetManager.nullCallback);
        }
    }
}
