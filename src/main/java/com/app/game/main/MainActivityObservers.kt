/*
 * Starts six concurrent coroutines in the receiver scope, each observing one activity source; all
 * of them stop when that scope is cancelled.
 */
package com.app.game.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeMainActivity(activity: MainActivity) {
    launch { activity.observeAttribution() }
    launch { activity.observeInstallApps() }
    launch { activity.observeLatestPairs() }
    launch { DeeplinkObserver(activity).observe() }
    launch { OneSignalIdObserver(activity).observe() }
    launch { activity.collectWebEvents() }
}
