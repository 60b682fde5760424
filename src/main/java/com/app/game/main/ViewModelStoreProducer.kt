/*
 * Returns the activity's ViewModelStore on each invoke, so it is read only when needed.
 */
package com.app.game.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
