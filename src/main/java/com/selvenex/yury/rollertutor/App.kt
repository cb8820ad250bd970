package com.selvenex.yury.rollertutor

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.selvenex.workers.MasteryNotificatorWorker
import com.selvenex.workers.TrickUpdateWorker
import di.AppComponent
import di.DaggerAppComponent
import logging.LogStore
import timber.log.Timber

/**
 * Builds the app's Dagger component once; screens, services and workers are injected through it.
 */
class App : Application() {

    lateinit var component: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        if (LogStore !in Timber.forest()) Timber.plant(LogStore)
        component = DaggerAppComponent.factory().create(this)
        // Library manifests are not merged, so WorkManager is set up here, with the workers' factory.
        // Under Robolectric every test makes a new App in the same process: the first one sets it up.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, Configuration.Builder().setWorkerFactory(component.workerFactory).build())
        }
        TrickUpdateWorker.schedule(this)
        MasteryNotificatorWorker.schedule(this)
    }
}
