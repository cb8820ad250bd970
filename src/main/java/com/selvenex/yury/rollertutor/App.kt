package com.selvenex.yury.rollertutor

import android.app.Application
import di.AppComponent
import di.DaggerAppComponent

/**
 * Builds the app's Dagger component once; screens, services and workers are injected through it.
 */
class App : Application() {

    lateinit var component: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
    }
}
