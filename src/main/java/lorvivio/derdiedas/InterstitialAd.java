package lorvivio.derdiedas;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Keeps one interstitial loading. It requests one on construction and another after each close.
 */
public class InterstitialAd {

    /**
     * Used as a modulus by callers, so it must stay non-zero or the modulo throws
     * ArithmeticException.
     */
    public static int CLICKS_AD_LIMIT = 10;
    private Context context;

    private PublisherInterstitialAd mPublisherInterstitialAd;

    public InterstitialAd(Context context, String ad_id) {
        this.context = context;

        mPublisherInterstitialAd = new PublisherInterstitialAd(this.context);
        mPublisherInterstitialAd.setAdUnitId(ad_id);
        requestNewInterstitial();
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial(); // immediately prepare another ad for the user
            }
        });
    }

    /**
     * Shows only a loaded ad, and only when clicks is a multiple of CLICKS_AD_LIMIT. Otherwise it
     * starts a load unless one is already in progress.
     */
    public void showAdOrLoad( int clicks) {
        // Once every 10 clicks
        if (mPublisherInterstitialAd.isLoaded() && clicks % CLICKS_AD_LIMIT == 0) {
            mPublisherInterstitialAd.show();
        } else if(!mPublisherInterstitialAd.isLoading())
            requestNewInterstitial(); // try to load an ad

    }

    private void requestNewInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd.loadAd(adRequest);
    }

}
