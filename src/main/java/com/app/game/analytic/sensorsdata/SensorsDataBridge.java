/*
 * Contract for analytics calls: event tracking, WebView binding, profile property set and unset,
 * and SDK setup from a Context.
 */
package com.app.game.analytic.sensorsdata;

import android.content.Context;
import android.webkit.WebView;

public interface SensorsDataBridge {
    void track(String eventName, String properties);

    void bindWebView(WebView webView);

    void profileSet(String key, String value);

    void profileUnset(String property);

    void initSDK(Context context);
}
