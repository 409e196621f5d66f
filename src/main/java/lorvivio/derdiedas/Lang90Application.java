/*
 * Builds the app-wide objects at process start: ad helper, settings, the der/die/das database
 * manager and color arrays. It then copies the bundled database and opens it, so game boards can
 * read these fields later.
 */
package lorvivio.derdiedas;

import android.app.Application;
import android.content.Context;

public class Lang90Application extends Application {
    public DBManager dbManager;
    public InterstitialAd interstitialAd;
    public Settings settings;
    public String[] colors;
    public String[] levelColors;

    public enum WordsGameLang {German, Hebrew, Turkish};

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        interstitialAd =
                new InterstitialAd(context, context.getString(R.string.interstitial_ad_unit_id));
        settings = new Settings(context);
        dbManager = new DerDieDasDBManager(this);
        colors = new String[]{"#ADD8E6", "#FFC0CB", "#90EE90"};
        // Both fields refer to the same array.
        levelColors = colors;
        // Copy must come before open so the opened file is the fresh copy.
        dbManager.create();
        dbManager.open(); //connect to the db
    }

    @Override
    public void onTerminate() {
        if (dbManager != null)
            dbManager.close();
        super.onTerminate();
    }



}
