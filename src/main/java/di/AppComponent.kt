/*
 * Dagger singleton component built from eight modules, with the Application as the one instance
 * supplied from outside. Its getters hand services, DAOs, use cases and repositories to code that
 * reads them directly. Its inject overloads, one per screen, dialog or service class, fill those
 * classes' @Inject fields. injectMembers picks an overload by reflection, matching the target's
 * exact runtime class, and AndroidInjection reaches services that way.
 */
package di

import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.trick.detail.ui.screen.sources.SourcesFragment
import com.selvenex.trick.detail.ui.screen.addToList.SaveListBottomDialog
import com.selvenex.trick.detail.ui.screen.frameskip.FrameSkipProDialogBottomDialog
import com.selvenex.schematics.screen.SchematicActivity
import com.selvenex.baseui.screens.FullScreenVideoActivity
import android.app.Application
import android.content.Context
import auth.ObserveAuthUseCase
import com.selvenex.onboarding.ui.screens.OnboardingActivity
import com.selvenex.onboarding.ui.screens.OnboardingFragment
import android.location.Geocoder
import com.selvenex.data.network.DeeplinkApi
import com.selvenex.data.network.FirebaseApi
import com.selvenex.data.network.RollsService
import com.selvenex.data.network.ThreeWordsService
import com.selvenex.data.network.WeatherApiService
import com.selvenex.predictions.ui.screen.PredictionListFragment
import com.selvenex.article.ui.screens.article.ArticleActivity
import com.selvenex.article.ui.screens.article.ArticleGalleryActivity
import com.selvenex.article.ui.screens.articlelist.ArticleListActivity
import com.selvenex.article.ui.screens.articlelist.ArticleListFragment
import com.selvenex.baseui.screens.WebViewActivity
import com.selvenex.feedback.ui.screens.FeedbackActivity
import com.selvenex.feedback.ui.screens.FeedbackFragment
import com.selvenex.login.ui.screen.login.LoginActivity
import com.selvenex.login.ui.screen.login.LoginFragment
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.pro.ui.screen.ProScreen
import com.selvenex.progress.ui.screen.progress.ProgressActivity
import com.selvenex.yury.rollertutor.SplashScreen
import com.selvenex.yury.rollertutor.ui.MainActivity
import profile.ProfileFragment
import feed.FeedFragment
import maps.MapsFragment
import com.selvenex.settings.ui.screen.settings.SettingsActivity
import com.selvenex.settings.ui.screen.about.AboutScreen
import com.selvenex.settings.ui.screen.gratitudes.GratitudeScreen
import com.selvenex.baseui.screens.listdialog.ListItemsBottomSheetDialog
import com.selvenex.confirmation.dialog.ui.screen.ConfirmationDialog
import com.selvenex.rate.ui.screen.AppRateDialogFragment
import com.selvenex.ui.screens.detail.SavedListDetailActivity
import com.selvenex.ui.screens.newlist.CreateNewListBottomFragment
import com.selvenex.ui.screens.prodialog.ListsProDialogBottomDialog
import dagger.BindsInstance
import dagger.Component
import dao.AddressDao
import factories.AppWorkerFactory
import javax.inject.Singleton
import location.AddressSelectUseCase
import location.GetLastKnownLocationUseCase
import location.SetCityUseCase
import repositories.UserRepository
import repository.TrickRepository
import settings.AppSettings
import tricks.TricksUpdateUseCase

@Singleton
@Component(modules = [AppModule::class, PredictionsModule::class, OnboardingModule::class, NetworkModule::class, DatabaseModule::class, LocationModule::class, DataModule::class, WorkersModule::class])
interface AppComponent {

    val settings: AppSettings

    val weatherApiService: WeatherApiService

    val rollsService: RollsService

    val threeWordsService: ThreeWordsService

    val firebaseApi: FirebaseApi

    val deeplinkApi: DeeplinkApi

    val geocoder: Geocoder

    val getLastKnownLocationUseCase: GetLastKnownLocationUseCase

    val addressSelectUseCase: AddressSelectUseCase

    val setCityUseCase: SetCityUseCase

    val addressDao: AddressDao

    /**
     * WorkersModule puts ChildWorkerFactory entries keyed by worker class into a map for this
     * worker factory.
     */
    val workerFactory: AppWorkerFactory

    val tricksUpdateUseCase: TricksUpdateUseCase

    val trickRepository: TrickRepository

    val userRepository: UserRepository

    val observeAuthUseCase: ObserveAuthUseCase

    val getPlacesInBoundsUseCase: usecases.GetPlacesInBoundsUseCase

    val trickVideoProgressSetUseCase: tricks.TrickVideoProgressSetUseCase

