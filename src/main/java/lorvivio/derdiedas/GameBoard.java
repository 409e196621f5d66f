/*
 * Runs a der/die/das quiz over a fixed word list. The constructor wires the three article buttons
 * to checkAnswer. Round shows words[currentWordIndex], clears the result views and rewires the
 * meaning, favourite and sound buttons. A correct answer locks the round, reveals the meaning and
 * explanation, then either finishes the level on the last word or advances the index and adds a
 * Next button that calls Round again. A wrong answer only reports the mistake, so the user can
 * retry.
 */
package lorvivio.derdiedas;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GameBoard extends BaseGameBoard {
    /**
     * The constructor does not call Round; the first word appears only once the caller invokes it.
     */
    public GameBoard(final QuestionActivity activity, final ArrayList<Word> w) {
        super(activity, w);

        this.activity.findViewById(R.id.derBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(Word.Article.der);
            }
        });
        this.activity.findViewById(R.id.dieBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(Word.Article.die);
            }
        });
        this.activity.findViewById(R.id.dasBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(Word.Article.das);
            }
        });
    }

    public void Round()  {
        // Unlocks the article buttons that a correct answer locked.
        alreadyAnswered = false;
        // Needs a non-empty list; the index was already advanced before Next was pressed.
        currentWord = words.get(currentWordIndex);
        ((TextView) activity.findViewById(R.id.questionTV)).setText(currentWord.getWord());
        ((TextView) activity.findViewById(R.id.resultTV)).setText("");
        ((TextView) activity.findViewById(R.id.meaningTV)).setText("");
        ((TextView) activity.findViewById(R.id.explanationTV)).setText("");
        ((LinearLayout) activity.findViewById(R.id.nextBtnLL)).removeAllViews();
        //SHOW MEANING BUTTON
        activity.findViewById(R.id.meaningBtn).setVisibility(View.VISIBLE);
        // Replaces the listener each round and reads currentWord at click time. Without a meaning
        // the button stays visible and does nothing.
        activity.findViewById(R.id.meaningBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String meaning = currentWord.getMeaning();
                if (meaning != null && !meaning.isEmpty()) {
                    ((TextView) activity.findViewById(R.id.meaningTV))
                            .setText(activity.getString(R.string.meaning) + " " + meaning);
                    v.setVisibility(View.GONE);
                }
            }
        });


        // The heart shows the stored favourite state, keyed by the word text.
        boolean isFav = settings.getIsFav(currentWord.getWord());
        if(isFav)
            activity.findViewById(R.id.addToFav).setBackgroundResource(R.drawable.filled_heart);
        else
            activity.findViewById(R.id.addToFav).setBackgroundResource(R.drawable.empty_heart);
        activity.findViewById(R.id.addToFav).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Re-reads the state on every tap instead of using the value captured above, so
                // repeated taps keep toggling.
                boolean isFav = settings.getIsFav(currentWord.getWord());
                if (isFav) {
                    activity.findViewById(R.id.addToFav).setBackgroundResource(R.drawable.empty_heart);
                } else {
                    activity.findViewById(R.id.addToFav).setBackgroundResource(R.drawable.filled_heart);
                }

                settings.setIsFav(currentWord.getWord(), !isFav);
            }
        });
        //SHOW OR HIDE SOUND BUTTON
        View playSpeakerView = activity.findViewById(R.id.playSound);
        if (currentWord.getSound() != null && !currentWord.getSound().isEmpty()) {
            // The sound column names a raw resource; id 0 means no such resource, and the speaker
            // is hidden.
            int soundResID = activity.getResources().getIdentifier(currentWord.getSound(), "raw", activity.getPackageName());
            if (soundResID != 0) {
                // The tag carries the resource id to the click listener below.
                playSpeakerView.setTag(soundResID);
                playSpeakerView.setVisibility(View.VISIBLE);
            } else {
                playSpeakerView.setVisibility(View.GONE);
            }

        } else {
            playSpeakerView.setVisibility(View.GONE);
        }

        playSpeakerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses playSound directly, so pronunciation plays even when muted.
                playSound((Integer) v.getTag());

            }
        });

    }

    private void checkAnswer(Word.Article chosenArticle) {
        // Ignores taps after a correct answer until the next Round; wrong answers never set the
        // flag, so retries work.
        if (this.alreadyAnswered)
            return;
        if (chosenArticle == currentWord.getArticle()) {
            correctAnswer(chosenArticle);
        } else {
            wrongAnswer(chosenArticle);
        }
    }

    private void correctAnswer(Word.Article chosenArticle) {
        this.alreadyAnswered = true;
        ((TextView) activity.findViewById(R.id.resultTV)).setText(chosenArticle.toString() + " " + activity.getString(R.string.correct));
        activity.findViewById(R.id.meaningBtn).setVisibility(View.GONE);

        String meaning = currentWord.getMeaning();
        if (meaning != null && !meaning.isEmpty()) {
            ((TextView) activity.findViewById(R.id.meaningTV))
                    .setText(activity.getString(R.string.meaning) + " " + meaning);
        }
        String explanation = currentWord.getExplanation();
        if (explanation != null && !explanation.isEmpty()) {
            ((TextView) activity.findViewById(R.id.explanationTV))
                    .setText(activity.getString(R.string.explanation) + " " + explanation);
        }

        // With 10 words, index 9 gives 9+1 == 10, which ends the level.
        if (this.currentWordIndex + 1 == words.size()) { // end of level
            playResultSound(R.raw.victory);
            activity.showFinish();
            // Intent extra prevLevel true means a replayed level, so the stored level is left
            // unchanged.
            if (!this.activity.getIntent().getBooleanExtra("prevLevel", false)) // because practice same level dont update level
                settings.setLevel(settings.getLevel() + 1);// next level
        } else {
            playResultSound(R.raw.correct);
            // Advanced now so the Next button's Round shows the following word.
            this.currentWordIndex++;
            Button nextRoundBTN = new Button(this.activity);
            nextRoundBTN.setText(this.activity.getString(R.string.next));
            nextRoundBTN.setBackgroundColor(Color.YELLOW);
            nextRoundBTN.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Every 10 clicks the app shows an ad
                    settings.setClicks(
                            (settings.getClicks() + 1) % (InterstitialAd.CLICKS_AD_LIMIT));
                    interstitialAd.showAdOrLoad( settings.getClicks());

                    Round();
                }
            });
            ((LinearLayout) activity.findViewById(R.id.nextBtnLL)).addView(nextRoundBTN);
        }
    }

    private void wrongAnswer(Word.Article chosenArticle) {
        // Leaves the round unlocked and reveals nothing, so the user can try another article.
        playResultSound(R.raw.wrong);
        ((TextView) activity.findViewById(R.id.resultTV)).setText(
                chosenArticle.toString() + " " + wrongAnswerStr
        );

    }

}
