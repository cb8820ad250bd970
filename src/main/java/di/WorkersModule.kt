/*
 * Puts one ChildWorkerFactory per worker into a Dagger map keyed by worker class. Each factory
 * keeps the dependencies it got when the graph built it and creates the worker later from the app
 * context and worker parameters. Two entries use the workers' own Factory classes, and two are
 * lambdas that call the constructors directly.
 */
package di

import com.selvenex.workers.MasteryNotificatorWorker
import com.selvenex.workers.TrickUpdateWorker
import location.GetCurrentCityUseCase
import mastery.HasMasteryToRepeatUseCase
import navigation.Router
import weather.WeatherGetUseCase
import com.selvenex.workers.tokenupdate.FCMTokenUpdateWorker
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import factories.ChildWorkerFactory
import pushtoken.FirebaseTokenProvider
import repositories.UserRepository
import tricks.TricksUpdateUseCase

/** The workers' factories, by worker class, for factories.AppWorkerFactory. */
@Module
object WorkersModule {

    @Provides
    @IntoMap
    @ClassKey(TrickUpdateWorker::class)
    fun trickUpdateWorker(tricksUpdateUseCase: TricksUpdateUseCase): ChildWorkerFactory =
        TrickUpdateWorker.Factory(tricksUpdateUseCase)

    /**
     * The lambda implements ChildWorkerFactory; the repository and token provider are captured
     * once and shared by every worker it builds.
     */
    @Provides
    @IntoMap
    @ClassKey(FCMTokenUpdateWorker::class)
    fun tokenUpdateWorker(
        userRepository: UserRepository,
        firebaseTokenProvider: FirebaseTokenProvider,
    ): ChildWorkerFactory = ChildWorkerFactory { appContext, params ->
        FCMTokenUpdateWorker(appContext, params, userRepository, firebaseTokenProvider)
    }

    @Provides
    @IntoMap
    @ClassKey(MasteryNotificatorWorker::class)
    fun masteryNotificatorWorker(
        router: Router,
        getCurrentCityUseCase: GetCurrentCityUseCase,
        hasMasteryToRepeatUseCase: HasMasteryToRepeatUseCase,
        weatherGetUseCase: WeatherGetUseCase,
    ): ChildWorkerFactory = MasteryNotificatorWorker.Factory(router, getCurrentCityUseCase, hasMasteryToRepeatUseCase, weatherGetUseCase)

    /**
     * The router, use case, config and analytics are captured once, while the six jobs are made
     * new inside the lambda, so each VideoUploadWorker gets its own job instances; the argument
     * order must follow the worker's constructor.
     */
    @Provides
    @IntoMap
    @ClassKey(com.selvenex.workers.videoupload.VideoUploadWorker::class)
    fun videoUploadWorker(
        router: navigation.Router,
        videoCreateUseCase: usecase.VideoCreateUseCase,
        configRepository: config.ConfigRepository,
        userVideosAnalytics: analytics.UserVideosAnalytics,
    ): ChildWorkerFactory = ChildWorkerFactory { appContext, params ->
        com.selvenex.workers.videoupload.VideoUploadWorker(
            appContext, params, router, videoCreateUseCase, configRepository,
            jobs.CleanUpJob(), jobs.ReduceSizeJob(), jobs.ThumbnailCreateJob(), jobs.VideoCreateJob(),
            jobs.VideoDurationJob(), jobs.VideoUploadJob(), userVideosAnalytics,
        )
    }
}
