package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial (no ad service is available here). loadAd makes it
 * loaded; show() shows nothing and at once reports the ad as closed, so the app goes on as after
 * a real ad. It is not loaded again until the next loadAd.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        if (request == null) {
            return;
        }
        request = null;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
