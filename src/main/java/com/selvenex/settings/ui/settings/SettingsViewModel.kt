/*
 * Backs the settings screen, turning auth state and a refresh signal into a UI state and routing
 * each setting tap or toggle to a dialog, screen or preference write. Every RxJava dialog flow
 * shows its dialog inside doOnSubscribe, using the same request code that it listens on, and ends
 * by emitting into events. Each emission into events makes authState remap the last fetched
 * settings. Rx subscriptions live in disposables until onCleared, while suspend work runs in
 * viewModelScope.
 */
package com.selvenex.settings.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.LogOutUseCase
import auth.ObserveAuthUseCase
import auth.ProPurchaseUseCase
import billing.BillingProvider
import billing.ProductType
import categories.FavoriteCategoryOptionsFactory
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.settings.SettingType
import common.ActivityResultHandler
import common.DialogResultHandler
import common.Notificator
import common.R as CommonR
import dialogs.ConfirmationDialogOptions
import dialogs.SelectableListBottomSheetOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import locale.LocaleStorage
import logging.AppLogger
import login.LoginResult
import mappers.LanguageOptionsMapper
import mappers.ThemeOptionsMapper
import navigation.ExternalRouter
import navigation.Router
import repository.PreferenceRepository
import config.ConfigRepository as RemoteConfigRepository
import res.R
import resources.ResourceWrapper
import rx.subscribeSafe
import screens.LoginScreenOptions
import screens.SimpleChoiceDialogOptions
import screens.SingleFullScreenAlertData
import usecases.GetSettingsUseCase

