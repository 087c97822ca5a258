package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter (no ad service is available here); the app uses the
 * class only as the key of its network extras.
 */
public class AdMobAdapter {
}
