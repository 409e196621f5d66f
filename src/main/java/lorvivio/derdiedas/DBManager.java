/*
 * Copies a bundled SQLite database from a raw resource into the app's databases folder, opens it,
 * and turns query rows into Word objects. Subclasses set levelKeyWord and wordColName in their
 * constructors; both are pasted into every query, so they must be set before any query runs.
 * Expected order: create, then open, then the query methods. Every word query goes through
 * getWordsBySQLStatement, which maps columns by name.
 */
package lorvivio.derdiedas;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

abstract public class DBManager {

    protected static String TAG = "DataBaseManager"; // Tag just for the LogCat window
    /**
     * Static, so each constructor rewrites it for all instances.
     */
    private static String DB_PATH = "";

    private static String DB_NAME = "db.db";// Database

    protected SQLiteDatabase mDataBase;
    protected final Context mContext;

    protected String levelKeyWord;
    protected String wordColName;
    protected String meaningColName = "meaning";
    private String phoneticColName;
    private String language;

    public DBManager(Context context) {
        // API 17 and up use the reported data dir; older versions build the path from the package
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.mContext = context;

    }

    public void create() {
        // Closes any open handle before its file is overwritten.
        close();
        try {
            this.copyDataBase();

        } catch (IOException mIOException) {
            // Turns a copy failure into an unchecked Error, which the startup code shown does not
            // catch.
            throw new Error("ErrorCopyingDataBase" + mIOException.getMessage());
        }
    }

    // open or create database
    public boolean open() throws SQLException {
        // CREATE_IF_NECESSARY gives an empty database if the copied file is missing.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);

        return mDataBase != null;
    }

    // close database
    public synchronized void close() {

        if (mDataBase != null)
            mDataBase.close();

    }

    // Copy the bytes from the raw resource to the databases folder
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInput = mContext.getResources().openRawResource(R.raw.db);
        // Path of the db file to write
        String outFileName = DB_PATH + DB_NAME;

        // if the path doesn't exist first, create it
        File f = new File(DB_PATH);
        // mkdir makes only the last folder, so the app data directory must already exist.
        if (!f.exists())
            f.mkdir();

        //Open the db file as the output stream
        OutputStream mOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies 1024-byte chunks until read returns -1 at end of stream.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }

        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();

    }

    public int getMaxLevel() {
        try {
            // With levelKeyWord "level" this runs SELECT MAX(level) FROM words.
            String function = "MAX(" + levelKeyWord + ")";
            String sql = "SELECT " + function + " FROM " + "words";
            Cursor mCur = mDataBase.rawQuery(sql, null);

            if (mCur != null) {
                mCur.moveToFirst();
                // The aggregate gives one row; its first column is the highest level.
                int max = mCur.getInt(0);
                mCur.close();
                return max;
            }
        } catch (SQLException mSQLException) {
            Log.d(TAG, "getMaxLevel >>" + mSQLException.toString());
            throw mSQLException;
        }
        // Reached only when rawQuery returned no cursor.
        return 0;
    }

    public ArrayList<Word> getWordsBySQLStatement(String sqlStatement) {
        ArrayList<Word> words = new ArrayList<>();
        try {
            Cursor mCur = mDataBase.rawQuery(sqlStatement, null);
            if (mCur != null) {
                // Column positions are looked up once by name; the meaning column's name comes
                // from meaningColName.
                int wordIndex = mCur.getColumnIndex("word");
                int articleIndex = mCur.getColumnIndex("article");
                int explanationIndex = mCur.getColumnIndex("explanation");
                int meaningAllLangIndex = mCur.getColumnIndex(meaningColName);
                int soundIndex = mCur.getColumnIndex("sound");
                int pluralIndex = mCur.getColumnIndex("plural");
                while (mCur.moveToNext()) {
                    String explanation = "";
                    // The explanation column holds a string resource name, resolved to localized
                    // text; a null or unknown name leaves "".
                    String explanationResName = mCur.getString(explanationIndex);
                    if (explanationResName != null) {
                        int resID = mContext.getResources().getIdentifier(explanationResName, "string", mContext.getPackageName());
                        if (resID != 0)
                            explanation = mContext.getString(resID);
                    }
                    // The article text must equal an Article constant name such as "die",
                    // otherwise valueOf throws IllegalArgumentException.
                    words.add(new Word(mCur.getString(wordIndex),
                            Word.Article.valueOf(mCur.getString(articleIndex)),
                            mCur.getString(meaningAllLangIndex),
                            explanation,
                            mCur.getString(soundIndex), mCur.getString(pluralIndex)));
                }
                mCur.close();
            }
        } catch (SQLException mSQLException) {
            Log.d(TAG, "getWordsBySQLStatement >> " + mSQLException.toString());
            throw mSQLException;
        }
        return words;

    }

    public ArrayList<Word> getWordsByLevel(int level) {
        // For level 3 this is SELECT * FROM words WHERE (level=3).
        String sqlStatement = "SELECT * FROM " + "words" + " WHERE (" + levelKeyWord + "=" + level + ")";
        return getWordsBySQLStatement(sqlStatement);
    }

    public ArrayList<Word> getWordsByWordsStr(ArrayList<String> wordsStr) {
        String words = "";
        // Builds a comma-separated literal list: ["Haus","Kind"] becomes 'Haus','Kind', and a'b
        // becomes 'a''b'. No comma follows the last item.
        int lastIndex = wordsStr.size() - 1;
        int counter = 0;
        for (String st : wordsStr) {
            // escape quotes so the word stays a single SQL literal
            words += "\'" + (st == null ? null : st.replace("'", "''")) + "\'";
            if (counter != lastIndex)
                words += ",";
            counter++;
        }
        return getWordsBySQLStatement("SELECT * FROM " + "words" + " WHERE " + wordColName + " IN (" + words + ")");
    }

    public ArrayList<Word> getRandomNWords(int level, int n) {
        // Up to n random words from every level up to and including level; fewer if not enough
        // rows exist.
        return getWordsBySQLStatement("SELECT * FROM " + "words" + " WHERE " + levelKeyWord + " <= " + String.valueOf(level)
                + " ORDER BY RANDOM() LIMIT " + String.valueOf(n));
    }

    public ArrayList<Word> getRandomNWords(int level, int n, String antiText) {
        // Same as above, but skips the row whose word equals antiText.
        return getWordsBySQLStatement("SELECT * FROM " + "words" + " WHERE " +
                wordColName + " !='" + (antiText == null ? null : antiText.replace("'", "''")) + "' and " +
                levelKeyWord + " <= " + String.valueOf(level)
                + " ORDER BY RANDOM() LIMIT " + String.valueOf(n));
    }

}