class SettingsViewModel(
    observeAuthUseCase: ObserveAuthUseCase,
    private val router: Router,
    private val externalRouter: ExternalRouter,
    private val dialogResultHandler: DialogResultHandler,
    private val notificator: Notificator,
    private val favoriteCategoryOptionsFactory: FavoriteCategoryOptionsFactory,
    private val languageOptionsMapper: LanguageOptionsMapper,
    private val themeOptionsMapper: ThemeOptionsMapper,
    private val localeStorage: LocaleStorage,
    private val preferenceRepository: PreferenceRepository,
    private val proPurchaseUseCase: ProPurchaseUseCase,
    private val billingProvider: BillingProvider,
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: RemoteConfigRepository,
    private val logOutUseCase: LogOutUseCase,
    private val getSettingsUseCase: GetSettingsUseCase,
    private val settingsUiMapper: SettingsUiMapper,
    private val activityResultHandler: ActivityResultHandler
): ViewModel() {
    // Refresh signal; the last value is replayed so the settings list is rebuilt on subscription
    private val events = MutableSharedFlow<Unit>(replay = 1)
    /**
     * Holds every dialog, login and logout subscription so onCleared can dispose them all
     * together.
     */
    private val disposables = CompositeDisposable()

    init {
        // With replay = 1, tryEmit succeeds even before anyone collects, so combine in authState
        // already has an events value when the first settings arrive.
        events.tryEmit(Unit)
    }

    /**
     * Starts from the repository's current preferences, so collectors get a value at once.
     * Upstream collection stops 5000 ms after the last subscriber leaves.
     */
    val preferencesState =
        preferenceRepository.preferencesUpdates
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), preferenceRepository.preferences)

    /**
     * combine emits only after both sources have emitted. A refresh on events reruns
     * settingsUiMapper.map on the last fetched settings, while getSettingsUseCase runs again only
     * when auth emits. Until then, subscribers see SettingsUiState.Loading.
     */
    val authState: StateFlow<SettingsUiState> =
        combine(
            observeAuthUseCase().transformLatest {
                // Clears the replayed refresh signal on each auth change, so later subscribers to
                // events get no stale value. combine keeps the last value it already received.
                events.resetReplayCache()
                // transformLatest cancels a settings load that is still running when a newer auth
                // value arrives.
                emitAll(flow { emit(getSettingsUseCase()) })
            },
            // Each collection starts with a refresh signal, so combine has one even after the
            // replay was cleared.
            events.onStart { emit(Unit) }
        ) { settings, _ -> settingsUiMapper.map(settings) }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SettingsUiState.Loading)

    /**
     * Runs logOutUseCase on the io scheduler and handles the outcome on the main thread. The error
     * path only logs the error and shows a message, staying on the screen.
     */
    private fun logOut() {
        logOutUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Leaves the settings screen before showing the success message.
                    router.goBack()
                    notificator.showMessage(R.string.log_out_success)
                },
                {
                    AppLogger.d(it)
                    notificator.showMessage(R.string.log_out_error)
                }
            )
            .also { disposables.add(it) }
    }

    private fun openCategory() {
        // The dialog is opened in doOnSubscribe, so the listener for code 130 exists before any
        // result can arrive. This chain has no observeOn, so its callback runs on whatever thread
        // handleResult emits on.
        dialogResultHandler.handleResult<String>(130)
            .doOnSubscribe {
                val options = favoriteCategoryOptionsFactory.create()
                router.showSimpleChoiceDialog(
                    SimpleChoiceDialogOptions(
                        130,
                        data = options
                    )
                )
            }
            .subscribeSafe {
                // Turns the chosen option id back into a category before saving it. The refresh
                // that follows rebuilds the list with the new favorite.
                val trickCategory = favoriteCategoryOptionsFactory.provide(it)
                preferenceRepository.setFavoriteCategory(trickCategory)
                events.tryEmit(Unit)
            }
            .also { disposables.add(it) }
    }

    private fun openLanguage() {
        // Captured before the sheet opens, both to preselect the current language and to tell
        // whether the choice changed anything.
        val prevLocale = localeStorage.currentLocale
        dialogResultHandler.handleResult<String>(110)
            .doOnSubscribe {
                val options = languageOptionsMapper.map()
                router.openSelectionBottomSheet(
                    SelectableListBottomSheetOptions(
                        110,
                        data = options,
                        selectedItemId = prevLocale.language,
                        title = resourceWrapper.getString(R.string.language_bottom_sheet_title),
                        subtitle = resourceWrapper.getString(R.string.language_bottom_sheet_subtitle),
                        messengerKey = "LANGUAGE_SUBTITLE_KEY"
                    )
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // The sheet returns messengerKey itself when the subtitle is used instead of a
                // language. That case starts an email to the configured contact address and saves
                // no locale.
                if (it == "LANGUAGE_SUBTITLE_KEY") {
                    externalRouter.sendEmail(
                        configRepository.contactAuthorEmail,
                        "ROLLS Language support",
                        ""
                    )
                } else {
                    val newLocale = languageOptionsMapper.provide(it)
                    localeStorage.setLocale(newLocale)
                    // The app exits only when the locale differs from the captured one. Picking
                    // the current language just saves it again and refreshes.
                    if (prevLocale != newLocale)
                        router.exitApp(true)
                    events.tryEmit(Unit)
                }
            }
            .also { disposables.add(it) }
    }

    private fun openLoginScreen() {
        // Listens on request code 10, the same code passed to openLogInScreen below.
        activityResultHandler.handleResult(10)
            .doOnSubscribe {
                router.openLogInScreen(
                    LoginScreenOptions(LoginReason.NONE),
                    10
                )
            }
            .map { resultModel ->
                (resultModel.data as LoginResult).isAuthorized
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { isAuth ->
                if (isAuth) {
                    // A cancelled or failed login leaves the list as it is.
                    events.tryEmit(Unit)
                }
            }
            .also { disposables.add(it) }
    }

    private fun openLogoutConfirmation() {
        // A Boolean result for code 100. Only true starts the logout, and false or dismissal does
        // nothing.
        dialogResultHandler.handleResult<Boolean>(100)
            .doOnSubscribe {
                val body = resourceWrapper.getString(R.string.log_out_confirmation_description)
                val title = resourceWrapper.getString(R.string.log_out_confirmation_title)
                val cancelTitle = resourceWrapper.getString(R.string.log_out_confirmation_back)
                val positiveButton = resourceWrapper.getString(CommonR.string.ok)
                router.openConfirmationDialog(
                    ConfirmationDialogOptions(
                        100,
                        data = body,
                        title = title,
                        dismissTitle = cancelTitle,
                        confirmationTitle = positiveButton
                    )
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                if (it) {
                    logOut()
                }
            }
            .also { disposables.add(it) }
    }

    private fun showAppInfo() {
        // Opens the privacy policy URL from remote config in a full-screen alert. No result is
        // awaited, so nothing is added to disposables.
        val privacyUrl = configRepository.privacyPolicyUrl
        val title = resourceWrapper.getString(R.string.privacy_bottom_sheet_title)
        router.showFullScreenAlert(SingleFullScreenAlertData(privacyUrl, title = title))

    }

    private fun openThemeDialog() {
        // The selected id must be a decimal integer string, since Integer.parseInt throws on
        // anything else. For example, id "2" is saved as theme 2.
        dialogResultHandler.handleResult<String>(120)
            .doOnSubscribe {
                val options = themeOptionsMapper.create()
                router.showSimpleChoiceDialog(
                    SimpleChoiceDialogOptions(120, data = options)
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribeSafe { id ->
                val selection = Integer.parseInt(id)
                // setTheme runs in a coroutine because it is called from the Rx callback. The
                // refresh is emitted only after the theme has been saved.
                viewModelScope.launch {
                    preferenceRepository.setTheme(selection)
                    events.tryEmit(Unit)
                }
            }
            .also { disposables.add(it) }
    }

    private fun restorePurchase() {
        // Runs on Dispatchers.Default. Any exception from billing or from proPurchaseUseCase lands
        // in the catch and shows the failure message.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val isPro = billingProvider.getSubscriptionState(ProductType.PRO_UPGRADE)
                // Called with the fetched state either way, so a false result is passed on as well
                // as a true one.
                proPurchaseUseCase(isPro)
                if (isPro) {
                    notificator.showMessage(R.string.restore_success)
                } else {
                    notificator.showMessage(R.string.restore_subscription_not_found)
                }
            } catch (e: Exception) {
                AppLogger.d(e)
                notificator.showMessage(R.string.restore_failed_error)
            }
        }
    }

    /**
     * Writes a switch state for the four toggle types and ignores all other types. A refresh is
     * emitted in every case, after the write.
     */
    fun onSettingToggled(settingItem: SettingType, isEnabled: Boolean) {
        viewModelScope.launch {
            when (settingItem) {
                SettingType.TRICK_NOTIFICATIONS -> preferenceRepository.setTrickNotificationsIsEnabled(isEnabled)
                SettingType.ANALYTICS_COLLECTION -> preferenceRepository.setAnalyticsCollectionIsEnabled(isEnabled)
                SettingType.CRASH_REPORTS -> preferenceRepository.setCrashReportsIsEnabled(isEnabled)
                SettingType.COLOR_SCHEME -> preferenceRepository.setColorSchemeIsEnabled(isEnabled)
                else -> {}
            }
            events.tryEmit(Unit)
        }
    }

    /**
     * Runs in viewModelScope, so dialogs are opened from the main dispatcher. The toggle types do
     * nothing when tapped, because their changes arrive through onSettingToggled.
     */
    fun onSettingClicked(settingItem: SettingType) {
        viewModelScope.launch {
            when (settingItem) {
                SettingType.LANGUAGE -> openLanguage()
                SettingType.THEME -> openThemeDialog()
                SettingType.RESTORE_PURCHASE -> restorePurchase()
                SettingType.FAVORITE_CATEGORY -> openCategory()
                SettingType.PRIVACY -> showAppInfo()
                SettingType.THANKS -> router.openThanksScreen()
                SettingType.ABOUT -> router.openAboutScreen()
                SettingType.LIBRARIES -> TODO()
                SettingType.DELETE_ACCOUNT -> TODO()
                SettingType.LOG_IN ->  openLoginScreen()
                SettingType.LOG_OUT ->  openLogoutConfirmation()
                SettingType.CRASH_REPORTS -> {}
                SettingType.ANALYTICS_COLLECTION -> {}
                SettingType.COLOR_SCHEME -> {}
                SettingType.TRICK_NOTIFICATIONS -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending dialog, login and logout subscriptions, so a result arriving after the
        // screen is gone cannot reach this ViewModel. Coroutines are cancelled with
        // viewModelScope.
        disposables.clear()
    }
}