    /**
     * Each overload fills the fields declared on its parameter type and that type's supertypes;
     * fields added only in a subclass are not filled.
     */
    fun inject(activity: MainActivity)

    fun inject(fragment: PredictionListFragment)

    fun inject(activity: SplashScreen)

    fun inject(activity: OnboardingActivity)

    fun inject(fragment: OnboardingFragment)

    fun inject(activity: LoginActivity)

    fun inject(fragment: LoginFragment)

    fun inject(activity: WebViewActivity)

    fun inject(fragment: ProfileFragment)

    fun inject(fragment: FeedFragment)

    fun inject(fragment: MapsFragment)

    fun inject(activity: ProActivity)

    fun inject(fragment: ProScreen)

    fun inject(activity: ArticleListActivity)

    fun inject(fragment: ArticleListFragment)

    fun inject(activity: ArticleActivity)

    fun inject(activity: ArticleGalleryActivity)

    fun inject(activity: SettingsActivity)

    fun inject(dialog: ListItemsBottomSheetDialog)

    fun inject(dialog: ConfirmationDialog)

    fun inject(activity: FeedbackActivity)

    fun inject(fragment: FeedbackFragment)

    fun inject(activity: ProgressActivity)

    fun inject(activity: com.selvenex.progress.ui.screen.done.DoneTricksActivity)

    fun inject(activity: AboutScreen)

    fun inject(activity: GratitudeScreen)

    fun inject(activity: SavedListDetailActivity)

    fun inject(dialog: CreateNewListBottomFragment)

    fun inject(dialog: ListsProDialogBottomDialog)

    fun inject(dialog: AppRateDialogFragment)

    fun inject(activity: com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity)

    fun inject(activity: com.selvenex.place.detail.ui.screen.detail.shop.ShopDetailActivity)

    fun inject(dialog: com.selvenex.place.detail.ui.screen.w3wdialog.ThreeWordsExplanationBottomDialog)

    fun inject(activity: com.selvenex.map.places.ui.screens.places.PlacesMapActivity)

    fun inject(activity: com.selvenex.create.place.ui.screen.CreatePlaceActivity)

    fun inject(activity: com.selvenex.city.select.ui.screens.map.AddressSelectMapActivity)

    fun inject(activity: com.selvenex.map.places.ui.screens.legend.LegendScreen)
    fun inject(activity: com.selvenex.mastery.ui.screen.mastery.MasteryActivity)

    fun inject(fragment: mastery.MasteryFragment)

    fun inject(activity: TrickDetailActivity)

    fun inject(dialog: SourcesFragment)

    fun inject(dialog: SaveListBottomDialog)

    fun inject(dialog: FrameSkipProDialogBottomDialog)

    fun inject(activity: SchematicActivity)

    fun inject(activity: FullScreenVideoActivity)

    fun inject(activity: com.selvenex.debug.ui.screens.EventsDebugActivity)

    fun inject(activity: com.selvenex.debug.ui.screens.logs.LogsDebugActivity)

    fun inject(service: com.selvenex.notifications.FcmNotificationReceiver)

    fun inject(activity: com.selvenex.video.create.publish.PublishVideoActivity)

    fun inject(activity: com.selvenex.video.view.view.VideoViewActivity)

    fun inject(activity: com.selvenex.legacyui.screens.trick.list.TrickListActivityNew)

    fun inject(dialog: com.selvenex.legacyui.screens.trick.prodialog.ProDialogBottomFragment)

    fun inject(activity: com.selvenex.trick.list.ui.screen.list.TrickListActivity)

    fun inject(fragment: com.selvenex.trick.list.ui.screen.list.TrickListFragment)

    fun inject(dialog: com.selvenex.trick.list.ui.screen.about.CategoryAboutBottomDialog)

    /**
     * The Application is the only outside input; AppModule binds it as Context, which the
     * database, Geocoder, network and billing providers take.
     */
    @Component.Factory
    interface Factory {
        // Called once to build the graph; each call makes a separate component with its own
        // singletons.
        fun create(@BindsInstance application: Application): AppComponent
    }
}

/**
 * Injects [target] with the component's `inject` overload for its class, if there is one.
 */
fun AppComponent.injectMembers(target: Any) {
    // Lists the generated component's public methods and takes the first inject with exactly one
    // parameter equal to the target's runtime class. A subclass of an injected class, or any class
    // with no overload, matches nothing and the call does nothing, without an error.
    javaClass.methods
        .firstOrNull { it.name == "inject" && it.parameterTypes.singleOrNull() == target.javaClass }
        ?.invoke(this, target)
}
