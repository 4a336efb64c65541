/* Stand-in for the User Messaging Platform (consent for an ad service, not served here): consent is not required and there is no form. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Every consent update succeeds at once on the caller's thread, unlike the real platform, which
 * asks its server first. Consent status is fixed at not required, and every form load fails.
 */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener success,
                                                 OnConsentInfoUpdateFailureListener failure) {
                success.onConsentInfoUpdateSuccess();
            }

            @Override
            public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }

            @Override
            public boolean isConsentFormAvailable() { return false; }

            @Override
            public boolean canRequestAds() { return true; }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        failure.onConsentFormLoadFailure(new FormError());
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
