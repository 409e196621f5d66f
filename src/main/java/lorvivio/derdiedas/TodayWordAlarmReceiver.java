/*
 * Runs on each alarm, posts a notification that opens QuestionActivity with words from the user's
 * current level, and then schedules the next alarm. It reads the on/off flag, level, count and
 * frequency from the shared Settings and gets the words from the application's DBManager. If the
 * flag is off it returns before doing anything, which ends the self-rescheduling chain that
 * TodayWordActivity starts.
 */
package lorvivio.derdiedas;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;

public class TodayWordAlarmReceiver extends BroadcastReceiver {

    Settings settings;

    DBManager dbManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        settings = ((Lang90Application) context.getApplicationContext()).settings;

        if (!settings.getIsTodayQuestionWorking()) {
            return;
        }

        dbManager = ((Lang90Application)context.getApplicationContext()).dbManager;

        int level = settings.getLevel();

        int todayWordsCount = settings.getTodayQuestionCount();

        // A count of LAST_LEVEL loads every word of the level. Any other count asks for that many
        // random words; for example, a count of 5 calls getRandomNWords(level, 5).
        ArrayList<Word> words = ( todayWordsCount == TodayWordActivity.LAST_LEVEL ) ? dbManager.getWordsByLevel(level) :
                dbManager.getRandomNWords( level, todayWordsCount );

        Intent notificationIntent = new Intent(context, QuestionActivity.class);

        // The prevLevel extra is set only for a random sample, not for a whole level.
        if( todayWordsCount != TodayWordActivity.LAST_LEVEL )
            notificationIntent.putExtra( "prevLevel" , true );

        notificationIntent.putExtra("words", words);

        notificationIntent.putExtra( "todayQuestion" , true );

        notificationIntent.putExtra( "doNotShuffle" , true );

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Places the parent chain declared for MainActivity beneath QuestionActivity in the task
        // that the notification opens.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 0, so the notification carries the newest word list.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.mipmap.ic_launcher);

        builder.setContentTitle(context.getResources().getString(R.string.today_question));

        // The text shows the first word, so the word list must hold at least one entry.
        builder.setContentText(context.getString(R.string.today_question_title) + " " + words.get(0).getWord() + "؟ اضغط وحاول الإجابة");

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setAutoCancel( true );

        // With the fixed id 999, each new question replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(999, builder.build());


        // schedule the next question after the chosen frequency in hours
        Intent serviceIntent = new Intent(context, TodayWordAlarmReceiver.class);

        PendingIntent pendingIntent2 =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        serviceIntent,
                        0
                );

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        final Calendar TIME = Calendar.getInstance();

        // Adds the chosen frequency in hours, rolling into the next day when needed. For example,
        // a frequency of 12 at 20:00 gives 08:00 the next day.
        TIME.add(Calendar.HOUR_OF_DAY, settings.getTodayQuestionFreq() );

        // Same receiver intent and request code as the activity's alarm, so this replaces any
        // pending alarm instead of adding a second chain.
        alarmManager.set(AlarmManager.RTC_WAKEUP, TIME.getTimeInMillis(), pendingIntent2);
    }
}
