/*
 * Reads word lists for the language word games. The constructor picks which columns hold the word,
 * its meaning and the level according to the game language. getWordsBySQLStatement runs a query
 * and turns each row into a three-field Word using those column names.
 */
package lorvivio.derdiedas;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;

public class WordsGameDBManager extends DBManager {

    public WordsGameDBManager(Context context, Lang90Application.WordsGameLang lang) {
        super(context);

        // Defaults for the non-German games. The German branch replaces all three names, while
        // Turkish and Hebrew change only the word column.
        this.levelKeyWord = "level";
        this.meaningColName = "ar";

        if (lang == Lang90Application.WordsGameLang.Turkish) {
            this.wordColName = "tr";
        }
        else if(lang == Lang90Application.WordsGameLang.Hebrew){
            this.wordColName = "hw";
        }
        else if(lang == Lang90Application.WordsGameLang.German){
            this.wordColName = "word";
            this.meaningColName = "meaning";
            this.levelKeyWord = "words_level";
        }
    }


    @Override
    public ArrayList<Word> getWordsBySQLStatement(String sql){

        ArrayList<Word> words = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = mDataBase.rawQuery(sql, null);

            if (cursor != null) {

                // Column positions are looked up once from the result and reused for every row.
                // The sound column has the same name for every language.
                int wordIndex = cursor.getColumnIndex( this.wordColName );
                int translatedIndex = cursor.getColumnIndex( this.meaningColName );
                int soundIndex = cursor.getColumnIndex( "sound" );

                while (cursor.moveToNext()) {

                    // Uses the three-field constructor, so the strings are trimmed and article,
                    // explanation and plural stay null.
                    Word word = new Word(
                            cursor.getString(wordIndex),
                            cursor.getString(translatedIndex),
                            cursor.getString(soundIndex)
                    );

                    words.add(word);
                }
            }
        }catch (SQLException mSQLException) {
            // The error is logged and rethrown, so callers still see the failure. The finally
            // block closes the cursor on both the normal path and the error path.
            Log.d(TAG,"getWordsBySQLStatement >> "+ mSQLException.toString());
            throw mSQLException;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A query with no rows returns an empty list, not null.
        return words;
    }

}
