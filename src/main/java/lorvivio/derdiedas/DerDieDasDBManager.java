/*
 * Points the shared queries at the "level" and "word" columns.
 */
package lorvivio.derdiedas;

import android.content.Context;

public class DerDieDasDBManager extends DBManager {

    public DerDieDasDBManager(Context context) {
        super(context);
        levelKeyWord = "level";
        wordColName = "word";
    }
}
