package navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import H6.ScreenWithParams
import com.selvenex.article.ui.screens.article.ArticleActivity
import com.selvenex.article.ui.screens.articlelist.ArticleListActivity
import com.selvenex.login.ui.screen.login.LoginActivity
import com.selvenex.baseui.screens.WebViewActivity
import com.selvenex.feedback.ui.screens.FeedbackActivity
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.baseui.screens.listdialog.ListItemsBottomSheetDialog
import com.selvenex.confirmation.dialog.ui.screen.ConfirmationDialog
import com.selvenex.settings.ui.screen.settings.SettingsActivity
import com.selvenex.settings.ui.screen.about.AboutScreen
import com.selvenex.settings.ui.screen.gratitudes.GratitudeScreen
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import screens.DialogParams
import wc.ConfirmationInitParams
import com.selvenex.progress.ui.screen.progress.ProgressActivity
import com.selvenex.yury.rollertutor.ui.MainActivity
import destination.Destination
import javax.inject.Inject
import javax.inject.Singleton
import md.FeedbackScreen
import routes.TrickDetailRoute
import screens.ArticleDestination
import screens.PredictionDestination
import screenparams.PredictionListParams
import com.selvenex.predictions.ui.screen.PredictionListActivity
import com.selvenex.domain.model.trick.TrickCategory
import screens.ArticleInitParams
import screens.ArticleListInitParams
import screens.OpenScreenCommand
import timber.log.Timber
import analytics.AnalyticsScreen
import args.YouTubeParams
import com.selvenex.baseui.screens.FullScreenVideoActivity
import com.selvenex.schematics.screen.SchematicActivity
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.trick.detail.ui.screen.addToList.SaveListBottomDialog
import com.selvenex.trick.detail.ui.screen.frameskip.FrameSkipProDialogBottomDialog
import com.selvenex.trick.detail.ui.screen.sources.SourcesFragment
import params.SchematicInitParams
import params.TrickListMode
import com.selvenex.domain.model.category.TrickCategory as CategoryTrickCategory
import routes.ConfirmDialogParams
import routes.CreateListRoute
import routes.FeedbackRoute
import routes.LoginRoute
import routes.SaveListInitParams
import routes.TrickCategoryRoute
import routes.TrickNoteRoute
import routes.TrickPredictionsRoute
import screens.LessonDestination
import screens.SourcesInitParams
import wc.LoginScreenParams
import wc.OpenUrlScreen
import destination.SectionArgs
import destination.TrickListArgs
import factory.UserVideosInfo
import params.CategoryArgs
import initparams.MapInitParams
import initparams.InitParams
import params.ShopDetailInitParams
import routes.PlaceOnMapScreen
import routes.TrickRoute
import com.selvenex.progress.ui.screen.done.DoneTricksActivity
import wc.CreatePlaceInitParams
import com.selvenex.rate.ui.screen.AppRateDialogFragment
import com.selvenex.ui.screens.detail.SavedListDetailActivity
import com.selvenex.ui.screens.newlist.CreateNewListBottomFragment
import com.selvenex.ui.screens.prodialog.ListsProDialogBottomDialog
import params.CreateListInitParams
import params.CreateListResult
import params.ListsProDialogParams
import usecases.UserIsProUseCase
import wc.SavedListDetailInitParams
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.place.detail.ui.screen.detail.shop.ShopDetailActivity
import com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity
import com.selvenex.place.detail.ui.screen.w3wdialog.ThreeWordsExplanationBottomDialog
import screenparams.ThreeWordsExplanationParams
import com.selvenex.map.places.ui.screens.places.PlacesMapActivity
import screens.PlacesInitParams
import com.selvenex.map.places.ui.screens.legend.LegendScreen
import com.selvenex.city.select.ui.screens.map.AddressSelectMapActivity
import com.selvenex.create.place.ui.screen.CreatePlaceActivity
import com.selvenex.mastery.ui.screen.mastery.MasteryActivity
import navigationscreens.MasteryInitParams
import com.selvenex.legacyui.screens.trick.list.TrickListActivityNew
import com.selvenex.legacyui.screens.trick.prodialog.ProDialogBottomFragment
import screenparams.TrickInitParams
import com.selvenex.trick.list.ui.screen.list.TrickListActivity
import com.selvenex.trick.list.ui.screen.about.CategoryAboutBottomDialog
import androidx.appcompat.app.AlertDialog
import H6.ScreenParams
import repository.PreferenceRepository

