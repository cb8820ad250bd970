/*
 * A background job that reads the current count of mastery items to repeat and posts a
 * notification when the count is above zero. It then reschedules itself for the next Saturday at
 * 13:00 local time. createWork takes the first emitted count and builds a pluralized text through
 * createNotification. It ends with success once the notification completes, or with failure when
 * nothing is due. Factory lets a delegating worker factory supply the dependencies.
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
import logging.Logger
import io.reactivex.Single
import notifications.MasteryNotifier
import navigation.Router
import factories.ChildWorkerFactory
import location.GetCurrentCityUseCase
import mastery.HasMasteryToRepeatUseCase
import weather.WeatherGetUseCase
import strings.NotificationMessage
import strings.NotificationPlurals
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MasteryNotificatorWorker(
	private val router: Router,
	private val getCurrentCityUseCase: GetCurrentCityUseCase,
	private val hasMasteryToRepeatUseCase: HasMasteryToRepeatUseCase,
	private val weatherGetUseCase: WeatherGetUseCase,
	private val context: Context,
	workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

	private fun createNotification(toRepeat: Int): Single<ListenableWorker.Result> {
		// A zero or negative count skips the notification and reports failure.
		val showNotification = toRepeat > 0
		Logger.log(
			"MasteryNotificatorWorker: Show notification: $showNotification. Repetitions count: $toRepeat"
		)
		return if (showNotification) {
			val title = context.getString(NotificationMessage.notification_title_mastery)
			// The plural form is chosen by toRepeat, so a count of 1 and a count of 5 get
			// different wording.
			val tricksPluralsString = context.resources.getQuantityString(
				NotificationPlurals.mastery_repetitions,
				toRepeat
			)
			val description = context.getString(NotificationMessage.notification_content_mastery, tricksPluralsString)
			MasteryNotifier(context, router).show(
				title,
				description,
				"https://i.imgur.com/GpUQRw6.png",
				toRepeat
			).toSingle {
				// Success is emitted only after the Completable from show completes; an error
				// there fails the Single.
				ListenableWorker.Result.success()
			}
		} else {
			Single.just(ListenableWorker.Result.failure())
		}
	}

	/**
	 * firstOrError fails if the stream completes without a value. doFinally reschedules on
	 * success, on error and on dispose, so the weekly run keeps going either way.
	 */
	override fun createWork(): Single<ListenableWorker.Result> {
		return hasMasteryToRepeatUseCase.observeMasteryCount()
			.firstOrError()
			.flatMap { createNotification(it) }
			.doFinally { schedule(context).result }
	}


	class Factory(
		private val router: Router,
		private val getCurrentCityUseCase: GetCurrentCityUseCase,
		private val hasMasteryToRepeatUseCase: HasMasteryToRepeatUseCase,
		private val weatherGetUseCase: WeatherGetUseCase
	) : ChildWorkerFactory {
		override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
			return MasteryNotificatorWorker(
				router,
				getCurrentCityUseCase,
				hasMasteryToRepeatUseCase,
				weatherGetUseCase,
				appContext,
				params
			)
		}
	}

	companion object {
		fun schedule(context: Context): Operation {
			val now = Calendar.getInstance()
			val saturday = Calendar.getInstance()
			// This moves to Saturday of the current week. On a Sunday that gives the day before,
			// which the check below pushes forward.
			saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
			saturday.set(Calendar.HOUR_OF_DAY, 13)
			saturday.set(Calendar.MINUTE, 0)
			saturday.set(Calendar.SECOND, 0)
			saturday.apply {
				// If the moment has passed, for example on Saturday at 15:00, move a week ahead so
				// the delay stays positive.
				if (saturday.before(now)) {
					add(Calendar.WEEK_OF_YEAR, 1)
				}
			}
			// Delay in milliseconds. For example, Friday at 13:00 gives 86,400,000.
			val diff = saturday.timeInMillis - now.timeInMillis

			val iterationWorker = OneTimeWorkRequest.Builder(MasteryNotificatorWorker::class.java)
				.addTag("MASTERY_NOTIFICATION")
				.setInitialDelay(diff, TimeUnit.MILLISECONDS)
				.build()

			// REPLACE cancels any pending request with this unique name, so only one run stays
			// queued.
			return WorkManager
				.getInstance(context)
				.enqueueUniqueWork(
					"MASTERY_NOTIFICATION",
					ExistingWorkPolicy.REPLACE,
					iterationWorker
				)
		}
	}
}
