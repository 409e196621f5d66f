/*
 * Keeps the app's persistent state in one private SharedPreferences file: click count, current
 * level, mute flag, a favorite flag per word, and the today's-question options. Getters read the
 * preference on each call, refreshing the cached field where one exists. Setters write through the
 * shared editor and commit at once, so a value set on one screen is seen by the next read
 * anywhere.
 */
package lorvivio.derdiedas;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class Settings {

    final String PREFS_NAME = "MyPrefsFile";
    final String IS_TODAY_QUESTION_WORKING = "isTodayQuestionWorking";
    final String TODAY_QUESTION_FREQ = "todayQuestionFreq";
    final String TODAY_QUESTION_COUNT = "todayQuestionCount";
    final String IS_TODAY_QUESTION_NOTE_APPEARED = "isTodayQuestionNoteAppeared";
    Context context;
    SharedPreferences settings;
    /**
     * One editor is reused by every setter, and each setter commits, which writes synchronously
     * before returning.
     */
    SharedPreferences.Editor editor;
    int clicks;
    int level;
    boolean isMuted;

    public Settings(Context context) {
        this.context = context;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        clicks = settings.getInt("clicks", 0);
        // A fresh install starts at level 1, unmuted, with zero clicks.
        level = settings.getInt("level", 1);
        isMuted = settings.getBoolean("isMuted", false);
    }

    public int getClicks() {
        clicks = settings.getInt("clicks", 0);
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
        editor.putInt("clicks", clicks);
        editor.commit();
    }

    public int getLevel() {
        // Rereads the stored value so the cached field cannot lag behind a commit made elsewhere.
        this.level = settings.getInt("level", 1);
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        editor.putInt("level", level);
        editor.commit();
    }

    public boolean getIsMuted() {
        this.isMuted = settings.getBoolean("isMuted", false);
        return isMuted;
    }

    public void setIsMuted(boolean isMuted) {
        this.isMuted = isMuted;
        editor.putBoolean("isMuted", isMuted);
        editor.commit();
    }

    public boolean getIsFav(String wordStr) {

        // Each word has its own key, the word prefixed with isFav_; an unset key counts as not
        // favorite.
        return settings.getBoolean("isFav_" + wordStr, false);

    }

    public void setIsFav(String wordStr, boolean isFav) {
        editor.putBoolean("isFav_" + wordStr, isFav);
        editor.commit();
    }

    public ArrayList<String> getAllFavWords() {
        ArrayList<String> favWordsStr = new ArrayList<String>();
        Map<String, ?> map = settings.getAll();
        for (String key : map.keySet()) {
            // Prefixed keys holding false are skipped, so storing false drops the word from the
            // list; isFav_Haus set to true splits into an empty string and Haus, and Haus is
            // added.
            if (key.startsWith("isFav_") && settings.getBoolean(key, false)) {
                String[] strs = key.split("isFav_");
                favWordsStr.add(strs[1]);
            }
        }
        return favWordsStr;
    }

    public boolean getIsTodayQuestionWorking() {
        return settings.getBoolean(IS_TODAY_QUESTION_WORKING, false);
    }

    public void setIsTodayQuestionWorking(boolean bool) {
        editor.putBoolean(IS_TODAY_QUESTION_WORKING, bool);
        editor.commit();
    }

    public int getTodayQuestionFreq() {
        // Returns 24 when never set; the setter names this value hours.
        return settings.getInt(TODAY_QUESTION_FREQ, 24);
    }

    public void setTodayQuestionFreq(int hours) {
        editor.putInt(TODAY_QUESTION_FREQ, hours);
        editor.commit();
    }

    public int getTodayQuestionCount() {
        // Returns 1 when never set.
        return settings.getInt(TODAY_QUESTION_COUNT, 1);
    }

    public void setTodayQuestionCount(int count) {
        editor.putInt(TODAY_QUESTION_COUNT, count);
        editor.commit();
    }

    public boolean getIsTodayQuestionNoteAppeared() {
        return settings.getBoolean(IS_TODAY_QUESTION_NOTE_APPEARED, false);
    }

    public void setIsTodayQuestionNoteAppeared(boolean bool) {
        editor.putBoolean(IS_TODAY_QUESTION_NOTE_APPEARED, bool);
        editor.commit();
    }
}
