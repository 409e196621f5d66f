/*
 * Base for a quiz board that keeps the current word and answer state and plays sounds through a
 * ring of five MediaPlayer slots. Its constructor reads settings and the ad helper from
 * Lang90Application, so that application's onCreate must have run first. Subclasses implement
 * Round to show words.get(currentWordIndex).
 */
package lorvivio.derdiedas;

import android.media.MediaPlayer;

import java.util.ArrayList;

public abstract class BaseGameBoard {
    QuestionActivity activity;
    ArrayList<Word> words;
    Word currentWord;
    int currentWordIndex;
    boolean alreadyAnswered;
    String wrongAnswerStr = "";
    int MEDIAPLAYER_COUNT = 5;
    MediaPlayer[] mp ;
    int currentMP = 0;
    boolean isMuted = false;
    InterstitialAd interstitialAd;
    Settings settings;

    public BaseGameBoard(QuestionActivity activity, ArrayList<Word> words)
    {
        this.activity = activity;
        this.words = words;
        this.mp = new MediaPlayer[MEDIAPLAYER_COUNT];

        this.settings = ((Lang90Application)this.activity.getApplication()).settings;
        // Mute is read once here, so a setting change takes effect only on a new board.
        this.isMuted = settings.getIsMuted();
        currentWordIndex = 0;
        alreadyAnswered = false;
        wrongAnswerStr = this.activity.getString(R.string.wrong);
        this.interstitialAd =  ((Lang90Application)activity.getApplication()).interstitialAd;
    }

    protected void playResultSound(int resource) {
        if (!isMuted)
            playSound(resource);
    }

    protected void playSound(int resource) {
        // Frees whatever still occupies this slot from five plays earlier, so at most five sounds
        // overlap.
        stopSound();
        mp[currentMP] = MediaPlayer.create(activity, resource);
        if (mp[currentMP] != null) {
            final int slot = currentMP;
            mp[currentMP].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the finished player; currentMP has moved on to the next slot by now.
                    mp.release();
                    BaseGameBoard.this.mp[slot] = null;
                }
            });
            mp[currentMP].start();
        }

        // Advances the slot even when create returned null; e.g. slot 4 wraps to 0.
        currentMP = ++currentMP % MEDIAPLAYER_COUNT;
    }

    protected void stopSound() {
        if (mp[currentMP] != null) {
            mp[currentMP].release();
            mp[currentMP] = null;
        }
    }
    public abstract void Round();

}
