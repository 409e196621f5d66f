/*
 * Robolectric tests for the daily-questions feature: its settings screen, the alarm receiver and
 * the quiz it opens. Pressing start in TodayWordActivity sets the stored working flag and
 * schedules an alarm aimed at TodayWordAlarmReceiver. The spinners store frequency and word count
 * in Settings. receiveAlarm runs the receiver directly, reads notification 999 and returns the
 * last intent of its content stack. That intent then starts QuestionActivity. When the working
 * flag is off, the receiver posts nothing and schedules nothing.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TodayQuestionTest {

    private Lang90Application app;
    private Settings settings;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = (Lang90Application) RuntimeEnvironment.getApplication();
        settings = app.settings;
        // Shadow of the system alarm manager, used to read what the screen or receiver scheduled.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Allows one minute of slack because the alarm is computed from the clock at scheduling time,
     * slightly before this check runs.
     */
    private void assertAlarmForReceiver(long at) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs(), 60_000);
        assertEquals(TodayWordAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsStartStopAndRememberTheSpinners() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.today).performClick();
        TodayWordActivity today = Robolectric.buildActivity(TodayWordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Button startStop = today.findViewById(R.id.startStopBtn);
        assertEquals(today.getString(R.string.start_question_word), startStop.getText().toString());
        assertEquals(View.GONE, today.findViewById(R.id.frequencyLL).getVisibility());

        // Starting sets the working flag, shows the frequency and count settings, and schedules an
        // alarm due now.
        startStop.performClick();
        assertTrue(settings.getIsTodayQuestionWorking());
        assertEquals(today.getString(R.string.stop_question_word), startStop.getText().toString());
        assertEquals(View.VISIBLE, today.findViewById(R.id.frequencyLL).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.wordsCountLL).getVisibility());
        assertAlarmForReceiver(System.currentTimeMillis());

        ((Spinner) today.findViewById(R.id.freqSpinner)).setSelection(2);
        ((Spinner) today.findViewById(R.id.todayQuestionCountSpinner)).setSelection(2);
        // Spinner selection callbacks are delivered through the main looper, so it must be idled
        // before Settings is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, settings.getTodayQuestionFreq());
        // Position 2 maps to a frequency of 6 and a count of 10.
        assertEquals(10, settings.getTodayQuestionCount());
        // A new settings screen restores both spinners from the stored values.
        TodayWordActivity again = Robolectric.setupActivity(TodayWordActivity.class);
        assertEquals(2, ((Spinner) again.findViewById(R.id.freqSpinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.todayQuestionCountSpinner)).getSelectedItemPosition());

        startStop.performClick();
        assertFalse(settings.getIsTodayQuestionWorking());
        assertEquals(View.GONE, today.findViewById(R.id.wordsCountLL).getVisibility());
    }

    private Intent receiveAlarm() {
        // Called directly instead of firing the alarm, so the notification and the next alarm
        // appear synchronously.
        new TodayWordAlarmReceiver().onReceive(app, new Intent(app, TodayWordAlarmReceiver.class));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(999);
        // No notification means the receiver did nothing, which the switched-off test relies on.
        if (notification == null)
            return null;
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The pending intent holds a stack of activity intents; the last one is the quiz it opens.
        Intent open = stack[stack.length - 1];
        String first = words(open).get(0).getWord();
        // The notification text asks about the first word, which is followed by the question mark.
        assertTrue(shadowOf(notification).getContentText().toString().contains(" " + first + "؟"));
        assertTrue(open.getBooleanExtra("todayQuestion", false));
        assertTrue(open.getBooleanExtra("doNotShuffle", false));
        return open;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Word> words(Intent intent) {
        return (ArrayList<Word>) intent.getSerializableExtra("words");
    }

    @Test
    public void alarmPostsRandomWordsUpToTheSavedLevelAndSetsTheNext() {
        settings.setIsTodayQuestionWorking(true);
        settings.setTodayQuestionCount(5);
        settings.setTodayQuestionFreq(3);
        settings.setLevel(3);
        Intent open = receiveAlarm();
        ArrayList<String> upToLevel3 = new ArrayList<>();
        for (int level = 1; level <= 3; level++)
            for (Word word : app.dbManager.getWordsByLevel(level))
                upToLevel3.add(word.getWord());
        assertEquals(5, words(open).size());
        for (Word word : words(open))
            assertTrue(upToLevel3.contains(word.getWord()));
        assertTrue(open.getBooleanExtra("prevLevel", false));
        // After posting, the receiver schedules the next alarm the set number of hours ahead, here
        // 3 × 3,600,000 ms.
        assertAlarmForReceiver(System.currentTimeMillis() + 3 * 3600_000L);
    }

    @Test
    public void wholeLevelQuestionsOpenTheTodayQuizWithoutFinishButtons() {
        settings.setIsTodayQuestionWorking(true);
        // The LAST_LEVEL count selects the whole saved level in database order instead of random
        // words, and leaves out the prevLevel extra.
        settings.setTodayQuestionCount(TodayWordActivity.LAST_LEVEL);
        settings.setLevel(3);
        Intent open = receiveAlarm();
        assertEquals("Tisch", words(open).get(0).getWord());
        assertEquals("Zeitung", words(open).get(1).getWord());
        assertFalse(open.hasExtra("prevLevel"));

        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, open).setup().get();
        assertEquals("أسئلة اليوم", ((TextView) quiz.findViewById(R.id.levelTV)).getText().toString());
        // The today quiz shows its own title and no level toast.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("Tisch", ((TextView) quiz.findViewById(R.id.questionTV)).getText().toString());
        QuizTest.answerRight(quiz);
        QuizTest.tapNext(quiz);
        QuizTest.answerRight(quiz);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishLL).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.backBtn).getVisibility());
        // Neither back nor next level is offered when the today quiz finishes.
        assertEquals(View.GONE, quiz.findViewById(R.id.nextLevelBtn).getVisibility());
    }

    @Test
    public void alarmDoesNothingWhenSwitchedOff() {
        assertNull(receiveAlarm());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
