package com.britelin.ysbds

import android.app.Application

/**
 * Keeps the application context for the stores in utils, which are called without one.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
    }
}
