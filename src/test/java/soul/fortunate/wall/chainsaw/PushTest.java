/*
 * Tests the daily notification path: SplashActivity registering an alarm for PushReceiver, then
 * PushReceiver.onReceive run directly on an empty and then a filled database. The receiver is
 * called on the test thread, so its effects on DataHelper and on the NotificationManager can be
 * checked right after each call.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.pushnoti.PushReceiver;
import soul.fortunate.wall.chainsaw.screens.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // J15: SplashActivity schedules the daily alarm for PushReceiver.
    @Test
    public void splashSchedulesAlarm() {
        Flow.launch();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm must be scheduled, and its PendingIntent's saved intent names
        // PushReceiver.
        assertEquals(1, scheduled.size());
        assertEquals(PushReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    // J15: the alarm posts nothing on an empty database, else moves 3-8 oldest to today and posts a notification opening the app.
    @Test
    public void alarmMovesOldestToTodayAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent(app, PushReceiver.class);
        new PushReceiver().onReceive(app, alarm);
        // On an empty database the receiver has nothing to move and posts nothing.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Nine photos dated 2020-01-01 to 2020-01-09, so t/1 is the oldest and t/9 the newest; one
        // digit keeps each date valid.
        for (int i = 1; i <= 9; i++) {
            DataHelper.getInstance().insertPhoto(new PhotoModel("http://localhost/o/" + i, "http://localhost/t/" + i,
                    "2020-01-0" + i, "old"));
        }
        new PushReceiver().onReceive(app, alarm);
        assertTrue(DataHelper.getInstance().checkHaveNewPhoto());
        // Moved photos carry today in yyyy-MM-dd, the same form as the inserted dates, and so lead
        // getPhotoList.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<PhotoModel> list = DataHelper.getInstance().getPhotoList();
        int n = 0;
        while (today.equals(list.get(n).getCreated())) n++;
        assertTrue(n >= 3 && n <= 8);
        HashSet<String> leading = new HashSet<>();
        HashSet<String> oldest = new HashSet<>();
        // With n = 5, the leading thumbnails must be exactly t/1 to t/5, the five oldest; sets
        // ignore their order among the moved rows.
        for (int i = 0; i < n; i++) {
            leading.add(list.get(i).getThumbnail());
            oldest.add("http://localhost/t/" + (i + 1));
        }
        assertEquals(oldest, leading);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The single notification's content intent opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
