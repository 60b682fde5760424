/*
 * Exposes main-screen state as read-only flows. A collector started at construction copies the
 * domain look-up into the UI state, while fetchDeviceData and onH5LoadFinish fill the remaining
 * fields on demand.
 */
package com.app.game.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.game.Injects
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class MainViewModel : ViewModel() {
    private val mutableUiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = mutableUiState.asStateFlow()
    /**
     * Emits only when the URL string actually changes, so updates to isLoading or isInit alone
     * don't re-emit it.
     */
    val url = uiState.map { it.url }.distinctUntilChanged()
    /**
     * Null until fetchDeviceData completes.
     */
    private val mutableDeviceInfo = MutableStateFlow<String?>(null)
    val deviceInfo: StateFlow<String?> = mutableDeviceInfo.asStateFlow()
    private val events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // The page's URL follows the domain look-up: loading, url and error mirror its state.
        viewModelScope.launch {
            Injects.webUrlDomain.urlState.collect { state ->
                mutableUiState.update {
                    // copy keeps isInit, so a later look-up state never resets the page-loaded
                    // flag.
                    it.copy(isLoading = state.loading, url = state.url, error = state.error)
                }
            }
        }
    }

    fun fetchDeviceData(context: Context) {
        // Fetches on Default, off the main thread; overlapping calls race and whichever finishes
        // last wins.
        viewModelScope.launch(Dispatchers.Default) {
            val info = DeviceInfo.fetch(context)
            mutableDeviceInfo.update { info }
        }
    }

    fun onH5LoadFinish() {
        viewModelScope.launch {
            // Sets isInit once; repeated calls leave it true.
            mutableUiState.update {
                it.copy(isInit = true)
            }
        }
    }
}
