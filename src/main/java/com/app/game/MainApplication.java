/*
 * On process start, after base setup, passes this application and an IO-dispatched coroutine scope
 * to Injects.init.
 */
package com.app.game;

import android.app.Application;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Injects.INSTANCE.init(this, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
    }
}
