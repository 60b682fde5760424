/* Part of the Adjust SDK stand-in (see Adjust). */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
