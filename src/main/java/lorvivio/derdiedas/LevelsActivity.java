/*
 * Builds a level-picker screen each time it resumes, from the unlocked level in Settings and the
 * level count from DBManager. It fills levelsLL with a heading and rows of five numbered buttons,
 * and reverses each row so the numbers run right to left. Unlocked buttons call play, which starts
 * QuestionActivity for that level and records it in playedLevel. onActivityResult then uses
 * playedLevel to start the following level.
 */
package lorvivio.derdiedas;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LevelsActivity extends AppCompatActivity {
    static final int PREV_LEVEL_MODE = 1;
    static final int NUMBER_OF_BUTTONS_IN_LINE = 5;

    DBManager dbManager;
    Settings settings;
    int level;
    int levelAmount;
    /**
     * Level most recently started by play; onActivityResult adds one to it for the next-level
     * step.
     */
    int playedLevel;

    @Override
    protected void onResume() {
        super.onResume();
        this.dbManager = ((Lang90Application) getApplication()).dbManager;
        this.settings = ((Lang90Application) getApplication()).settings;
        level = settings.getLevel();
        levelAmount = dbManager.getMaxLevel();
        Log.d("level", "kkk" + String.valueOf(level));

        LinearLayout lineLL = new LinearLayout(this);
        String[] color = ((Lang90Application) getApplication()).levelColors;
        LinearLayout levelLL = findViewById(R.id.levelsLL);
        // onResume runs on every return to this screen, so the old heading and rows are cleared
        // before rebuilding; without this each visit would append another copy.
        levelLL.removeAllViews();

        TextView chooseTV = new TextView(this);

        chooseTV.setText(getString(R.string.choose));
        chooseTV.setTextSize(24);
        chooseTV.setGravity(Gravity.RIGHT);

        LinearLayout.LayoutParams lParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lParams.bottomMargin = 10;
        chooseTV.setLayoutParams(lParams);
        chooseTV.setTypeface(Typeface.DEFAULT_BOLD);

        levelLL.addView(chooseTV);
        levelLL.addView(lineLL);
        for (int i = 1; i <= levelAmount; ++i) {
            Button lev = new Button(this);
            lev.setText(String.valueOf(i));
            LinearLayout.LayoutParams buttonLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            buttonLayoutParams.weight = 1f;
            lev.setLayoutParams(buttonLayoutParams);


            // Example with level 3: buttons 1 to 3 are active, and 4 and up are gray and disabled
            // with no listener.
            if (i > level) {
                lev.setEnabled(false);
                lev.setBackgroundColor(Color.GRAY);
            } else {
                // Color cycles by level number modulo the palette length, so level 1 takes palette
                // index 1.
                lev.setBackgroundColor(Color.parseColor(color[i % (color.length)]));

                lev.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The level number is read back from the button's own text, so the label
                        // must stay a plain integer.
                        play(Integer.valueOf(((TextView) v).getText().toString()));
                    }
                });
            }

            lineLL.addView(lev);
            // After every fifth button the full row is reversed and a fresh row started; with 12
            // levels the rows read 5..1, 10..6 and 12 11.
            if (i % NUMBER_OF_BUTTONS_IN_LINE == 0) {
                reverseLLElements(lineLL);
                lineLL = new LinearLayout(this);
                levelLL.addView(lineLL);
            }

        }
        // The last, possibly partial row is reversed here and right-aligned, so a short row such
        // as 12 11 sits at the right edge.
        reverseLLElements(lineLL);
        lineLL.setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PREV_LEVEL_MODE) {
            if (resultCode == RESULT_OK) {
                boolean nextLevel=data.getBooleanExtra("nextLevel", false);
                if(nextLevel) {
                    // onResume has not yet reread the level that the finished quiz saved.
                    level = settings.getLevel();
                    // Example: after finishing level 4 from this screen, level 5 starts; the
                    // reread above makes play's prevLevel test compare against the saved level.
                    play(playedLevel+1);
                }
            }
        }
    }

    /**
     * reverses the order of the items of the given LinearLayout
     *
     * @param ll the given LinearLayout we want to reverse
     */
    private void reverseLLElements(LinearLayout ll) {
        ArrayList<View> a = new ArrayList<View>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            a.add(ll.getChildAt(i));
        }
        ll.removeAllViews();
        for (int i = a.size() - 1; i >= 0; i--) {
            ll.addView(a.get(i));
        }
    }

    private void play(int levelPlayed) {
        // Finishing the last level asks for levelAmount + 1, which returns here without starting
        // anything.
        if (levelPlayed > this.levelAmount) {
            return;
        }
        Intent myIntent = new Intent(LevelsActivity.this, QuestionActivity.class);
        myIntent.putExtra("words", dbManager.getWordsByLevel(levelPlayed));
        // prevLevel is false only for the current unlocked level when it is not the final one;
        // with level 3 of 10, playing 3 sends false and playing 2 sends true, and with level 10 of
        // 10, playing 10 sends true.
        myIntent.putExtra("prevLevel", !(levelPlayed == level && level != levelAmount));
        myIntent.putExtra("level", levelPlayed);
        playedLevel=levelPlayed;
        startActivityForResult(myIntent, PREV_LEVEL_MODE);
    }
}
