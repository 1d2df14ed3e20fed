/*
 * Builds and posts one Wear notification: a main card whose tap opens MainCardActivity, carrying a
 * second full-screen page that shows PlayPauseActivity. The page is built first because the card
 * embeds it through addPage.
 */
package com.cyvavex.robyte;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationManager {

    public static void sendNotification(Context context) {

        // A fixed id means each call replaces the earlier card instead of adding another.
        int notificationId = 1;
        // Build intent for notification content
        Intent viewIntent = new Intent(context, PlayPauseActivity.class);
        // Both pending intents use request code 0, but they target different activities, so they
        // do not overwrite each other.
        PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0, viewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The display intent renders PlayPauseActivity inside the page, filling the screen.
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setDisplayIntent(viewPendingIntent).setCustomSizePreset(NotificationCompat.WearableExtender.SIZE_FULL_SCREEN);

        // The page has no icon or text because it is never posted by itself, only added to the
        // card.
        Notification viewNotification = new NotificationCompat.Builder(context).extend(wearableExtender)
                .build();


        
        // Build intent for notification content
        Intent viewCardIntent = new Intent(context, MainCardActivity.class);
        PendingIntent viewCardPendingIntent =
                PendingIntent.getActivity(context, 0, viewCardIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.WearableExtender wearableExtender1 = new NotificationCompat.WearableExtender()
                .addPage(viewNotification)
                .setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.card_bg));

        // Only this card is passed to notify.
        Notification cardNotification = new NotificationCompat.Builder(context)
                .extend(wearableExtender1).setContentIntent(viewCardPendingIntent)
                .setContentText(context.getText(R.string.main_card_text))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getText(R.string.main_card_title)).build();

                // Get an instance of the NotificationManager service
                NotificationManagerCompat notificationManager =
                        NotificationManagerCompat.from(context);

                // Issue the notification with the notification manager.
                notificationManager.notify(notificationId, cardNotification);
    }
}
