/*
 * Sends each non-null installed-apps value from the view model to the WebView.
 */
package com.app.game.main

internal suspend fun MainActivity.observeInstallApps(): Unit = viewModel.deviceInfo.collect { apps ->
    if (apps != null) {
        mHelper.sendInstallApps(binding.webView, apps)
    }
}
