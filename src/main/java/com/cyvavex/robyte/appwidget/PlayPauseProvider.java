/*
 * Media widget whose rewind, play and fast-forward buttons send Rev, Play and Fwd key presses to a
 * device. onUpdate binds each button to a broadcast back to this provider, with the key name in an
 * "action" extra. onReceive forwards that name over ECP2 or the REST service after the widget
 * purchase or trial check, and opens the store instead when that check fails.
 */
package com.cyvavex.robyte.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.amazon.insights.core.util.StringUtil;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.StoreActivity;
import com.cyvavex.robyte.WidgetManager;
import com.cyvavex.robyte.model.NullCallback;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;

public class PlayPauseProvider extends AppWidgetProvider {
    public static final String PlayPause = "ROKUBYTE_PLAY_PAUSE";
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.v("widget", "onUpdate called");
        for (int appWidgetId : appWidgetIds) {
            Log.v("widget", "processing appwidget");
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_playpause);
            // The post-increments give request codes 8, 9 and 10, one per button, so each
            // PendingIntent keeps its own key extra instead of all buttons sharing one token.
            int id  = 8;
            Intent configIntent = new Intent(context, PlayPauseProvider.class);
            configIntent.putExtra("action", "Rev");
            views.setOnClickPendingIntent(R.id.rw,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, PlayPauseProvider.class);
            configIntent.putExtra("action", "Play");
            views.setOnClickPendingIntent(R.id.playpause,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, PlayPauseProvider.class);
            configIntent.putExtra("action", "Fwd");
            views.setOnClickPendingIntent(R.id.ff,
                    PendingIntent.getBroadcast(context, id++, configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Button intents are built from a component without an Intent action, so for clicks this
        // logs null. The key lives in the "action" extra.
        Log.v("widget", "onrecieve " + intent.getAction());
        if(StringUtil.isNullOrEmpty(intent.getStringExtra("action"))) return;
        // The store opens only when widgets are unpaid and the trial has expired. The receiver
        // then returns without sending the key.
        if(!StoreService.getInstance(context).isWidgetsPurchased())
            if(StoreService.getInstance(context).isTrialExpired(null)){
                Intent configActivityIntent = new Intent(context, StoreActivity.class);
                configActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configActivityIntent);
                return;
            }
        // The same key name goes to whichever transport is active. Both calls hand the result to a
        // shared callback, and nothing here reads it.
        if (ECP2Service.Companion.shouldUseEcp2()) {
            ECP2Service.Companion.getInstance(context).sendCommand("key-press", intent.getStringExtra("action"), "", NullCallback.Companion.getNullCallback());
        } else {
            WidgetManager.createRestService(context)
                    .keyPress(intent.getStringExtra("action"))
                    .enqueue(WidgetManager.nullCallback);
        }
    }
}
