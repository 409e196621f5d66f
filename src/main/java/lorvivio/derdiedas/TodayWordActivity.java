/*
 * Lets the user switch the recurring word question on or off and choose how often it comes and how
 * many words it uses, storing each choice in the shared application Settings. Turning it on saves
 * the flag, refreshes the views and schedules a first broadcast to TodayWordAlarmReceiver, which
 * then reschedules itself. Turning it off only clears the flag; the receiver ends the chain when
 * it next fires and finds the flag off. The spinner listeners convert positions to stored values,
 * and updateFreqSpinner and updateCountSpinner convert stored values back to positions on start.
 */
package lorvivio.derdiedas;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Calendar;

public class TodayWordActivity extends AppCompatActivity {

    /**
     * Sentinel count meaning the whole current level rather than a random sample. The receiver
     * compares against it to choose between loading the level and picking N random words, so no
     * real count option may share this value.
     */
    public static final int LAST_LEVEL = 99;

    Settings settings;

    /**
     * Local copy of the stored flag so each click can flip it; loaded from Settings in onCreate.
     */
    boolean isServiceWorking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todayword);

        this.settings = ((Lang90Application) getApplication()).settings ;

        Button startStopBtn = findViewById(R.id.startStopBtn);

        isServiceWorking = settings.getIsTodayQuestionWorking();

        // Sets the button text and shows or hides the option rows to match the stored state before
        // any click.
        updateViews(isServiceWorking);

        startStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped, saved, and then the views are refreshed, so the receiver
                // reads the new value from Settings when the alarm fires.
                isServiceWorking = !isServiceWorking;
                settings.setIsTodayQuestionWorking( isServiceWorking );
                updateViews(isServiceWorking);

                if( isServiceWorking ){

                    Intent intent = new Intent(getBaseContext(), TodayWordAlarmReceiver.class);

                    // Request code 0 and the same receiver intent match the PendingIntent the
                    // receiver builds for rescheduling, so this alarm replaces any one still
                    // pending from the chain instead of starting a second chain.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);

                    AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);

                    final Calendar TIME = Calendar.getInstance();

                    // Adding zero days leaves TIME at the current moment, so the first question is
                    // due right away; the receiver spaces out the later ones.
                    TIME.add(Calendar.DAY_OF_WEEK, 0 );

                    alarmManager.set(AlarmManager.RTC_WAKEUP, TIME.getTimeInMillis(), pendingIntent);
                }
            }
        });


        int curFreq = settings.getTodayQuestionFreq();
        updateFreqSpinner(curFreq);

        Spinner freqSpinner = findViewById(R.id.freqSpinner);

        freqSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, and any position not listed, means every 24 hours. For example,
                // position 2 stores 6, so the receiver schedules the next question 6 hours after
                // each one.
                int freq = 24;
                switch (position){
                    case 1: freq = 12; break;
                    case 2: freq = 6; break;
                    case 3: freq = 3; break;
                    case 4: freq = 1; break;
                }
                settings.setTodayQuestionFreq(freq);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        int todayQuestionCount = settings.getTodayQuestionCount();
        updateCountSpinner(todayQuestionCount);



        Spinner countSpinner = findViewById(R.id.todayQuestionCountSpinner);

        countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores one word, and position 3 stores LAST_LEVEL, which means the
                // whole level.
                int todayCount = 1;
                switch (position){
                    case 1: todayCount = 5; break;
                    case 2: todayCount = 10; break;
                    case 3: todayCount = LAST_LEVEL; break;
                }
                settings.setTodayQuestionCount(todayCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }

     /**
      * Shows the frequency and count rows only while the question is on. The parameter shadows the
      * field, so callers pass in the state to display.
      */
     void updateViews(boolean isServiceWorking){

         Button startStopBtn = findViewById(R.id.startStopBtn);

         if( isServiceWorking ) {
            startStopBtn.setText(getString(R.string.stop_question_word));

             findViewById(R.id.frequencyLL).setVisibility(View.VISIBLE);
             findViewById(R.id.wordsCountLL).setVisibility(View.VISIBLE);
         }
         else {
            startStopBtn.setText(getString(R.string.start_question_word));

             findViewById(R.id.frequencyLL).setVisibility(View.GONE);
             findViewById(R.id.wordsCountLL).setVisibility(View.GONE);
         }
    }

    /**
     * Inverse of the frequency listener. A stored 6 selects position 2, while 24 or any value
     * outside the list selects position 0.
     */
    void updateFreqSpinner(int currentFreq){
        int index = 0;
        switch (currentFreq){
            case 12: index = 1; break;
            case 6: index = 2; break;
            case 3: index = 3; break;
            case 1: index = 4; break;
            default: index = 0;
        }
        ((Spinner)findViewById(R.id.freqSpinner)).setSelection(index);
    }

    /**
     * Inverse of the count listener. A stored 1, or any count not in the list, selects position 0.
     */
    void updateCountSpinner(int count){
        int index = 0;
        switch (count){
            case 5: index = 1; break;
            case 10: index = 2; break;
            case LAST_LEVEL: index = 3; break;
            default: index = 0;
        }
        ((Spinner)findViewById(R.id.todayQuestionCountSpinner)).setSelection(index);
    }
}
