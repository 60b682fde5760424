/*
 * Yields non-empty deeplinks, resubscribing to deeplink events on each sharedFlow emission and
 * dropping the previous subscription.
 */
package com.app.game.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest

internal fun MainActivity.deeplinkFlow(): Flow<String> =
    sharedFlow.flatMapLatest {
        analyticProvider.deeplinkEvents()
            .filter { uri -> uri.isNotEmpty() }
    }
