/*
 * Runs the settings screen's logic. On the first view attach it loads settings, maps them to Epoxy
 * models and shows them, and registers click and switch listeners on the mapper. It also
 * subscribes to dialog results by request code. A click on a row either navigates or opens an
 * options or confirmation dialog tagged with one of the DIALOG_REQUEST_CODE constants. The
 * matching observer later gets the choice, stores it, and reloads the list, applies it or restarts
 * the app. Pro status comes back from the view through changeProStatus, and every Rx subscription
 * goes into the base presenter's disposables.
 */
package com.selvenex.settings.ui.screen.settings

import accountdomain.LogOutUseCase
import usecase.ProPurchaseUseCase
import categories.FavoriteCategoryOptionsFactory
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.settings.SettingType
import common.DialogResultHandler
import common.Notificator
import common.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import locale.LocaleManager
import logging.Logger
import moxy.InjectViewState
import javax.inject.Inject
import navigation.ExternalRouter
import navigation.Router
import notifications.NotificationTopicSubscriber
import options.LanguageOptionsMapper
import options.ThemeOptionsMapper
import options.UnitTypeOptionsFactory
import config.ConfigRepository
import repository.PreferenceRepository
import resources.ResourceWrapper
import rx.subscribeOnNext
import wc.ConfirmationInitParams
import screens.DialogParams
import md.FeedbackScreen
import wc.OpenUrlScreen
import settingsdomain.GetSettingsUseCase
import settingsui.SettingsUiMapper
import settingsview.SettingsView

/**
 * Each code links the dialog opened here to the observer that handles its result, so the codes
 * must stay distinct.
 */
private const val DIALOG_REQUEST_CODE_LOGOUT = 100
private const val DIALOG_REQUEST_CODE_LANGUAGE = 110
private const val DIALOG_REQUEST_CODE_THEME = 120
private const val DIALOG_REQUEST_CODE_FAVORITE_CATEGORY = 130
private const val DIALOG_REQUEST_CODE_UNIT_TYPE = 140

