package com.app.game.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Separate launches keep each suspending collector from blocking the ones after it.
 */
internal fun CoroutineScope.observeMainActivity(activity: MainActivity) {
    launch { activity.observePart1() }
    launch { activity.observePart2() }
    launch { activity.observePart3() }
    launch { activity.observePart4() }
    launch { activity.observePart5() }
    launch { activity.collectWebEvents() }
}
