/*
 * Backs a profile screen with two StateFlows, one for the user's profile and one for the option
 * list. Both are computed on the IO dispatcher and stay shared until 5 seconds after the last
 * subscriber leaves. The profile state recomputes whenever auth or pro status emits. The options
 * state restarts each time refreshTrigger fires, combining fetched options with pro status and a
 * config-driven banner list. Option clicks go to navigation, external actions, or the notification
 * permission flow, which fires refreshTrigger to rebuild the options.
 */
package com.selvenex.dashboard.profile.ui.screens

import android.Manifest
import navigation.ExternalRouter
import navigation.Router
import screens.ArticleListInitParams
import md.FeedbackScreen
import wc.LoginScreenParams
import screens.OpenScreenCommand as ScreenNavigation
import H6.ScreenParams
import H6.ScreenWithParams
import optionusecase.OptionsGetUseCase
import Z6.BannerItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.profile.Option
import billing.ObserveProChangesUseCase
import auth.UserIsAuthorizedUseCase
import auth.ObserveAuthUseCase
import authusecase.UserGetUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import analytics.ProfileAnalytics
import analytics.AnalyticsScreen
import m4.OptionStateMapper
import m4.UkraineBannerMapper
import wrappers.PermissionWrapper
import repository.PreferenceRepository
import config.ConfigRepository
import common.ActivityResultHandler
import java.util.Locale
import javax.inject.Inject

class ProfileViewModel @Inject constructor(
    observeAuthUseCase: ObserveAuthUseCase,
    observeProChangesUseCase: ObserveProChangesUseCase,
    optionsGetUseCase: OptionsGetUseCase,
    private val router: Router,
    private val locale: Locale,
    private val externalRouter: ExternalRouter,
    private val userGetUseCase: UserGetUseCase,
    private val configRepository: ConfigRepository,
    private val isAuthorizedUseCase: UserIsAuthorizedUseCase,
    private val optionStateMapper: OptionStateMapper,
    private val ukraineBannerMapper: UkraineBannerMapper,
    private val profileAnalytics: ProfileAnalytics,
    private val permissionWrapper: PermissionWrapper,
    private val activityResultHandler: ActivityResultHandler,
    private val preferenceRepository: PreferenceRepository
) : ViewModel() {

    private var permissionJob: Job? = null

    // Replays the last trigger so the options are built on first subscription
    private val refreshTrigger = MutableSharedFlow<Unit>(replay = 1).also {
        it.tryEmit(Unit)
    }

    /**
     * Recomputes on every emission of either source, but the mapper reads the current user from
     * userGetUseCase rather than the emitted value. Subscribers see Loading until the first
     * result.
     */
    val profileState = combine(
        observeAuthUseCase.observe().asFlow(),
        observeProChangesUseCase.observe()
    ) { user, pro ->
        optionStateMapper.mapProfile(userGetUseCase.currentUser(), pro)
    }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(5000), initialValue = ProfileState.Loading)

    /**
     * transformLatest cancels the running combine when a new trigger arrives, so each refresh
     * calls optionsGetUseCase again and starts fresh. The mapper gets the inverted pro flag, so a
     * pro user passes false.
     */
    val optionsState = refreshTrigger.transformLatest {
        emitAll(
            combine(
                optionsGetUseCase(),
                observeProChangesUseCase.observe()
            ) { options, pro ->
                optionStateMapper.mapOptions(options, !pro, buildBannerItems())
            }
        )
    }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(5000), initialValue = OptionsState.Loading)

    /**
     * Builds at most one banner. The config for the locale's language is mapped into a card whose
     * click logs analytics and opens its link. The list is empty when the config's enabled flag is
     * false, though the card is still mapped.
     */
    private fun buildBannerItems(): List<BannerItem> {
        val ukBanner = configRepository.getUkraineBanner(locale.language)
        val show = ukBanner.enabled
        val cardItem = ukraineBannerMapper.map(ukBanner).apply {
            onClick {
                // A label equal to this exact literal records a read click, and any other label
                // records a close click. Both cases then open the link.
                when (label) {
                    "Читать" -> profileAnalytics.onReadClick()
                    else -> profileAnalytics.onCloseClick()
                }
                externalRouter.openLink(link)
            }
        }
        return if (show) listOf(cardItem) else emptyList()
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. If the permission
     * is already held, it keeps collecting the results stream and refreshes options on each grant.
     * Otherwise it requests the permission and suspends until the 777 result arrives, then
     * refreshes once. Each call cancels the previous one, so one collector runs at most.
     */
    private fun requestNotificationPermission() {
        permissionJob?.cancel()
        permissionJob = viewModelScope.launch {
            if (permissionWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionWrapper.permissionResults().asFlow().collectLatest { granted ->
                    if (granted) refreshTrigger.emit(Unit)
                }
            } else {
                // 777 is the request code of the notification permission result
                externalRouter.requestPermission(777)
                // If the awaited result fails, the exception ends the coroutine and the refresh
                // below is skipped.
                activityResultHandler.awaitResult(777).await()
                refreshTrigger.tryEmit(Unit)
            }
        }
    }

    fun openLogin() {
        // Opens login with no specific reason and asks for a result under code 787.
        router.navigateForResult(LoginScreenParams(reason = LoginReason.NONE), 787)
    }

    fun onOptionClick(option: Option) {
        // Authorization is read once per click and used only by DONE_TRICKS. Authorized users go
        // to the progress screen for the stored user id, and others go to login.
        val isAuthorized = isAuthorizedUseCase.isAuthorized()
        when(option) {
            Option.ARTICLES -> router.openArticles(ArticleListInitParams())
            Option.RATE_APP -> externalRouter.rateApp()
            Option.SETTINGS -> router.openSettings()
            Option.DONE_TRICKS -> if (isAuthorized) router.openScreen(
                ScreenWithParams(
                    ScreenParams.Progress(preferenceRepository.getUserId()),
                    AnalyticsScreen.PROGRESS_SCREEN
                )
            ) else openLogin()
            Option.PRO -> router.openPro(ScreenNavigation(AnalyticsScreen.PROFILE_DASHBOARD_SCREEN))
            Option.FEEDBACK -> router.openFeedback(
                FeedbackScreen(
                    FeedbackType.BUG_REPORT
                )
            )
            else -> {}
        }
    }
}