/**
 * Opens the app's screens from presenters and activities. Screens start from the activity
 * that is in front, so they stack on top of it.
 */
@Singleton
class Router @Inject constructor(private val application: Application) {

    /** The activity in front, which screens and permission requests start from. */
    var currentActivity: Activity? = null
        private set

    private val resumed = mutableListOf<Activity>()

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // One re-created behind a resumed activity (after a theme change) stays behind it.
                if (resumed.isEmpty()) currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                resumed += activity
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                resumed -= activity
                if (currentActivity === activity) resumed.lastOrNull()?.let { currentActivity = it }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    private val context: Context get() = currentActivity ?: application

    fun navigate(destination: Destination) {
        if (destination is ArticleDestination) return openArticle(ArticleInitParams(destination.articleId))
        if (destination is PredictionDestination) {
            return PredictionListActivity.start(context, PredictionListParams(TrickCategory.valueOf(destination.category), true))
        }
        // Progress's category card opens the done tricks beside it.
        if (destination is TrickCategoryRoute && destination.screenPath == AnalyticsScreen.PROGRESS_SCREEN) {
            val intent = DoneTricksActivity.createIntent(context).putExtra(INIT_PARAMS, destination)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return context.startActivity(intent)
        }
        if (destination is LessonDestination) return openTrickDetail(TrickDetailRoute(destination.trickId, AnalyticsScreen.DEEPLINK))
        Timber.d("No screen for destination $destination")
    }

    /** Opens the Pro screen. */
    fun openScreen(command: OpenScreenCommand) {
        ProActivity.start(context, command)
    }

    fun navigateTo(route: TrickRoute) = openTrickDetail(TrickDetailRoute(route.trickId, route.screen, route.trick))

    fun openTrickDetail(route: TrickDetailRoute) {
        TrickDetailActivity.start(context, route)
    }

    /** Opens the in-app web page. */
    fun navigateTo(screen: OpenUrlScreen) {
        WebViewActivity.screenKey.start(context, screen)
    }

    /** Closes the screen in front. */
    fun exit() {
        currentActivity?.finish()
    }

