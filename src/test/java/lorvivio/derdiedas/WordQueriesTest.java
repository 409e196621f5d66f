/*
 * Robolectric tests for the word-database managers: the plural game, the per-language words game
 * and the main DBManager's text and random queries. Each manager must be created and then opened
 * before it is queried, which the opened helper does. Results are compared as "word=meaning" lists
 * in database order. One test swaps in a database connection with a recording cursor factory to
 * check that a read closes its cursor.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WordQueriesTest {

    /**
     * create comes before open, so open has a database to use.
     */
    private static <T extends DBManager> T opened(T manager) {
        manager.create();
        manager.open();
        return manager;
    }

    private static String words(ArrayList<Word> words) {
        ArrayList<String> texts = new ArrayList<>();
        for (Word word : words)
            texts.add(word.getWord() + "=" + word.getMeaning());
        return texts.toString();
    }

    private static WordsGameDBManager wordsGame(Lang90Application.WordsGameLang lang) {
        return opened(new WordsGameDBManager(RuntimeEnvironment.getApplication(), lang));
    }

    @Test
    public void pluralGameFollowsPluralLevel() {
        GermanPluralDBManager plural = opened(new GermanPluralDBManager(RuntimeEnvironment.getApplication()));
        assertEquals(4, plural.getMaxLevel());
        assertEquals("[Mädchen=الفتاة, Stuhl=الكرسي, Buch=الكتاب, Tür=الباب, Hund=الكلب, Katze=القطة]",
                words(plural.getWordsByLevel(2)));
        // The first level-2 word here has a plural identical to its singular.
        assertEquals("Mädchen", plural.getWordsByLevel(2).get(0).getPlural());
    }

    @Test
    public void wordsGameReadsEachLanguagesColumns() {
        WordsGameDBManager german = wordsGame(Lang90Application.WordsGameLang.German);
        assertEquals(6, german.getMaxLevel());
        assertEquals("[Stadt=المدينة, Zug=القطار, Fenster=النافذة, Mond=القمر]", words(german.getWordsByLevel(6)));

        WordsGameDBManager turkish = wordsGame(Lang90Application.WordsGameLang.Turkish);
        // Languages can differ in level count: 6 for German and 12 for Turkish.
        assertEquals(12, turkish.getMaxLevel());
        ArrayList<Word> level1 = turkish.getWordsByLevel(1);
        assertEquals("[ev=بيت, kadın=امرأة]", words(level1));
        // The Turkish word reuses the German sound name for the same meaning.
        assertEquals("haus", level1.get(0).getSound());

        WordsGameDBManager hebrew = wordsGame(Lang90Application.WordsGameLang.Hebrew);
        assertEquals("[ילדה=فتاة, כיסא=كرسي]", words(hebrew.getWordsByLevel(4)));
    }

    @Test
    public void wordsGameClosesTheCursorOfEachRead() {
        WordsGameDBManager german = wordsGame(Lang90Application.WordsGameLang.German);
        final ArrayList<Cursor> cursors = new ArrayList<>();
        // Reopens the same file read-only with a factory that records every cursor, so the test
        // can see whether getWordsByLevel closes the cursor it used.
        german.mDataBase = SQLiteDatabase.openDatabase(german.mDataBase.getPath(), new SQLiteDatabase.CursorFactory() {
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                cursors.add(new SQLiteCursor(driver, table, query));
                return cursors.get(cursors.size() - 1);
            }
        }, SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, german.getWordsByLevel(1).size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void wordsByTextMatchOnlyTheListedWords() {
        DBManager db = ((Lang90Application) RuntimeEnvironment.getApplication()).dbManager;
        assertEquals("[Haus=البيت, Mond=القمر]", words(db.getWordsByWordsStr(new ArrayList<>(Arrays.asList("Mond", "Haus")))));
        // A word containing quotes and OR is matched as literal text, so nothing matches instead
        // of every row.
        assertEquals(0, db.getWordsByWordsStr(new ArrayList<>(Arrays.asList("Haus' OR 'a'='a"))).size());
        // An empty list gives an empty result.
        assertEquals(0, db.getWordsByWordsStr(new ArrayList<String>()).size());
    }

    @Test
    public void randomWordsStayWithinTheLevelAndLeaveOutTheGivenWord() {
        DBManager db = ((Lang90Application) RuntimeEnvironment.getApplication()).dbManager;
        ArrayList<String> upToLevel2 = new ArrayList<>(Arrays.asList("Haus", "Frau", "Mann", "Kind"));
        // Three random words, all from levels 1 and 2.
        ArrayList<Word> random = db.getRandomNWords(2, 3);
        assertEquals(3, random.size());
        for (Word word : random)
            assertTrue(upToLevel2.contains(word.getWord()));

        // Asking for 24 words up to level 12 with Haus left out gives 23, none of them Haus.
        ArrayList<Word> others = db.getRandomNWords(12, 24, "Haus");
        assertEquals(23, others.size());
        for (Word word : others)
            assertFalse(word.getWord().equals("Haus"));
    }
}
