/*
 * Stand-in for Google Play services' AdvertisingIdClient, which needs Google Play services on the
 * device. It gives this device's advertising id: a random UUID made once and kept, with
 * limit-ad-tracking off.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import stub.KeptIds;

public class AdvertisingIdClient {
    /**
     * Skips Play services' main-thread check, which throws IllegalStateException.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(KeptIds.get(context, "advertising_id"));
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
