/* Part of the OneSignal SDK stand-in (see OneSignal). */
package com.onesignal.user.state

class UserState(val onesignalId: String)

class UserChangedState(val current: UserState)

interface IUserStateObserver {
    fun onUserStateChange(state: UserChangedState)
}
