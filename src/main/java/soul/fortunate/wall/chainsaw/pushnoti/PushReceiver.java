/*
 * Decides on each alarm broadcast whether to post the daily reminder. DataHelper is asked twice,
 * before and after its shuffle, and only the second answer calls showNotification.
 * showNotification then sets up the channel, a tap intent to SplashActivity and the notification.
 */
package soul.fortunate.wall.chainsaw.pushnoti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.screens.SplashActivity;

/**
 * Runs on PushMgr's daily alarm. If no photo is dated today, some of the oldest are made today's;
 * then, if a photo of today exists, a notification opening the app is posted.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * A fixed id, so a new reminder replaces one still in the shade instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DataHelper.getInstance().checkHaveNewPhoto()) {
            // Skipped when today already has a photo, so shuffleDB is called at most once per
            // broadcast.
            DataHelper.getInstance().shuffleDB();
        }
        // Still false on an empty database, so nothing is posted then.
        if (DataHelper.getInstance().checkHaveNewPhoto()) {
            showNotification(context);
        }
    }

    private void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id doubles as its visible name.
        String channelId = context.getString(R.string.push_channel);
        // Channels exist from API 26; creating one whose id already exists keeps that channel, so
        // repeating this on every alarm adds no second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a receiver's context start an activity; CLEAR_TOP drops any activities
        // above a SplashActivity already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.push_title))
                .setContentText(context.getString(R.string.push_text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
