/*
 * Robolectric tests for the quiz flow: starting a level from the home screen and the
 * daily-questions note shown past level 10. They also cover answering articles in
 * QuestionActivity, favourites, sounds, finishing or replaying a level, and interstitial ads. The
 * helpers build QuestionActivity from an intent carrying words, level, doNotShuffle and prevLevel
 * extras, so the word order is the database order. answerRight and tapNext drive one question at a
 * time by reading the shown word and clicking its article button, then the next button. They are
 * static so other tests can reuse them.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Indexed by the word's article ordinal, so the article enum must list der, die and das in
     * this order.
     */
    private static final int[] ARTICLE_BUTTONS = {R.id.derBtn, R.id.dieBtn, R.id.dasBtn};

    private Lang90Application app;
    private Settings settings;

    @Before
    public void setUp() {
        app = (Lang90Application) RuntimeEnvironment.getApplication();
        settings = app.settings;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns the intent's words into a list of their texts, such as "[Haus, Frau]", for
     * single-string comparisons.
     */
    @SuppressWarnings("unchecked")
    private static String words(Intent intent) {
        ArrayList<String> words = new ArrayList<>();
        for (Word word : (ArrayList<Word>) intent.getSerializableExtra("words"))
            words.add(word.getWord());
        return words.toString();
    }

    private static void assertLevel(int level, String words, Intent intent) {
        assertEquals(level, intent.getIntExtra("level", 0));
        assertEquals(words, words(intent));
    }

    private IntentForResult clickStart(MainActivity main) {
        main.findViewById(R.id.start).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Always level 3 with shuffling off, so the first question is the first word in the list
     * passed in; prevLevel decides whether finishing saves progress.
     */
    private QuestionActivity quiz(ArrayList<Word> words, boolean prevLevel) {
        Intent intent = new Intent(app, QuestionActivity.class).putExtra("words", words)
                .putExtra("level", 3).putExtra("doNotShuffle", true).putExtra("prevLevel", prevLevel);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static void answerRight(QuestionActivity quiz) {
        String shown = text(quiz, R.id.questionTV);
        for (Word word : (ArrayList<Word>) quiz.getIntent().getSerializableExtra("words"))
            if (word.getWord().equals(shown))
                quiz.findViewById(ARTICLE_BUTTONS[word.getArticle().ordinal()]).performClick();
    }

    /**
     * The next button is added to nextBtnLL only after a right answer, so this must follow
     * answerRight or the layout has no child to click.
     */
    static void tapNext(QuestionActivity quiz) {
        ((LinearLayout) quiz.findViewById(R.id.nextBtnLL)).getChildAt(0).performClick();
    }

    @Test
    public void playStartsTheSavedLevelOrSaysTheEnd() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        IntentForResult started = clickStart(main);
        assertEquals(MainActivity.LEVEL_MODE, started.requestCode);
        assertEquals(QuestionActivity.class.getName(), started.intent.getComponent().getClassName());
        // A fresh install starts at level 1, whose words in database order are Haus and Frau.
        assertLevel(1, "[Haus, Frau]", started.intent);

        settings.setLevel(13);
        // Marks the note as seen so that level 13, past 10, goes straight to the start check
        // instead of opening the note dialog.
        settings.setIsTodayQuestionNoteAppeared(true);
        // Level 13 is past the last level, 12, so nothing is started and only the end toast
        // appears.
        assertNull(clickStart(main));
        assertEquals(main.getString(R.string.end), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks start, which shows the note dialog at this point, answers it with the given button
     * and idles the looper so the queued dismissal and follow-up run.
     */
    private AlertDialog answerNote(MainActivity main, int button) {
        main.findViewById(R.id.start).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        note.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return note;
    }

    @Test
    public void pastLevelTenTheDailyQuestionsNoteShowsOnce() {
        settings.setLevel(11);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog note = answerNote(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.today_question_note),
                ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        // Accepting the note opens the daily-questions settings screen rather than the level.
        assertEquals(TodayWordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(11, clickStart(main).intent.getIntExtra("level", 0));
        // Once accepted, start plays level 11 directly and the latest dialog is still the old
        // note, so no new note was shown.
        assertEquals(note, ShadowDialog.getLatestDialog());

        settings.setIsTodayQuestionNoteAppeared(false);
        // With the flag cleared the note comes back, and declining it starts level 11 instead.
        answerNote(main, DialogInterface.BUTTON_NEGATIVE);
        assertLevel(11, "[Stadt, Zug]", shadowOf(main).getNextStartedActivityForResult().intent);
    }

    @Test
    public void quizChecksTheArticleAndMovesToTheNextWord() {
        QuestionActivity quiz = quiz(app.dbManager.getWordsByLevel(3), false);
        assertEquals(quiz.getString(R.string.level) + " 3", text(quiz, R.id.levelTV));
        assertEquals(text(quiz, R.id.levelTV), ShadowToast.getTextOfLatestToast());
        assertEquals("Tisch", text(quiz, R.id.questionTV));

        quiz.findViewById(R.id.meaningBtn).performClick();
        assertEquals(quiz.getString(R.string.meaning) + " الطاولة", text(quiz, R.id.meaningTV));
        assertEquals(View.GONE, quiz.findViewById(R.id.meaningBtn).getVisibility());

        quiz.findViewById(R.id.dasBtn).performClick();
        // A wrong answer shows the chosen article and the wrong text and adds no next button.
        assertEquals("das " + quiz.getString(R.string.wrong), text(quiz, R.id.resultTV));
        assertEquals(0, ((LinearLayout) quiz.findViewById(R.id.nextBtnLL)).getChildCount());
        quiz.findViewById(R.id.derBtn).performClick();
        assertEquals("der " + quiz.getString(R.string.correct), text(quiz, R.id.resultTV));
        quiz.findViewById(R.id.dieBtn).performClick();
        // A wrong tap after the right answer leaves the right result in place.
        assertEquals("der " + quiz.getString(R.string.correct), text(quiz, R.id.resultTV));

        tapNext(quiz);
        assertEquals("Zeitung", text(quiz, R.id.questionTV));
        // Moving on clears the result and meaning and shows the meaning button again.
        assertEquals("", text(quiz, R.id.resultTV));
        assertEquals("", text(quiz, R.id.meaningTV));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.meaningBtn).getVisibility());
        quiz.findViewById(R.id.dieBtn).performClick();
        // A right answer reveals the meaning without the meaning button being pressed, and here
        // also the explanation for words ending in -ung.
        assertEquals(quiz.getString(R.string.meaning) + " الجريدة", text(quiz, R.id.meaningTV));
        assertEquals(quiz.getString(R.string.explanation) + " " + quiz.getString(R.string.explanation_ung),
                text(quiz, R.id.explanationTV));
    }

    @Test
    public void heartTogglesTheFavouriteAndTheSpeakerShowsForAWordWithASound() {
        QuestionActivity quiz = quiz(app.dbManager.getWordsByLevel(1), false);
        View heart = quiz.findViewById(R.id.addToFav);
        // The heart's background shows the favourite state stored in Settings under the word's
        // text, and each click flips both.
        assertEquals(R.drawable.empty_heart, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        assertTrue(settings.getIsFav("Haus"));
        assertEquals(R.drawable.filled_heart, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        assertFalse(settings.getIsFav("Haus"));
        assertEquals(R.drawable.empty_heart, shadowOf(heart.getBackground()).getCreatedFromResId());

        View speaker = quiz.findViewById(R.id.playSound);
        assertEquals(View.VISIBLE, speaker.getVisibility());
        // The speaker's tag holds the raw resource id named after the word in lower case.
        assertEquals(quiz.getResources().getIdentifier("haus", "raw", quiz.getPackageName()), speaker.getTag());
        speaker.performClick();
        answerRight(quiz);
        tapNext(quiz);
        // The second level-1 word, Frau, has no sound here, so the speaker is hidden.
        assertEquals(View.GONE, speaker.getVisibility());
    }

    @Test
    public void lastRightAnswerSavesTheNextLevelWhichNextLevelStarts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        IntentForResult started = clickStart(main);
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, started.intent).setup().get();
        answerRight(quiz);
        // The finish panel stays hidden until the last word is answered.
        assertEquals(View.GONE, quiz.findViewById(R.id.finishLL).getVisibility());
        tapNext(quiz);
        answerRight(quiz);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishLL).getVisibility());
        // Finishing level 1 as a new level saves level 2 at once, before any button on the finish
        // panel is pressed.
        assertEquals(2, settings.getLevel());

        quiz.findViewById(R.id.nextLevelBtn).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        // Feeding the quiz's result back to the home screen must start level 2 with its words,
        // Mann and Kind.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(quiz).getResultIntent());
        assertLevel(2, "[Mann, Kind]", shadowOf(main).getNextStartedActivityForResult().intent);
    }

    @Test
    public void replayedLevelSavesNothingAndBackReturnsNoResult() {
        QuestionActivity quiz = quiz(app.dbManager.getWordsByLevel(1), true);
        answerRight(quiz);
        tapNext(quiz);
        answerRight(quiz);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishLL).getVisibility());
        // A replayed level leaves the saved level at 1, and back finishes with no OK result.
        assertEquals(1, settings.getLevel());
        quiz.findViewById(R.id.backBtn).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(quiz).getResultCode());
    }

    /**
     * Levels 1 and 2 together give four words, so three next taps are available.
     */
    @Test
    public void everyTenthNextShowsTheInterstitialAndAnotherLoads() {
        ArrayList<Word> words = app.dbManager.getWordsByLevel(1);
        words.addAll(app.dbManager.getWordsByLevel(2));
        QuestionActivity quiz = quiz(words, true);
        int toasts = ShadowToast.shownToastCount();

        // With the counter at 3 a tap reaches only 4, no multiple of ten, so no toast appears.
        settings.setClicks(3);
        answerRight(quiz);
        tapNext(quiz);
        assertEquals(toasts, ShadowToast.shownToastCount());

        for (int shown = 1; shown <= 2; shown++) {
            settings.setClicks(9);
            answerRight(quiz);
            tapNext(quiz);
            assertEquals(toasts + shown, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ad"));
        }
    }

    @Test
    public void favouritesQuizOverTheStoredWordsOrShowsTheHelp() {
        settings.setIsFav("Haus", true);
        settings.setIsFav("Mond", true);
        // Kind is stored as false, so only Haus and Mond are in the favourites quiz.
        settings.setIsFav("Kind", false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fav).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals("[Haus, Mond]", words(favourites));
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, favourites).setup().get();
        assertEquals(quiz.getString(R.string.favLevel), text(quiz, R.id.levelTV));

        settings.setIsFav("Haus", false);
        settings.setIsFav("Mond", false);
        main.findViewById(R.id.fav).performClick();
        QuestionActivity empty = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With no favourites the scroll view holds a single help text in place of the question
        // layout, so questionTV is absent.
        ScrollView content = empty.findViewById(R.id.questionSV);
        assertEquals(1, content.getChildCount());
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("المُفضّلة"));
        assertNull(empty.findViewById(R.id.questionTV));
    }
}
