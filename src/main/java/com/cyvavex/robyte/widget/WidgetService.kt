package com.cyvavex.robyte.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.cyvavex.robyte.appwidget.ButtonsProvider
import com.cyvavex.robyte.appwidget.ChannelsProvider
import com.cyvavex.robyte.appwidget.DpadProvider
import com.cyvavex.robyte.appwidget.PlayPauseProvider
import com.cyvavex.robyte.appwidget.VolumeProvider

class WidgetService {

    companion object {
        /**
         * Sends each provider the standard update broadcast for its placed widgets, so its
         * onUpdate rebuilds them. Providers with no placed widget are skipped.
         */
        fun reloadAllWidgets(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            val providers = listOf(
                ButtonsProvider::class.java, DpadProvider::class.java, PlayPauseProvider::class.java,
                VolumeProvider::class.java, ChannelsProvider::class.java
            )
            for (provider in providers) {
                val ids = manager.getAppWidgetIds(ComponentName(context, provider))
                if (ids.isEmpty()) {
                    continue
                }
                val intent = Intent(context, provider)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                context.sendBroadcast(intent)
            }
        }
    }
}
