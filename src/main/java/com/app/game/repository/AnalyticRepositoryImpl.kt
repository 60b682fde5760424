/*
 * Passes page events to the SensorsData bridge, taken from Injects unless one is given. The track
 * call runs on Dispatchers.IO, never on the caller's dispatcher.
 */
package com.app.game.repository

import com.app.game.Injects
import com.app.game.analytic.sensorsdata.SensorsDataBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticRepositoryImpl(
    private val sensorsDataBridge: SensorsDataBridge = Injects.sensorsDataProvider
) : AnalyticRepository {

    override suspend fun logEvent(event: String, params: String?) = withContext(Dispatchers.IO) {
        sensorsDataBridge.track(event, params)
    }
}
