/* Part of the Adjust SDK stand-in (see Adjust). */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores token, parameters unchecked; Adjust validates both.
 */
public class AdjustEvent {
    final String eventToken;

    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
