/*
 * A background job that runs the tricks update. It reports success when the update completes and
 * asks WorkManager to retry on any error. Factory builds the worker with its use case for a
 * delegating worker factory. schedule enqueues it as unique work delayed by 90 minutes, replacing
 * any pending request with the same name.
 */
package com.selvenex.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import tricks.TricksUpdateUseCase
import io.reactivex.Single
import factories.ChildWorkerFactory
import java.util.concurrent.TimeUnit

class TrickUpdateWorker(
	private val tricksUpdateUseCase: TricksUpdateUseCase,
	context: Context,
	workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

	/**
	 * Errors never fail the job. Retry lets WorkManager rerun it under its backoff policy.
	 */
	override fun createWork(): Single<Result> {
		return tricksUpdateUseCase.update()
			.toSingle { Result.success() }
			.onErrorReturn { Result.retry() }
	}

	class Factory(private val tricksUpdateUseCase: TricksUpdateUseCase) : ChildWorkerFactory {
		override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
			return TrickUpdateWorker(
				tricksUpdateUseCase,
				appContext,
				params
			)
		}
	}

	companion object {
		fun schedule(context: Context): Operation {
			val iterationWorker = OneTimeWorkRequest.Builder(TrickUpdateWorker::class.java)
				.addTag("TRICK_UPDATE")
				.setInitialDelay(90L, TimeUnit.MINUTES)
				.build()
			return WorkManager
				.getInstance(context)
				.enqueueUniqueWork("TRICK_UPDATE", ExistingWorkPolicy.REPLACE, iterationWorker)
		}
	}

}
