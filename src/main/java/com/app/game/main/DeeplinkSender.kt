/*
 * Hands a deeplink string to mHelper along with the activity's web view.
 */
package com.app.game.main

internal fun MainActivity.sendDeeplink(deeplink: String) = mHelper.sendAdjustDeeplinkResponse(binding.webView, deeplink)
