// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served here): the callback that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The SDK's AdListener also has onAdClosed and onAdFailedToLoad.
     */
    public void onAdLoaded() {
    }
}
