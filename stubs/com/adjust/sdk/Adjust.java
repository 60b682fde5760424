/*
 * Stand-in for the Adjust SDK, whose attribution server can't be had here. onCreate keeps the
 * config, gives this install an id and an organic attribution and tells the attribution listener;
 * an opened link goes to the deeplink-response listener, kept until onCreate brings it; events are
 * written to the log; the Google ad id is the device's advertising id, read off the main thread.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import stub.KeptIds;

public final class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig config;

    private static String adid;

    private static AdjustAttribution attribution;

    private static Uri pendingDeeplink;

    private Adjust() {
    }

    /**
     * Here attribution is a fixed Organic, reported during this call; the Adjust SDK gets it from
     * its server and reports it later.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        adid = KeptIds.get(adjustConfig.context, "adjust_adid");
        attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = adid;
        if (config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(attribution);
        }
        if (pendingDeeplink != null) {
            Uri deeplink = pendingDeeplink;
            pendingDeeplink = null;
            appWillOpenUrl(deeplink, adjustConfig.context);
        }
    }

    /**
     * Empty, whereas the Adjust SDK uses onResume and onPause to track sessions.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * The Adjust SDK sends the event to its servers; here nothing leaves the device.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "track event " + event.eventToken + " partner parameters " + event.partnerParameters);
    }

    public static synchronized String getAdid() {
        return adid;
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static synchronized void appWillOpenUrl(Uri url, Context context) {
        if (config == null || config.onDeeplinkResponseListener == null) {
            pendingDeeplink = url;
        } else {
            config.onDeeplinkResponseListener.launchReceivedDeeplink(url);
        }
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        new Thread(() -> onDeviceIdsRead.onGoogleAdIdRead(
                AdvertisingIdClient.getAdvertisingIdInfo(context).getId())).start();
    }
}
