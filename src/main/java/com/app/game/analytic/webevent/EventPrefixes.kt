/*
 * Tags event names with a bracketed source label, so adjust("open") gives "[adjust] open".
 */
package com.app.game.analytic.webevent

internal object EventPrefixes {
    fun adjust(event: String) = "[adjust] $event"

    fun appInfo(event: String) = "[app info] $event"

    fun deviceAd(event: String) = "[device ad] $event"

    fun oneSignal(event: String) = "[OneSignal] $event"

    fun domain(event: String) = "[domain] $event"

}
