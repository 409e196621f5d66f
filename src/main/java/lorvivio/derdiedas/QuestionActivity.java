/*
 * Runs one quiz over a list of Word objects passed in the intent. onCreate reads the mode flags,
 * shows a title and toast, loads a banner ad, and shuffles the words unless told not to. It then
 * hands the words to a GameBoard, whose Round starts play. In a normal level, showFinish's next
 * button returns RESULT_OK with nextLevel true to the launching screen. Favorites and
 * today's-question runs get no buttons on the finish panel.
 */
package lorvivio.derdiedas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionActivity extends AppCompatActivity {

    AdView mAdView;
    ArrayList<Word> words;
    boolean isFavLevel = false;
    boolean isTodayQuestionLevel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        Intent i = getIntent();
        isFavLevel = i.getBooleanExtra("favLevel", false);
        isTodayQuestionLevel = i.getBooleanExtra("todayQuestion", false);
        // Defaults to 1 when the caller sends no level, as the favorites launch does; the value is
        // only used in the title.
        int level = i.getIntExtra("level", 1);
        this.words = (ArrayList<Word>) i.getSerializableExtra("words");

        String levelStr;
        if (isFavLevel) {
            levelStr = getString(R.string.favLevel);
            // An empty favorites list never reaches GameBoard: the quiz layout is hidden and the
            // scroll view's content replaced by a fixed help text. The early return also skips the
            // title, the ad and the toast.
            if (words.isEmpty()) {
                findViewById(R.id.questionLL).setVisibility(View.GONE);
                TextView emptyFavTV = new TextView(this);
                emptyFavTV.setText("في هذه الصفحة يمكنك التمرن على الكلمات المُفضّلة." +
                        " لإضافة كلمة معيّنة للكلمات المُفضّلة قم بالنقر على أيقونة القلب التي" +
                        " تظهر بجانب الكلمة خلال اللعب،" +
                        " عند النقر سيمتلئ القلب باللون الزهري. أما إزالة كلمة من الكلمات" +
                        " المفضلة فتكون بالنقر على أيقونة القلب الممتلئ.");
                emptyFavTV.setTextSize(24);
                ((ScrollView) findViewById(R.id.questionSV)).removeAllViews();
                ((ScrollView) findViewById(R.id.questionSV)).addView(emptyFavTV);
                return;
            }
        } else if (isTodayQuestionLevel) {
            levelStr = "أسئلة اليوم";
        } else {
            levelStr = getString(R.string.level) + " " + level;
        }

        TextView levelTV = this.findViewById(R.id.levelTV);
        levelTV.setText(levelStr);
        levelTV.setVisibility(View.VISIBLE);
        // The toast repeats the title in every mode except today's questions.
        if (!isTodayQuestionLevel) {
            Toast.makeText(getBaseContext(), levelStr, Toast.LENGTH_LONG).show();
        }

        // Look up the AdView as a resource and load a request.
        mAdView = this.findViewById(R.id.adViewInQuestionActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        boolean doNotShuffle = i.getBooleanExtra("doNotShuffle", false);
        // Shuffling reorders the list in place before GameBoard receives it, so the caller's order
        // is kept only when doNotShuffle is true.
        if (!doNotShuffle)
            Collections.shuffle(words);

        GameBoard gb = new GameBoard(this, words);
        gb.Round();

    }

    public void showFinish() {
        findViewById(R.id.finishLL).setVisibility(View.VISIBLE);
        Button backBtn = findViewById(R.id.backBtn);
        Button nextLevelBtn = findViewById(R.id.nextLevelBtn);
        // These two modes have no level to continue, so both buttons are hidden and the panel
        // offers no way forward.
        if (isTodayQuestionLevel || isFavLevel) {
            backBtn.setVisibility(View.GONE);
            nextLevelBtn.setVisibility(View.GONE);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                    // caller starts nothing.
                    QuestionActivity.this.finish();
                }
            });

            nextLevelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putExtra("nextLevel", true);
                    // LevelsActivity and MainActivity check for this RESULT_OK and nextLevel extra
                    // before starting the next level.
                    QuestionActivity.this.setResult(Activity.RESULT_OK, data);
                    QuestionActivity.this.finish();
                }
            });
        }
    }
}
