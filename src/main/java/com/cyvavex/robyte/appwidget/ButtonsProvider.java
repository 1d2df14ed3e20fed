/*
 * Home-screen widget whose Back, Home, InstantReplay and Info buttons send key presses to a
 * device. onUpdate binds each button to a broadcast addressed back to this provider, with the key
 * name in an "action" extra. onReceive reads that extra and opens the store if widgets are unpaid
 * and the trial has expired; otherwise it forwards the key over ECP2 or the REST service.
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

public class ButtonsProvider extends AppWidgetProvider {

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_buttons);


            // Each click intent names this provider explicitly, so the broadcast returns to
            // onReceive below rather than reaching another receiver.
            Intent configIntent = new Intent(context, ButtonsProvider.class);
            configIntent.putExtra("action", "Back");
            // The post-increments give request codes 11 to 14. They must differ per button because
            // PendingIntent matching ignores extras. With one shared code, FLAG_UPDATE_CURRENT
            // would rewrite a single PendingIntent, and every button would send the last key,
            // Info.
            int i = 11;
            views.setOnClickPendingIntent(R.id.back_button,
                    PendingIntent.getBroadcast(context, i++/*request code*/,
                            configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, ButtonsProvider.class);
            configIntent.putExtra("action", "Home");
            views.setOnClickPendingIntent(R.id.home_button,
                    PendingIntent.getBroadcast(context, i++/*request code*/,
                            configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, ButtonsProvider.class);
            configIntent.putExtra("action", "InstantReplay");
            views.setOnClickPendingIntent(R.id.replay_button,
                    PendingIntent.getBroadcast(context,i++/*request code*/,
                            configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            configIntent = new Intent(context, ButtonsProvider.class);
            configIntent.putExtra("action", "Info");
            views.setOnClickPendingIntent(R.id.info_button,
                    PendingIntent.getBroadcast(context, i++,/*request code*/
                            configIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));


            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the system's widget broadcasts, such as updates that reach
        // onUpdate. Those carry no "action" extra, so the next line stops them.
        super.onReceive(context, intent);
        if(StringUtil.isNullOrEmpty(intent.getStringExtra("action"))) return;
        // The key is dropped and the store shown only when widgets are unpaid and the trial has
        // expired. NEW_TASK is needed because a receiver's context is not an activity.
        if(!StoreService.getInstance(context).isWidgetsPurchased())
            if(StoreService.getInstance(context).isTrialExpired(null)){
                Intent configActivityIntent = new Intent(context, StoreActivity.class);
                configActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configActivityIntent);
                return;
            }
        // The extra's value doubles as the key name, so "Back" from the click intent is sent as
        // the Back key press by either transport.
        if (ECP2Service.Companion.shouldUseEcp2()) {
            ECP2Service.Companion.getInstance(context).sendCommand("key-press", intent.getStringExtra("action"), "", NullCallback.Companion.getNullCallback());
        } else {
            WidgetManager.createRestService(context)
                    .keyPress(intent.getStringExtra("action"))
                    .enqueue(WidgetManager.nullCallback);
        }
    }

}
