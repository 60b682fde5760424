package com.app.game.main

internal suspend fun MainActivity.observeHtml(): Unit = viewModel.html.collect { h ->
    if (h != null) {
        this.mHelper.sendInstallApps(this.binding.webView, h)
    }
}
