/*
 * Drives a trick detail screen: it loads a trick with its translated description, mastery state,
 * related tricks, recommendation flag and ad unit, and turns them into one renderable state. Each
 * loader copies the current TrickDataCollector held in dataCollectorSubject through its Builder,
 * sets its own piece and emits the new copy. observeData rebuilds the whole Content from every
 * emission and pushes it into stateStorage, which the view renders on the main thread. Dialogs and
 * activities report back through integer keys (111, 222, 666, 777, 888) that must match between
 * the call that opens them and the observer that reads the result. Video playback is delegated to
 * videoPlaybackController, whose callbacks are wired before the trick loads.
 */
package com.selvenex.trick.detail.ui.screen

import actions.DetailedTrickActionItem
import analytics.MasteryAnalytics
import analytics.TrickAnalytics
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.internationalization.TranslatedTrickModel
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.mastery.TrickCompletionState
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import common.ActivityResultHandler
import common.DialogResultHandler
import strings.NotificationMessage
import common.Notificator
import common.ResultCode
import usecases.AdUnitUseCase
import config.DebugActionsUseCase
import description.DescriptionUiMapper
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import mappers.BottomButtonsUiMapper
import mappers.MasteryUiMapper
import mappers.RelatedTrickMapper
import mappers.TrickActionsUiMapper
import mappers.TrickMapper
import mappers.TrickShareUiMapper
import mappers.TrickTitleUiMapper
import mastery.IncrementTrickRepetitionUseCase
import mastery.ObserveMasteryForTrickUseCase
import model.DetailedTrickAction
import model.TagUiModel
import model.TrickTitleUiModel
import model.TrickUiModel
import moxy.InjectViewState
import navigation.ExternalRouter
import navigation.Router
import player.VideoPlaybackController
import player.VideoUiModel
import predictions.HasMorePredictionsUseCase
import predictions.IsTrickRecommendedUseCase
import billing.AdsVisibleCheckUseCase as CanShowAdsVisibleCheckUseCase
import premium.FrameSkipAvailableUseCase
import repository.TrickRepository
import repositories.UserRepository
import results.PlaybackSecondEvent
import yc.SignInResult
import routes.ConfirmDialogParams
import routes.CreateListRoute
import screens.DialogParams
import routes.FeedbackRoute
import routes.LoginRoute
import routes.SaveListInitParams
import screens.SourcesInitParams
import routes.TrickCategoryRoute
import routes.TrickDetailRoute
import routes.TrickNoteRoute
import routes.TrickPredictionsRoute
import rxextensions.callbackLock
import rxextensions.subscribeCompletable
import rxextensions.subscribeFlowable
import rxextensions.subscribeObservable
import rxextensions.subscribeSingle
import state.StateStorage
import analytics.AnalyticsScreen
import tricks.RelatedTricksGetUseCase
import tricks.TrickDeeplinkCreateUseCase
import tricks.TrickVideoProgressSetUseCase
import trickui.TrickDetailView
import trickui.UiState.Content
import trickui.UiState.Loading
import resources.ResourceWrapper
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import wrappers.VibrationWrapper

