package factories

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider

/**
 * The WorkManager's worker factory: hands each worker class to its ChildWorkerFactory. For a class
 * without one it returns null, so WorkManager makes the worker itself.
 */
class AppWorkerFactory @Inject constructor(
    private val factories: Map<Class<*>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        factories[Class.forName(workerClassName)]?.get()?.create(appContext, workerParameters)
}
