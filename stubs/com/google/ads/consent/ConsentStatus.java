package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's status (no consent service is available here).
 */
public enum ConsentStatus {
    UNKNOWN
}
