package di

import android.app.Service

/** Injects a service's members through the app's component. */
object AndroidInjection {
    fun inject(service: Service) = service.appComponent().injectMembers(service)
}
