/*
 * Home-screen widget that launches channels on a device. onUpdate hands the view and click setup
 * for each widget instance to ChannelsConfiguration.buildChannelViews. onReceive checks for an
 * "action" extra and for the widget purchase or trial, then launches the channel named in the
 * "channel" extra over ECP2 or the REST service.
 */
package com.cyvavex.robyte.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.amazon.insights.core.util.StringUtil;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.StoreActivity;
import com.cyvavex.robyte.WidgetManager;
import com.cyvavex.robyte.appwidget.configuration.ChannelsConfiguration;
import com.cyvavex.robyte.model.NullCallback;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;

public class ChannelsProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_channels);
            // The returned views replace the local ones, so whatever buildChannelViews attaches is
            // what updateAppWidget publishes for this instance.
            views = ChannelsConfiguration.buildChannelViews(views, context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only the presence of the "action" extra is checked here and its value is never sent. The
        // system widget broadcasts handled by super lack this extra and stop at this line.
        if(StringUtil.isNullOrEmpty(intent.getStringExtra("action"))) return;
        if(!StoreService.getInstance(context).isWidgetsPurchased())
            if(StoreService.getInstance(context).isTrialExpired(null)){
                Intent configActivityIntent = new Intent(context, StoreActivity.class);
                configActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configActivityIntent);
                return;
            }
        if (ECP2Service.Companion.shouldUseEcp2()) {
            // getStringExtra yields null when the click intent has no "channel" extra, and that
            // null is passed on as the channel.
            ECP2Service.Companion.getInstance(context).launchChannel(intent.getStringExtra("channel"), NullCallback.Companion.getNullCallback());
        } else {
            WidgetManager.createRestService(context)
                    .launchChannel(intent.getStringExtra("channel"))
                    .enqueue(WidgetManager.nullCallback);
        }
    }
}
