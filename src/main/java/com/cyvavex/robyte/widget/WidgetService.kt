package com.cyvavex.robyte.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.cyvavex.robyte.appwidget.ButtonsProvider
import com.cyvavex.robyte.appwidget.ChannelsProvider
import com.cyvavex.robyte.appwidget.DpadProvider
import com.cyvavex.robyte.appwidget.PlayPauseProvider
import com.cyvavex.robyte.appwidget.VolumeProvider

class WidgetService {

    companion object {
        /**
         * Has each provider rebuild its placed widgets through its own onUpdate, called directly:
         * an update broadcast could reach other providers too where a host matches it by action
         * alone (Robolectric does). Providers with no placed widget are skipped.
         */
        fun reloadAllWidgets(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            // A provider left out of this list is never reloaded here.
            val providers = listOf(
                ButtonsProvider::class.java, DpadProvider::class.java, PlayPauseProvider::class.java,
                VolumeProvider::class.java, ChannelsProvider::class.java
            )
            for (provider in providers) {
                // The ids of this provider's placed widgets; an empty array when none are placed.
                val ids = manager.getAppWidgetIds(ComponentName(context, provider))
                if (ids.isNotEmpty()) {
                    // A fresh instance on each call, so every provider needs an accessible
                    // no-argument constructor, or newInstance throws.
                    provider.getDeclaredConstructor().newInstance().onUpdate(context, manager, ids)
                }
            }
        }
    }
}
