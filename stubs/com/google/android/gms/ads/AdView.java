// Stand-in for the Google Mobile Ads library, which is not built here: the banner view. It is no
// ad service: it shows no ad, and loadAd tells the listener that no ad was loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    /** The error code that loadAd reports: no ad to show. */
    public static final int ERROR_NO_AD = 3;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** With no ad loaded the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * In this stub the listener always fails at once and no size or unit id is required, while the
     * library loads asynchronously and throws when either is missing.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_NO_AD);
        }
    }
}
