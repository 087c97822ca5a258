package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's listener (no consent service is available here).
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
