package com.app.game.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Separate launches keep each suspending collector from blocking the ones after it.
 */
internal fun CoroutineScope.observeMainActivity(activity: MainActivity) {
    launch { activity.observeAttribution() }
    launch { activity.observeHtml() }
    launch { activity.observeLatestPairs() }
    launch { InitObserverCollector4(activity).observe() }
    launch { InitObserverCollector5(activity).observe() }
    launch { activity.collectWebEvents() }
}