@InjectViewState
internal class TrickDetailPresenter @Inject constructor(
    private val router: Router,
    private val currentLocale: Locale,
    private val externalRouter: ExternalRouter,
    private val dialogResultHandler: DialogResultHandler,
    private val activityResultHandler: ActivityResultHandler,
    private val relatedTricksGetUseCase: RelatedTricksGetUseCase,
    private val trickDeeplinkCreateUseCase: TrickDeeplinkCreateUseCase,
    private val trickRepository: TrickRepository,
    private val userRepository: UserRepository,
    private val trickMapper: TrickMapper,
    private val relatedTrickMapper: RelatedTrickMapper,
    private val trickShareUiMapper: TrickShareUiMapper,
    private val trickAnalytics: TrickAnalytics,
    private val vibrationWrapper: VibrationWrapper,
    private val descriptionUiMapper: DescriptionUiMapper,
    private val adUnitUseCase: AdUnitUseCase,
    private val canShowAdsVisibleCheckUseCase: CanShowAdsVisibleCheckUseCase,
    private val frameSkipAvailableUseCase: FrameSkipAvailableUseCase,
    private val trickVideoProgressSetUseCase: TrickVideoProgressSetUseCase,
    private val notificator: Notificator,
    private val isTrickRecommendedUseCase: IsTrickRecommendedUseCase,
    private val videoPlaybackController: VideoPlaybackController,
    private val debugActionsUseCase: DebugActionsUseCase,
    private val hasMorePredictionsUseCase: HasMorePredictionsUseCase,
    private val observeMasteryForTrickUseCase: ObserveMasteryForTrickUseCase,
    private val incrementTrickRepetitionUseCase: IncrementTrickRepetitionUseCase,
    private val stateStorage: StateStorage,
    private val trickTitleUiMapper: TrickTitleUiMapper,
    private val trickActionsUiMapper: TrickActionsUiMapper,
    private val bottomButtonsUiMapper: BottomButtonsUiMapper,
    private val masteryUiMapper: MasteryUiMapper,
    private val resourceWrapper: ResourceWrapper,
    private val masteryAnalytics: MasteryAnalytics,
) : BasePresenter<TrickDetailView>() {

    // Must be set through setInitParams before onFirstViewAttach, because trickId and bindTrick
    // read it; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var initParams: TrickDetailRoute

    fun setInitParams(params: TrickDetailRoute) {
        initParams = params
    }

    // Lazy, so the id is read from initParams once, on first use; calling setInitParams again
    // afterwards does not change it.
    private val trickId: Long by lazy { initParams.trickId }

    // Set only in bindTrick; share mapping, feedback, sources, schematic, back and frame-step
    // handlers all read it and throw if called before the trick has been bound.
    private lateinit var trick: TrickUiModel
    // shareTrick pushes into this subject; a PublishSubject drops values emitted before
    // observeShare has subscribed.
    private val trickIdSubject = PublishSubject.create<Long>()

    // Starts with an empty collector, so every read-copy-emit update has a current value to copy
    // from; loadTrick and loadRelatedTricks do that update inside synchronized(callbackLock).
    private val dataCollectorSubject = BehaviorSubject.createDefault(TrickDataCollector())

    // Raw translation kept for openDescriptionDialog, which needs it non-null to build the
    // language list.
    private var translation: TranslatedTrickModel? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Loading is stored first, so the view shows it until observeData produces Content, which
        // only happens once a trick is present.
        stateStorage.setValue(Loading)

        // Loaders may finish in any order: each only fills its own field of the collector, and
        // observeData skips collectors without a trick.
        loadTrickDescription(trickId, currentLocale)

        observeMastery()
        observeSignInResult()
        observePlaybackSecond()
        observeShare()
        observeListSelection()
        observeLocaleChange()
        observeUnlearnDialog()

        bindVideoPlayer()

        checkAds()

        loadTrick(trickId)

        // Subscribed after the loaders start; the BehaviorSubject replays its latest collector, so
        // updates made before this call are not lost.
        observeData()
    }

    // Called at start with currentLocale, again with the chosen language from the 777 dialog, and
    // for a retry from the translation click; each call merges a fresh description into the
    // collector.
    private fun loadTrickDescription(trickId: Long, locale: Locale) {
        trickRepository.getTranslation(trickId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { translation = it }
            .observeOn(Schedulers.io())
            .map { descriptionUiMapper.mapDescription(it, locale) }
            .onErrorReturn {
                // A failure becomes an error description instead of an error signal, so the
                // collector still gets a description and the translation click can offer a retry.
                Logger.d(it)
                descriptionUiMapper.mapError(it)
            }
            .observeOn(Schedulers.computation())
            .subscribeSingle {
                val value = dataCollectorSubject.value ?: error("Value is not initialized")
                val builder = TrickDataCollector.Builder(value)
                builder.setDescription(it)
                dataCollectorSubject.onNext(builder.build())
                // Kept for openSchematic, which passes null until a description has arrived.
                previewUrl = it.previewUrl
            }
            .storeSubscription()
    }

    // Only a true result is written; a false result emits nothing, so the collector keeps its
    // previous recommendation value.
    private fun loadRecommended(trickId: Long, category: TrickCategory) {
        isTrickRecommendedUseCase
            .isRecommended(trickId, category)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeSingle { recommended ->
                if (recommended) {
                    val value = dataCollectorSubject.value ?: error("Value is not initialized")
                    val builder = TrickDataCollector.Builder(value)
                    builder.setRecommended(recommended)
                    dataCollectorSubject.onNext(builder.build())
                }
            }
            .storeSubscription()
    }

    private fun observeUnlearnDialog() {
        // 888 is the resultKey that showForgetConfirm passes to the confirm dialog, so each result
        // on that key clears the learned flag.
        dialogResultHandler.observeResult(888)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
                clearTrickLearned()
            }
            .storeSubscription()
    }

    private fun observePlaybackSecond() {
        // 222 is the request code onFullscreenClick hands to openFullscreen; the returned payload
        // is cast to PlaybackSecondEvent so the inline player resumes at the fullscreen position.
        activityResultHandler.waitForResult(222, ResultCode.OK)
            .map { result -> result.payload as PlaybackSecondEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
                viewState.setPlaybackPosition(it.position)
            }
            .storeSubscription()
    }

    private fun observeLocaleChange() {
        // 777 is the key openDescriptionDialog uses; the chosen language string becomes a Locale
        // only for this reload, while currentLocale, used for tags and retries, stays unchanged.
        dialogResultHandler.observeStringResult(777)
            .subscribeObservable { language ->
                loadTrickDescription(trickId, Locale(language))
            }
            .storeSubscription()
    }

    private fun observeShare() {
        // cache() makes the deeplink be created once and reused by every later share. A failure
        // subscribes again, with a new deeplink, for the next share.
        val shared = trickDeeplinkCreateUseCase.createDeeplink(trickId).cache()
        // debounce(500 ms) collapses rapid share taps into one share, for example three taps
        // within 300 ms give a single share sheet.
        trickIdSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .switchMapSingle { shared }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { trickShareUiMapper.mapShareText(trick.name, it) }
            .subscribe({
                trickAnalytics.trackShare(trickId)
                externalRouter.share(it)
            }, {
                // An error ends this subscription for good, so the generic message is shown and
                // observeShare builds a new chain, with a new deeplink, for later shares.
                Logger.d(it)
                notificator.showMessage(NotificationMessage.errorGeneric)
                observeShare()
            })
            .storeSubscription()
    }

    private fun observeSignInResult() {
        // 111 is the request code learnTrick and saveTrick pass when sending the user to login.
        activityResultHandler.waitForResult(111, ResultCode.OK)
            .map { result -> result.payload as SignInResult }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
            }
            .storeSubscription()
    }

    // Written when the description loads and read by openSchematic.
    private var previewUrl: String? = null

    private fun observeData() {

        // A full Content is rebuilt and all click callbacks are attached again on every collector
        // emission; until loadTrick has set a trick, emissions return early and the Loading state
        // stays.
        dataCollectorSubject
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeObservable { collector ->
                val trick = collector.trick ?: return@subscribeObservable
                // Null until observeMastery delivers its first value; the bottom buttons mapper
                // receives it as is.
                val detailedTrickCompletionModel = collector.mastery
                // isLearn is true for every state other than NOT_LEARNED. While mastery is still
                // null it is false, so the mappers receive false until mastery arrives.
                val isLearn = detailedTrickCompletionModel != null && detailedTrickCompletionModel.completionState != TrickCompletionState.NOT_LEARNED
                // The title's mastery action depends on both flags, see attachMasteryCallbacks.
                val titleItem = trickTitleUiMapper.mapTitle(trick, isLearn, collector.isRecommended)
                    .attachMasteryCallbacks(isLearn, collector.isRecommended)

                // The debug flag is read on each rebuild and handed to the mapper together with
                // the learned state.
                val actions = trickActionsUiMapper.mapActions(trick, isLearn, debugActionsUseCase.isDebugEnabled())
                    .attachActions()

                val bottomButtons = bottomButtonsUiMapper
                    .mapBottomButtons(trick, detailedTrickCompletionModel)
                    .apply {
                        setOnMasteryClick {
                            // Uses the mastery captured in this emission's collector, which
                            // matches what is rendered: NOT_LEARNED learns the trick, REPEATABLE
                            // adds a repetition, and any other state or null mastery does nothing.
                            when (collector.mastery?.completionState) {
                                TrickCompletionState.NOT_LEARNED -> learnTrick()
                                TrickCompletionState.REPEATABLE -> incrementRepetition()
                                else -> Unit
                            }
                        }
                        setOnVideosClick {
                            // For a trick with no videos the same button opens the feedback form
                            // instead of scrolling.
                            if (trick.videos.isNotEmpty()) {
                                viewState.scrollToVideos()
                            } else {
                                openFeedback()
                            }
                        }
                    }

                // Repetitions are shown only when mastery exists and has at least one repetition;
                // no mastery or an empty list both give null in Content.
                val repetitions = if (detailedTrickCompletionModel != null) {
                    if (detailedTrickCompletionModel.repetitions.isEmpty()) {
                        null
                    } else {
                        masteryUiMapper.mapRepetitions(detailedTrickCompletionModel)
                    }?.apply {
                        setOnRepetitionsClick {
                        }
                    }
                } else {
                    null
                }

                // Callbacks are set on the collector's own description object, so each rebuild
                // sets them again on that same object.
                collector.description.setOnTranslationClick {
                    // An error description retries with currentLocale, not with a language picked
                    // earlier from the dialog.
                    if (collector.description.isError) {
                        loadTrickDescription(trickId, currentLocale)
                    } else {
                        openDescriptionDialog()
                    }
                }

                collector.description.setOnHelpClick {
                    openFeedback()
                }

                // Tag labels use the current locale with the model's default fallback, and an
                // empty string when neither is available.
                val tagUiItems = trick.tags.map { tagItem ->
                    TagUiModel(
                        tagItem.id,
                        tagItem.tag.getLanguageWithFallbackToDefault(currentLocale) ?: ""
                    ).apply { setOnTagClick { openTagTricks(tagItem) } }
                }

                // Argument order follows the Content constructor; adUnitId is null when checkAds
                // decided not to show ads or has not answered yet.
                stateStorage.setValue(
                    Content(
                        collector.adUnitId,
                        titleItem,
                        actions,
                        bottomButtons,
                        repetitions,
                        collector.description,
                        collector.relatedTricks,
                        tagUiItems
                    )
                )
            }
            .storeSubscription()

        // Every stored state, the initial Loading included, is rendered on the main thread.
        stateStorage.observeValue()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
                viewState.render(it)
            }
            .storeSubscription()
    }

    // Each emission from the use case replaces the mastery in the collector, so a learned,
    // forgotten or repeated state reaches the screen through observeData.
    private fun observeMastery() {
        observeMasteryForTrickUseCase.observe(trickId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeFlowable {
                val value = dataCollectorSubject.value ?: error("Value is not initialized")
                val builder = TrickDataCollector.Builder(value)
                builder.setMastery(it)
                dataCollectorSubject.onNext(builder.build())
            }
            .storeSubscription()
    }

    private fun observeListSelection() {
        // 666 is the key saveTrick gives the save-list dialog; an empty result opens list creation
        // for this trick, while any other string is tracked as the list the trick was added to.
        // Errors are swallowed.
        dialogResultHandler.observeStringResult(666)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isEmpty()) {
                    openAddToList(trickId)
                } else {
                    trickAnalytics.trackAddedToList(trickId, result)
                }
            }, {
            })
            .storeSubscription()
    }

    // Navigates to the predictions screen for the trick's category, not to a category route.
    private fun openTrickCategory() {
        val category = trick.category
        router.navigateToPredictions(
            route = TrickPredictionsRoute(
                screenPath = AnalyticsScreen.TRICK_DETAIL_SCREEN,
                category = category
            )
        )
    }

    // Opens the trick's category filtered to this one tag; analytics gets the tag's English text
    // whatever the display locale.
    private fun openTagTricks(tagItem: Tag) {
        val category = trick.category
        val categoryIds = listOf(tagItem.id)

        val route = TrickCategoryRoute(
            category = category,
            tagIds = categoryIds,
            screenPath = AnalyticsScreen.TRICK_DETAIL_SCREEN
        )

        trickAnalytics.trackTagClick(trickId, tagItem.tag.en)
        router.navigateToCategory(route)
    }

    private fun showError(e: Throwable) {
        Logger.d(e)
        viewState.showLoadingError()
    }

    // Runs on the main thread after mapping. It stores the trick for the handlers, then picks the
    // first video: a saved progress from the route wins, then the main video, else the no-video
    // view.
    private fun bindTrick(trick: TrickUiModel) {
        this.trick = trick

        trickAnalytics.trackTrickOpened(
            trickId,
            trick.name,
            trick.category,
            trick.difficulty,
            initParams.source
        )

        val videoItems = trick.videos.map { VideoUiModel(it.id, it.url, it.title) }

        videoPlaybackController.setVideos(videoItems)

        val progress = initParams.videoProgress
        if (progress != null) {
            playVideo(progress.videoId)
            // Seeking happens after play so it applies to the video just started from the saved
            // progress.
            videoPlaybackController.seekTo(progress.progressMillis)
        } else if (trick.mainVideo != null) {
            playVideo(trick.mainVideo.id)
        } else {
            viewState.showNoVideo()
        }

        // The list is shown only when there is more than one video to pick from.
        if (trick.videos.size > 1) {
            viewState.showVideoList(trick.videos)
        }

        // Related tricks and the recommendation flag are loaded only now, because both need fields
        // of the loaded trick.
        if (trick.hasRelatedTricks) {
            loadRelatedTricks(trick.id)
        }

        loadRecommended(trickId, trick.category)
    }

    private fun openTrickDetail(trickId: Long) {
        router.navigateToTrick(
            TrickDetailRoute(trickId, AnalyticsScreen.TRICK_DETAIL_SCREEN, videoProgress = null)
        )
    }

    // Opens list creation with this trick preselected; the result key here differs from the 666
    // key observed by observeListSelection.
    private fun openAddToList(trickId: Long) {
        router.navigateToCreateList(
            CreateListRoute(444, trickId = trickId)
        )
    }

    // 777 ties this dialog to observeLocaleChange; it is reached only from a non-error
    // description, after translation has been stored.
    private fun openDescriptionDialog() {
        router.showLanguageDialog(
            DialogParams(
                777,
                items = descriptionUiMapper.mapLanguages(translation!!)
            )
        )
    }

    // The 888 key ties the confirmation to observeUnlearnDialog.
    private fun showForgetConfirm() {
        router.showConfirmDialog(
            ConfirmDialogParams(
                title = resourceWrapper.getString(NotificationMessage.forgetTrickTitle),
                question = resourceWrapper.getString(NotificationMessage.forgetTrickQuestion),
                confirm = resourceWrapper.getString(NotificationMessage.forgetTrickConfirm),
                cancel = resourceWrapper.getString(NotificationMessage.forgetTrickCancel),
                resultKey = 888
            )
        )
    }

    // Sets a click callback on each item and returns the same list; actions not matched below are
    // ignored.
    private fun List<DetailedTrickActionItem>.attachActions(): List<DetailedTrickActionItem> {
        onEach { item ->
            item.setOnActionClick {
                when (item.action) {
                    DetailedTrickAction.AddToList -> saveTrick()
                    DetailedTrickAction.Schematic -> openSchematic()
                    DetailedTrickAction.Share -> shareTrick()
                    DetailedTrickAction.Sources -> openSources()
                    DetailedTrickAction.Forget -> showForgetConfirm()
                    DetailedTrickAction.OpenInFirebase -> openInFirebase()
                    DetailedTrickAction.Help -> openFeedback()
                    else -> Unit
                }
            }
        }
        return this
    }

    // Sends the trick's category and name with the help request so the form is prefilled for this
    // trick.
    private fun openFeedback() {
        val feedbackType = FeedbackType.TRICK_HELP
        val route = FeedbackRoute(
            feedbackType = feedbackType,
            body = FeedbackRoute.TrickHelp(trick.category, trick.name)
        )

        trickAnalytics.trackHelp(trickId, AnalyticsScreen.TRICK_DETAIL_SCREEN)

        router.navigateToFeedback(route)
    }

    // Called after a trick is learned: it navigates to predictions only when the use case reports
    // more of them for this category.
    private fun checkPredictions() {
        hasMorePredictionsUseCase
            .hasMorePredictions(trick.category)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle {
                if (it) {
                    router.navigateToPredictions(route = TrickPredictionsRoute(
                        screenPath = AnalyticsScreen.TRICK_DETAIL_SCREEN,
                        category = trick.category,
                        fromMenu = true
                    ))
                }
            }
            .storeSubscription()
    }

    // A missing source gives an empty list; every video URL is passed as a further source.
    private fun openSources() {
        val route = SourcesInitParams(
            listOfNotNull(trick.source),
            trick.videos.map { it.url }
        )
        trickAnalytics.trackSources(trickId)
        router.navigateToSources(route)
    }

    // The result value is ignored; the screen changes through the mastery observer, not through
    // this callback.
    private fun clearTrickLearned() {
        userRepository.setTrickLearned(trickId, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle {
            }
            .storeSubscription()
    }

    // Only a completed increment is tracked and logged.
    private fun incrementRepetition() {
        incrementTrickRepetitionUseCase.increment(trickId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeCompletable {
                masteryAnalytics.trackRepetition(trickId)
                Logger.info("Trick repeated: $trickId")
            }
            .storeSubscription()
    }

    // A user who is not logged in is sent to login with request code 111 and nothing is written.
    private fun learnTrick() {
        if (!userRepository.isLoggedIn()) {
            router.navigateToLoginForResult(
                route = LoginRoute(LoginReason.ADD_TO_DONE),
                requestCode = 111
            )
            return
        }

        userRepository.setTrickLearned(trickId, true)
            .doAfterSuccess {
                vibrationWrapper.vibrateSuccess()
                trickAnalytics.trackLearned(initParams.source, trickId)
                checkPredictions()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle { }
            .storeSubscription()
    }

    // Registered in onFirstViewAttach before loadTrick, so the callbacks are in place when
    // bindTrick starts the first video.
    private fun bindVideoPlayer() {
        videoPlaybackController.setOnVideoShown { videoId, position, isMainVideo ->

            if (isMainVideo) {
                trickAnalytics.trackMainVideoPlayed(trickId)
            }

            // The controller's video id must belong to the bound trick's videos for showVideo to
            // receive a non-null video.
            val video = trick.videos.firstOrNull { it.id == videoId }

            viewState.showVideo(video!!, position)
        }

        videoPlaybackController.setOnPlaybackCompleted {
            trickAnalytics.trackVideoCompleted(initParams.source, initParams.trickId)
            vibrationWrapper.vibrate()
            viewState.setPlaybackPosition(it)
            viewState.stopPlayer()
        }

        // Progress is stored per video of this trick, along with its duration.
        videoPlaybackController.setOnProgressChanged { videoId, progress, duration ->
            trickVideoProgressSetUseCase.setProgress(trickId, videoId, progress, duration)
        }
    }

    // Either answer writes the collector: an ad unit id when ads may be shown, null otherwise.
    private fun checkAds() {
        canShowAdsVisibleCheckUseCase.canShowAds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle { canShow ->
                if (canShow) {
                    val adUnitId = adUnitUseCase.getAdUnitId()
                    val value = dataCollectorSubject.value ?: error("Value is not initialized")
                    val builder = TrickDataCollector.Builder(value)
                    builder.setAdUnitId(adUnitId)
                    dataCollectorSubject.onNext(builder.build())
                } else {
                    val value = dataCollectorSubject.value ?: error("Value is not initialized")
                    val builder = TrickDataCollector.Builder(value)
                    builder.setAdUnitId(null)
                    dataCollectorSubject.onNext(builder.build())
                }
            }
            .storeSubscription()
    }

    // Each related item opens its own detail screen when clicked; on failure a generic message is
    // shown and the collector keeps no related tricks.
    private fun loadRelatedTricks(trickId: Long) {
        relatedTricksGetUseCase.getRelatedTricks(trickId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { relatedTricks ->
                relatedTrickMapper.mapRelatedTricks(relatedTricks)
                    .apply {
                        onEach { item ->
                            item.setOnTrickClick { openTrickDetail(item.id) }
                        }
                    }
            }
            .observeOn(Schedulers.computation())
            .subscribe({ synchronized(callbackLock) {
                val value = dataCollectorSubject.value ?: error("Value is not initialized")
                val builder = TrickDataCollector.Builder(value)
                builder.setRelatedTricks(it)
                dataCollectorSubject.onNext(builder.build())
            } }, { e ->
                Logger.d(e)
                notificator.showMessage(NotificationMessage.errorGeneric)
            })
            .storeSubscription()
    }

    private fun loadTrick(trickId: Long) {
        // A trick already carried by the route is used as is, with no repository call and no error
        // handler.
        val cachedTrick = initParams.cachedTrick
        if (cachedTrick != null) {
            Single.just(cachedTrick)
                .observeOn(Schedulers.computation())
                .map { synchronized(callbackLock) {
                    val value = dataCollectorSubject.value ?: error("Value is not initialized")
                    val builder = TrickDataCollector.Builder(value)
                    builder.setTrick(it)
                    dataCollectorSubject.onNext(builder.build())
                    trickMapper.mapTrick(cachedTrick)
                } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle {
                    bindTrick(it)
                }
                .storeSubscription()
        } else {
            // Without a cached trick it is fetched; a failure shows the loading error instead of
            // Content.
            trickRepository.getTrick(trickId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { synchronized(callbackLock) {
                    val value = dataCollectorSubject.value ?: error("Value is not initialized")
                    val builder = TrickDataCollector.Builder(value)
                    builder.setTrick(it)
                    dataCollectorSubject.onNext(builder.build())
                    trickMapper.mapTrick(it)
                } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bindTrick(it)
                }, { e ->
                    showError(e)
                })
                .storeSubscription()
        }
    }

    //----------------------------------------------------------------------------------------
    //Event handlers
    //----------------------------------------------------------------------------------------

    fun onBackClick() {
        // When frame skipping is not available for this difficulty, back leaves the screen and
        // stops the player; when it is available, back steps one frame forward and stays.
        val difficulty = trick.difficulty
        if (!frameSkipAvailableUseCase.isAvailable(difficulty)) {
            router.navigateBack()
            viewState.stopPlayer()
            return
        }

        videoPlaybackController.nextFrame()
    }

    fun openInFirebase() {
        // The debug URL goes through the share sheet rather than being opened directly.
        val url = debugActionsUseCase.createFirebaseUrl(trickId)
        externalRouter.share(url)
    }

    // previewUrl is null if the description has not loaded yet.
    fun openSchematic() {
        val route = TrickNoteRoute(
            trickId = trickId,
            trickName = trick.name,
            previewUrl = previewUrl
        )
        trickAnalytics.trackSchematic(trickId)
        router.navigateToTrickNote(route)
    }

    fun playVideo(id: String) {
        videoPlaybackController.play(id)
    }

    fun onSpeedChanged(speed: Float) {
        videoPlaybackController.setSpeed(speed)
    }

    fun onSeek(position: Float) {
        videoPlaybackController.seekTo(position)
    }

    fun onPauseClick() {
        videoPlaybackController.pause()
    }

    fun onFullscreenClick() {
        // 222 matches observePlaybackSecond, which restores the position when fullscreen returns.
        videoPlaybackController.openFullscreen(222)
    }

    fun onResumeClick() {
        videoPlaybackController.resume()
    }

    // The title action forgets a learned trick or opens predictions for a recommended one
    private fun TrickTitleUiModel.attachMasteryCallbacks(
        isLearn: Boolean,
        isRecommended: Boolean
    ) = this.apply {
        setOnMasteryActionClick {
            when {
                isLearn -> showForgetConfirm()
                isRecommended -> openTrickCategory()
                else -> Unit
            }
        }
    }

    // Logged-in users get the save-list dialog, whose result comes back on key 666; others go to
    // login with request code 111.
    fun saveTrick() {
        if (userRepository.isLoggedIn()) {
            router.showSaveListDialog(
                route = SaveListInitParams(
                    dialogResultKey = 666,
                    trickId = trickId
                )
            )
        } else {
            router.navigateToLoginForResult(
                route = LoginRoute(loginReason = LoginReason.SAVE_TRICKS),
                requestCode = 111
            )
        }
    }

    // Progress and duration ticks from the player are forwarded unchanged to the controller.
    fun onVideoProgress(second: Float) = videoPlaybackController.onProgress(second)

    fun onVideoDuration(second: Float) = videoPlaybackController.onDuration(second)

    // The controller cannot play until the player reports ready and is attached here.
    fun onPlayerReady(player: YouTubePlayer) = videoPlaybackController.attach(player)

    // Frame stepping is gated like back: a locked step offers the pro upgrade instead.
    fun onPreviousClicked() = if (frameSkipAvailableUseCase.isAvailable(trick.difficulty)) videoPlaybackController.previousFrame() else router.showFrameSkipProDialog()

    // Same rule as onPreviousClicked, stepping forward instead.
    fun onNextClicked() = if (frameSkipAvailableUseCase.isAvailable(trick.difficulty)) videoPlaybackController.nextFrame() else router.showFrameSkipProDialog()

    // Ties each subscription to the presenter's compositeDisposable from BasePresenter.
    private fun Disposable.storeSubscription() = compositeDisposable.add(this)

    // Goes through trickIdSubject so the 500 ms debounce in observeShare applies to taps.
    private fun shareTrick() {
        trickIdSubject.onNext(trickId)
    }
}
