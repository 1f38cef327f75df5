// Stand-in for the Google Mobile Ads library, which is not built here: the banner size that the
// screens ask for. The stand-in AdView shows no ad, so the size is only recorded.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This stub's BANNER has no size, unlike the library's 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
