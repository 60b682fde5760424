/*
 * Stand-in for the OneSignal SDK, whose push server can't be had here. initWithContext gives this
 * install an id (random, made once and kept) and tells the user observers; requestPermission
 * answers whether POST_NOTIFICATIONS is granted.
 */
package com.onesignal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.onesignal.debug.LogLevel
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import com.onesignal.user.state.UserState
import java.util.concurrent.CopyOnWriteArrayList
import stub.KeptIds

object OneSignal {
    class DebugManager {
        var logLevel = LogLevel.NONE
    }

    class UserManager {
        var onesignalId = ""
            private set
        private val observers = CopyOnWriteArrayList<IUserStateObserver>()

        fun addObserver(observer: IUserStateObserver) {
            observers += observer
        }

        internal fun change(id: String) {
            onesignalId = id
            val state = UserChangedState(UserState(id))
            observers.forEach { it.onUserStateChange(state) }
        }
    }

    class NotificationsManager {
        internal var context: Context? = null

        /**
         * Only checks the existing grant and ignores fallbackToSettings; OneSignal's version shows
         * the system prompt and can open settings.
         */
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean =
            context?.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }

    val Debug = DebugManager()
    val User = UserManager()
    val Notifications = NotificationsManager()

    /**
     * appId is ignored, and no push registration takes place.
     */
    fun initWithContext(context: Context, appId: String) {
        Notifications.context = context.applicationContext
        User.change(KeptIds.get(context, "onesignal_id"))
    }
}
