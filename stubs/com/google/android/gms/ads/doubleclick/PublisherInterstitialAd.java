package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads interstitial, which is not served here. It uses no network: a
 * load completes at once; show() puts up a plain placeholder toast, uses up the loaded ad and tells
 * the listener that the ad closed.
 */
public class PublisherInterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        // A load completes within loadAd, so none is ever in progress.
        return false;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        Toast.makeText(context, "Ad " + adUnitId, Toast.LENGTH_SHORT).show();
        if (adListener != null)
            adListener.onAdClosed();
    }
}
