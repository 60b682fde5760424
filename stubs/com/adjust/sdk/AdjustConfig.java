/* Part of the Adjust SDK stand-in (see Adjust). */
package com.adjust.sdk;

import android.content.Context;

/**
 * Keeps arguments unchecked; Adjust validates token and environment.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;

    final String appToken;

    final String environment;

    public OnAttributionChangedListener onAttributionChangedListener;

    public OnDeeplinkResponseListener onDeeplinkResponseListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }
}
