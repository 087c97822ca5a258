package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (no ad service is available here).
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