@InjectViewState
class SettingsPresenter @Inject constructor(
    private val router: Router,
    private val externalRouter: ExternalRouter,
    private val dialogResultHandler: DialogResultHandler,
    private val notificator: Notificator,
    private val favoriteCategoryOptionsFactory: FavoriteCategoryOptionsFactory,
    private val languageOptionsMapper: LanguageOptionsMapper,
    private val themeOptionsMapper: ThemeOptionsMapper,
    private val localeManager: LocaleManager,
    private val preferenceRepository: PreferenceRepository,
    private val proPurchaseUseCase: ProPurchaseUseCase,
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: ConfigRepository,
    private val logOutUseCase: LogOutUseCase,
    private val getSettingsUseCase: GetSettingsUseCase,
    private val settingsUiMapper: SettingsUiMapper,
    private val unitTypeOptionsFactory: UnitTypeOptionsFactory,
    private val notificationTopicSubscriber: NotificationTopicSubscriber
) : BasePresenter<SettingsView>() {

    /**
     * The use case runs on the io scheduler and callbacks run on the main thread. On success the
     * screen closes. On failure the error is logged and a notice is shown, and the screen stays
     * open.
     */
    private fun logOut() {
        val disposable = logOutUseCase.logOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onLoggedOut,
                {
                    Logger.d(it)
                    notificator.show(R.string.log_out_error)
                }
            )
        disposables.add(disposable)
    }

    private fun onLoggedOut() {
        viewState.closeScreen()
        notificator.show(R.string.logged_out)
    }

    /**
     * Only two switch types are handled and others are ignored. The trick notification flag is
     * saved before updateSubscriptions runs, so the update sees the new value.
     */
    private fun subscribeSettingToggles() {
        settingsUiMapper.setOnSwitchChangedListener { settingType, checked ->
            when (settingType) {
                SettingType.TRICK_NOTIFICATIONS -> {
                    preferenceRepository.setTrickNotificationsEnabled(checked)
                    notificationTopicSubscriber.updateSubscriptions()
                }
                SettingType.UNFINISHED_VIDEOS -> preferenceRepository.setUnfinishedVideosEnabled(checked)
                else -> Unit
            }
        }

        // RESTORE_PURCHASE is delegated to the view because the checkout lives in the activity.
        // LANGUAGE, THEME, FAVORITE_CATEGORY and UNIT_TYPE open dialogs whose results arrive in
        // the subscribe observers below.
        settingsUiMapper.setOnSettingClickListener {
            when (it) {
                SettingType.LANGUAGE -> openLanguages()
                SettingType.THEME -> openThemes()
                SettingType.RESTORE_PURCHASE -> viewState.restorePurchases()
                SettingType.FAVORITE_CATEGORY -> openFavoriteCategories()
                SettingType.FEEDBACK -> router.openFeedback(FeedbackScreen(FeedbackType.FEEDBACK))
                SettingType.UNIT_TYPE -> openUnitTypes()
                SettingType.FOUND_BUG -> router.openFeedback(FeedbackScreen(FeedbackType.BUG_REPORT))
                SettingType.PRIVACY -> openPrivacy()
                SettingType.THANKS -> router.openThanks()
                SettingType.ABOUT -> router.openAbout()
                SettingType.LOG_OUT -> showLogOutDialog()
                else -> Unit
            }
        }
    }

    private fun subscribeCategorySelection() {
        // The factory turns the raw selection into a category to save, and loadSettings then
        // redraws the list so it shows the new value.
        val disposable = dialogResultHandler.observeSelection(DIALOG_REQUEST_CODE_FAVORITE_CATEGORY)
            .subscribeOnNext { category ->
                preferenceRepository.saveTrickCategory(favoriteCategoryOptionsFactory.getCategory(category))
                loadSettings()
            }
        disposables.add(disposable)
    }

    private fun subscribeLanguageSelection() {
        // Captured once, when onFirstViewAttach subscribes, so every later selection is compared
        // with the language active at that moment. For example, if the app is in English, picking
        // English again only saves it and gives no restart, while picking another language saves
        // it and restarts.
        val currentLanguage = localeManager.getLanguage()
        val disposable = dialogResultHandler.observeSelection(DIALOG_REQUEST_CODE_LANGUAGE)
            .subscribeOnNext { result ->
                val language = languageOptionsMapper.getLanguage(result)
                localeManager.setLanguage(language)

                if (language.requiresNotice()) {
                    notificator.show(R.string.language_notice)
                }

                if (currentLanguage != language) {
                    router.restart(true)
                }
            }
        disposables.add(disposable)
    }

    private fun subscribeDialogResults() {
        // Every emission for the logout code calls logOut, and the emitted value is not checked.
        val disposable = dialogResultHandler.observeResult(DIALOG_REQUEST_CODE_LOGOUT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext {
                logOut()
            }
        disposables.add(disposable)
    }

    private fun subscribeThemeSelection() {
        // The selection is converted with toInt() and used as the AppCompat night mode. It is
        // saved first and then applied at once through the view, so the theme changes without a
        // restart.
        val disposable = dialogResultHandler.observeSelection(DIALOG_REQUEST_CODE_THEME)
            .subscribeOnNext { result ->
                val nightMode = result.toInt()
                preferenceRepository.setNightMode(nightMode)
                viewState.setNightMode(nightMode)
                loadSettings()
            }
        disposables.add(disposable)
    }

    private fun subscribeUnitTypeSelection() {
        // The factory maps the raw selection to a unit type, which is then saved, and the list is
        // reloaded to show it.
        val disposable = dialogResultHandler.observeSelection(DIALOG_REQUEST_CODE_UNIT_TYPE)
            .subscribeOnNext { result ->
                val unitType = unitTypeOptionsFactory.getUnitType(result)
                preferenceRepository.setUnitType(unitType)
                loadSettings()
            }
        disposables.add(disposable)
    }

    private fun showProStatusResult(proStatus: Boolean) {
        if (proStatus) {
            notificator.show(R.string.pro_status_active)
        } else {
            notificator.show(R.string.pro_status_inactive)
        }
    }

    /**
     * The request code in DialogParams routes the chosen option back to
     * subscribeCategorySelection; the other open methods follow the same pattern with their own
     * codes.
     */
    private fun openFavoriteCategories() {
        val items = favoriteCategoryOptionsFactory.createOptions()
        val params = DialogParams(DIALOG_REQUEST_CODE_FAVORITE_CATEGORY, items = items)
        router.showOptionsDialog(params)
    }

    private fun openLanguages() {
        val items = languageOptionsMapper.createOptions()
        val params = DialogParams(DIALOG_REQUEST_CODE_LANGUAGE, items = items)
        router.showOptionsDialog(params)
    }

    private fun showLogOutDialog() {
        // resultKey uses the logout code, so confirming reaches subscribeDialogResults and then
        // logOut.
        val params = ConfirmationInitParams(
            title = resourceWrapper.getString(R.string.log_out_title),
            subtitle = resourceWrapper.getString(R.string.log_out_message),
            positiveText = resourceWrapper.getString(R.string.log_out_confirm),
            negativeText = resourceWrapper.getString(R.string.cancel),
            resultKey = DIALOG_REQUEST_CODE_LOGOUT
        )
        router.showAlertDialog(params)
    }

    private fun openPrivacy() {
        val screen = OpenUrlScreen(
            url = configRepository.getPrivacyPolicyUrl(),
            title = resourceWrapper.getString(R.string.privacy_policy),
        )
        router.navigateTo(screen)
    }

    private fun openThemes() {
        val items = themeOptionsMapper.createOptions()
        val params = DialogParams(DIALOG_REQUEST_CODE_THEME, items = items)
        router.showOptionsDialog(params)
    }

    private fun openUnitTypes() {
        val items = unitTypeOptionsFactory.createOptions()
        val params = DialogParams(DIALOG_REQUEST_CODE_UNIT_TYPE, items = items)
        router.showOptionsDialog(params)
    }

    /**
     * observeOn comes before map, so widget mapping runs on the main thread after loading has
     * finished on io. Errors are only logged, and the list shown before stays unchanged.
     */
    private fun loadSettings() {
        val disposable = getSettingsUseCase.getSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { settings -> settingsUiMapper.mapToWidgets(settings) }
            .subscribe(
                {
                    viewState.showWidgets(it)
                },
                {
                    Logger.d(it)
                }
            )
        disposables.add(disposable)
    }

    /**
     * Called from the activity after the inventory loads. The success notice reflects the isPro
     * passed in, and a failure shows the restore error instead.
     */
    fun changeProStatus(isPro: Boolean) {
        val disposable = proPurchaseUseCase.updateProStatus(isPro)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProStatusResult(isPro) },
                {
                    Logger.d(it)
                    notificator.show(R.string.pro_restore_error)
                }
            )
        disposables.add(disposable)
    }

    /**
     * Settings load asynchronously, and their main-thread map step runs after this method returns.
     * This means the listeners registered next are already on the mapper when widgets are built.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadSettings()
        subscribeSettingToggles()
        subscribeDialogResults()
        subscribeCategorySelection()
        subscribeLanguageSelection()
        subscribeThemeSelection()
        subscribeUnitTypeSelection()
    }
}
