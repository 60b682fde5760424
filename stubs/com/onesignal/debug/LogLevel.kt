/* Part of the OneSignal SDK stand-in (see OneSignal). */
package com.onesignal.debug

enum class LogLevel {
    /**
     * Only NONE, unlike OneSignal's full set of levels.
     */
    NONE
}
