/*
 * Same queries as the base manager, but levels come from the plural_level column.
 */
package lorvivio.derdiedas;

import android.content.Context;

public class GermanPluralDBManager extends DBManager {
    public GermanPluralDBManager(Context context) {
        super(context);
        levelKeyWord = "plural_level";
        wordColName = "word";
    }
}
