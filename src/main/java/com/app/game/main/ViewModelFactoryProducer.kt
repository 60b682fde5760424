/*
 * Lazily supplies the activity's default ViewModel factory, read each time invoke runs rather than
 * at construction.
 */
package com.app.game.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
