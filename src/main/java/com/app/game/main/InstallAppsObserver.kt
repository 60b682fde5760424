package com.app.game.main

internal suspend fun MainActivity.observeHtml(): Unit = viewModel.deviceInfo.collect { h ->
    if (h != null) {
        this.mHelper.sendInstallApps(this.binding.webView, h)
    }
}
