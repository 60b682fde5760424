/*
 * Starts the OneSignal SDK and exposes its progress and the current OneSignal user id through two
 * state flows. initSdk must run first. It launches a main-thread coroutine that emits "init",
 * waits for the permission prompt's result, then publishes the id and watches for changes. Each
 * observer callback launches its own coroutine on the same scope to emit the newest id.
 */
package com.app.game.notification.onesignal

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import notification.NotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OneSignalService(private val context: Context) : NotificationService {

    /**
     * Holds null until registerUserState emits. The getter returns the mutable flow itself, so
     * callers can also write to it.
     */
    private val notificationIdFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    override fun getNotificationId(): MutableStateFlow<String?> {
        return notificationIdFlow
    }

    private val statusFlow: MutableStateFlow<String> = MutableStateFlow("")
    override fun getStatus(): MutableStateFlow<String> {
        return statusFlow
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main
    )

    override fun initSdk() {
        OneSignal.Debug.logLevel = LogLevel.NONE

        OneSignal.initWithContext(context, "YOUR_ONESIGNAL_APP_ID")

        scope.launch {
            statusFlow.emit("init")
            requestPermissions()
            registerUserState()
        }
    }

    // Publishes the current OneSignal id and keeps it updated on user state changes
    private suspend fun registerUserState() {
        val user = OneSignal.User
        notificationIdFlow.emit(user.onesignalId)
        user.addObserver(object : IUserStateObserver {
            override fun onUserStateChange(state: UserChangedState) {
                val current = state.current
                scope.launch {
                    notificationIdFlow.emit(current.onesignalId)
                }
            }

        })
    }

    private suspend fun requestPermissions() {
        val permission = OneSignal.Notifications
        // Suspends until the prompt resolves, so the id is published only after the permission
        // result is known.
        val result = permission.requestPermission(true)
        if (result) {
            statusFlow.emit("requestPermission success")
        } else {
            statusFlow.emit("requestPermission fail")
        }

    }
}
