// Stand-in for the Google Mobile Ads library, which is not built here: the screens' banner
// listener. Every callback does nothing unless a screen overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
