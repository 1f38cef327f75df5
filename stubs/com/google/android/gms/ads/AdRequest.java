// Stand-in for the Google Mobile Ads library, which is not built here: an ad request and its
// builder. The stand-in AdView loads no ad, so the test devices are accepted and not used.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * In this stub the id is ignored; the library records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