    /** Opens the main screen in place of the screens before it. */
    fun openMainScreen() {
        context.startActivity(
            MainActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Ends a flow such as onboarding: the main screen takes its place. */
    fun finishFlow() = openMainScreen()

    /** Opens the Pro screen. */
    fun openPro(command: OpenScreenCommand) = openScreen(command)

    /** Opens the login screen; its result comes back to the activity in front under [requestCode]. */
    fun navigateForResult(params: LoginScreenParams, requestCode: Int) {
        val activity = currentActivity ?: return LoginActivity.start(application, params)
        activity.startActivityForResult(LoginActivity.createIntent(activity, params), requestCode)
    }

    fun openScreen(screen: ScreenWithParams) {
        ProgressActivity.start(context, screen)
    }

    fun openArticles(params: ArticleListInitParams) {
        ArticleListActivity.start(context, params)
    }

    /** Opens the article list, all articles or those with the params' tag. */
    fun openArticleList(params: ArticleListInitParams) = openArticles(params)

    /** Opens the article reader. */
    fun openArticle(params: ArticleInitParams) {
        ArticleActivity.start(context, params)
    }

    fun openSettings() {
        SettingsActivity.start(context)
    }

    fun openAbout() {
        AboutScreen.start(context)
    }

    fun openThanks() {
        GratitudeScreen.start(context)
    }

    /** Opens the options list; the picked item's id comes back through the DialogResultHandler. */
    fun showOptionsDialog(params: DialogParams) = showDialog(ListItemsBottomSheetDialog.newInstance(params))

    /** Opens the confirmation; a yes comes back through the DialogResultHandler. */
    fun showAlertDialog(params: ConfirmationInitParams) = showDialog(ConfirmationDialog.newInstance(params))

    /** Starts the app again from the main screen, or only recreates the screen in front. */
    fun restart(clearTask: Boolean) {
        if (clearTask) openMainScreen() else currentActivity?.recreate()
    }

    private fun showDialog(dialog: Fragment) {
        val activity = currentActivity as? FragmentActivity ?: return
        (dialog as DialogFragment).show(activity.supportFragmentManager, dialog.javaClass.name)
    }

    /** Opens the login screen; its result comes back to the activity in front under [requestCode]. */
    fun openLogin(params: LoginScreenParams, requestCode: Int) = navigateForResult(params, requestCode)

    fun openTrick(route: TrickDetailRoute) = openTrickDetail(route)

    fun showTrickList(args: TrickListArgs) = openTrickList(args)

    fun openTrickList(args: TrickListArgs) {
        TrickListActivity.start(context, args)
    }

    /** Opens the trick list of the category; the feed is its caller. */
    fun openCategory(args: CategoryArgs) = openTrickList(TrickListArgs(TrickListMode.Category(args.category), AnalyticsScreen.FEED_DASHBOARD_SCREEN))

    fun openSection(args: SectionArgs) {
        Timber.d("No screen for section $args")
    }

    /** Shows the user-videos info in a plain dialog that its one button closes. */
    fun showUserVideosInfo(info: UserVideosInfo) {
        val activity = currentActivity ?: return
        AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.text).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens the feedback form. */
    fun openFeedback(screen: FeedbackScreen) {
        FeedbackActivity.start(context, screen)
    }

    /** Opens the Pro screen. */
    fun navigateTo(command: OpenScreenCommand) = openScreen(command)

    /** Opens a shop's detail for a roller shop, else the place detail. */
    fun openPlaceDetail(params: ShopDetailInitParams) {
        if (params.placeType == PlaceType.ROLLER_SHOP) ShopDetailActivity.start(context, params)
        else PlaceDetailActivity.start(context, params)
    }

    /** Opens the three-word explanation; its confirmation comes back through the DialogResultHandler. */
    fun openForResult(request: ResultRequest) = when (request) {
        is ResultRequest.Screen -> showDialog(ThreeWordsExplanationBottomDialog.newInstance(ThreeWordsExplanationParams(request.requestCode)))
    }

    /** Opens the places map at the screen's coordinate. */
    fun openPlaceOnMap(screen: PlaceOnMapScreen) {
        PlacesMapActivity.start(context, PlacesInitParams(screen.title, screen.coordinate))
    }

    fun navigateTo(params: ShopDetailInitParams) = openPlaceDetail(params)

    /** Opens the login screen; its result comes back to the activity in front under [requestCode]. */
    fun openForResult(params: LoginScreenParams, requestCode: Int) = navigateForResult(params, requestCode)

    fun navigateForResult(requestCode: Int, params: CreatePlaceInitParams) = openCreatePlace(requestCode, params)

    /** Opens the legend of the places map's markers. */
    fun openLegend() {
        LegendScreen.start(context)
    }

    /** Opens the address select map; the picked result comes back to the activity in front under [requestCode]. */
    fun openAddressSelect(requestCode: Int, params: MapInitParams) = startForResult(AddressSelectMapActivity, params, requestCode)

    fun openMapForResult(requestCode: Int, mapParams: MapInitParams) = openAddressSelect(requestCode, mapParams)

    /** Opens the create place form; a saved place comes back as OK under [requestCode]. */
    fun openCreatePlace(requestCode: Int, params: CreatePlaceInitParams) = startForResult(CreatePlaceActivity, params, requestCode)

    private fun startForResult(screen: ScreenKey, params: InitParams, requestCode: Int) {
        val activity = currentActivity ?: return screen.start(application, params)
        activity.startActivityForResult(screen.createIntent(activity, params), requestCode)
    }

    @Inject
    lateinit var userIsProUseCase: UserIsProUseCase

    /** Opens a saved list's tricks. */
    fun openSavedList(params: SavedListDetailInitParams) {
        SavedListDetailActivity.start(context, params)
    }

    /** Opens the create-list sheet; the new list's id comes back through the DialogResultHandler. */
    fun openCreateNewListDialog(params: CreateListInitParams) = showDialog(CreateNewListBottomFragment.newInstance(params))

    /** Opens the create-list sheet for a new list that gets the trick of the params. */
    fun navigateToCreateList(params: CreateListInitParams) = openCreateNewListDialog(params)

    /** Opens the rename sheet; the new name comes back through the DialogResultHandler. */
    fun showRenameDialog(params: CreateListInitParams) = openCreateNewListDialog(params)

    /** The create-list sheet closed without a list: the lists pro sheet offers more lists. */
    fun sendResult(result: CreateListResult) {
        showDialog(ListsProDialogBottomDialog.newInstance(ListsProDialogParams(userIsProUseCase.isPro())))
    }

    /** Opens the rate-the-app sheet. */
    fun showRateDialog() = showDialog(AppRateDialogFragment())

    /** Opens the mastery screen: the category's done tricks due for a repetition. */
    fun navigateToMastery(params: MasteryInitParams) {
        MasteryActivity.start(context, params)
    }

    fun navigateToTrick(route: TrickDetailRoute) = openTrickDetail(route)

    /** Opens the trick list of the route's category, filtered by its tags. */
    fun navigateToCategory(route: TrickCategoryRoute) =
        openTrickList(TrickListArgs(CategoryTrickCategory.valueOf(route.category.name).let { category ->
            if (route.tagIds.isEmpty()) TrickListMode.Category(category) else TrickListMode.Filters(category, route.tagIds)
        }, route.screenPath))

    fun navigateToPredictions(route: TrickPredictionsRoute) =
        PredictionListActivity.start(context, PredictionListParams(route.category, true))

    /** Opens the create-list sheet for a new list that gets the route's trick. */
    fun navigateToCreateList(route: CreateListRoute) = navigateToCreateList(CreateListInitParams(route.requestCode, listType = route.trickId))

    fun showLanguageDialog(params: DialogParams) = showOptionsDialog(params)

    fun showConfirmDialog(params: ConfirmDialogParams) =
        showAlertDialog(ConfirmationInitParams(params.title, params.question, params.confirm, params.cancel, params.resultKey))

    fun navigateToFeedback(route: FeedbackRoute) = openFeedback(FeedbackScreen(route.feedbackType))

    fun navigateToLoginForResult(route: LoginRoute, requestCode: Int) =
        navigateForResult(LoginScreenParams(route.loginReason), requestCode)

    /** Opens the save-to-list sheet; the chosen list comes back through the DialogResultHandler. */
    fun showSaveListDialog(route: SaveListInitParams) = showDialog(SaveListBottomDialog.newInstance(route))

    fun navigateToSources(route: SourcesInitParams) = showDialog(SourcesFragment.newInstance(route))

    fun navigateToTrickNote(route: TrickNoteRoute) =
        SchematicActivity.start(context, SchematicInitParams(route.trickId, route.trickName, route.previewUrl))

    /** Opens the frame-skip upsell sheet. */
    fun showFrameSkipProDialog() = showDialog(FrameSkipProDialogBottomDialog.newInstance(null))

    /** Opens the full-screen player; its last playback second comes back under [requestCode]. */
    fun openFullscreenVideo(params: YouTubeParams, requestCode: Int) {
        val activity = currentActivity ?: return
        activity.startActivityForResult(FullScreenVideoActivity.createIntent(activity, params), requestCode)
    }

    fun navigateBack() = exit()

    fun execute(command: OpenScreenCommand) = openScreen(command)

    /** Opens the category's legacy trick list, whose search action searches it. */
    fun showSearch(args: CategoryArgs) = openLegacyTrickList(args)

    /** Opens the category's legacy trick list, whose filter button shows its filters. */
    fun showFilter(args: CategoryArgs) = openLegacyTrickList(args)

    private fun openLegacyTrickList(args: CategoryArgs) =
        TrickListActivityNew.start(context, TrickCategoryRoute(TrickCategory.valueOf(args.category.name), AnalyticsScreen.TRICK_LIST_SCREEN))

    /** Opens the sheet of a pro-locked trick; its tap opens the Pro screen. */
    fun navigateToProTrick(params: TrickInitParams) = showDialog(ProDialogBottomFragment.newInstance(params))

    fun navigateToTrickDetails(route: TrickRoute) = navigateTo(route)

    fun navigateTo(screen: FeedbackScreen) = openFeedback(screen)

    fun openTrickDetails(route: TrickDetailRoute) = openTrickDetail(route)

    @Inject
    lateinit var preferenceRepository: PreferenceRepository

    /** Opens the signed-in user's progress. */
    fun showProgress(args: CategoryArgs) =
        openScreen(ScreenWithParams(ScreenParams.Progress(preferenceRepository.getUserId()), AnalyticsScreen.TRICK_LIST_SCREEN))

    /** Opens the sheet about the category. */
    fun showAbout(args: CategoryArgs) = showDialog(CategoryAboutBottomDialog.newInstance(args))

    /** Opens the category picker (the options list); the picked category comes back through the DialogResultHandler. */
    fun showCategoryPicker(params: DialogParams) = showOptionsDialog(params)

    fun goBack() = exit()
}
