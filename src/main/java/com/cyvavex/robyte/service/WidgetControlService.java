/*
 * Turns widget intents into remote commands: each intent's "action" extra either launches the
 * channel named in its "channel" extra or queues a key press. If widgets are not purchased and the
 * trial has expired, it opens the store instead of sending anything. On Android O and later, each
 * intent is handled as a foreground service, using a notification on the channel that
 * createNotificationChannels sets up, and foreground is dropped once the command is dispatched.
 */
package com.cyvavex.robyte.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.StoreActivity;

import java.util.Calendar;

import org.simpleframework.xml.stream.NodeException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WidgetControlService extends IntentService {


    /**
     * Notification id passed to startForeground; Android rejects an id of zero, so it must stay
     * nonzero.
     */
    private static int SERVICE_ID = 203;

    public WidgetControlService() {
        super(WidgetControlService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Run in the foreground on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(this);
            // The channel id must match the one created in createNotificationChannels, or the
            // notification has no channel on O and later.
            Notification notification =
                    new NotificationCompat.Builder(this, "RobyteWidget")
                            .setContentTitle("RoByte")
                            .setContentText("Handling Widget Commands...")
                            .build();
            startForeground(SERVICE_ID, notification);
        }

        // Bring up the store if the trial has expired.
        Log.v("WidgetControlService", "intent recvd: " + intent.getStringExtra("action"));
        if (!StoreService.getInstance(getApplicationContext()).isWidgetsPurchased() && StoreService.getInstance(getApplicationContext()).isTrialExpired(null)) {
            Intent new_intent = new Intent(getBaseContext(), StoreActivity.class);
            // Starting an activity from a service context, which is not an activity, requires a
            // new task.
            new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(new_intent);
        } else {
            // Send the command.
            String action = intent.getStringExtra("action");
            if (action.startsWith("channel")) {
                Log.v("WidgetControlService", "Launching channel: " + intent.getStringExtra("channel"));
                RobyteAppSingleton.getSingleton(getApplicationContext()).getService().launchChannel(intent.getStringExtra("channel"),
                        new NullCallback());
            } else {
                // The key press is stamped with the current wall-clock time in milliseconds.
                long nextKeyTime = Calendar.getInstance().getTimeInMillis();
                RobyteAppSingleton.getSingleton(getApplicationContext()).getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, action, nextKeyTime, false));
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Remove the service from the foreground.
            stopForeground(true);
        }
    }

    public static void createNotificationChannels(Context context) {
        // NotificationChannel exists only from API 26, so earlier versions return before touching
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel =
                new NotificationChannel(
                        "RobyteWidget",
                        "Robyte Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("Robyte Notifications");
        notificationChannel.setShowBadge(false);  // Removes notification dot on app.
        // A null sound and a single zero-length vibration keep the foreground notification silent.
        notificationChannel.setSound(null, null);
        notificationChannel.setVibrationPattern(new long[]{0});
        // Calling this on every intent is harmless because re-creating an existing channel id does
        // not duplicate it.
        manager.createNotificationChannel(notificationChannel);
    }

    class NullCallback implements Callback<Void> {

        @Override
        public void success(Void v, Response response) {
            Log.d("Retrofit Callback", "Call Success");
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Failures are logged only when the error has a cause nested two levels deep that is
            // not a NodeException; any other failure is dropped silently.
            if (retrofitError !=null && retrofitError.getCause()!= null && retrofitError.getCause().getCause()!=null && !(retrofitError.getCause().getCause() instanceof NodeException)) {
                Log.e("Retrofit Callback", "Call Failed", retrofitError);
            }
        }

    }

}
