package com.app.game;

import android.app.Application;

import kotlinx.coroutines.h0_2;
import kotlinx.coroutines.r0_2;

public final class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so Injects gets a fully created application.
        Injects.INSTANCE.init(this, h0_2.a(r0_2.b()));
    }
}
