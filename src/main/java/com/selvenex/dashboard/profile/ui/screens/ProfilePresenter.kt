/*
 * Drives the profile screen: on first attach it registers mapper callbacks, loads the header and
 * the option list, and subscribes to auth and pro-status streams that reload them. The header
 * comes from the current user, or becomes an unauthorized header when fetching the user fails with
 * UnauthorizedException. The option list zips the options with ads visibility and maps them, with
 * the pro flag and an optional remote banner, into Epoxy models. Each Rx chain subscribes on the
 * io scheduler, delivers to the view on the main thread and is added to the inherited
 * compositeDisposable.
 */
package com.selvenex.dashboard.profile.ui.screens

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.profile.Option
import config.ConfigRepository
import optionusecase.IsProUseCase
import optionusecase.OptionsGetUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import navigation.ExternalRouter
import navigation.Router
import profileres.R
import profilemapper.OptionWidgetMapper
import profilemapper.ProfileHeaderUiMapper
import profilemapper.UkraineBannerMapper
import profileview.ProfileView
import navscreens.ArticlesScreen
import navscreens.DashboardScreen
import navscreens.LoginScreen
import navscreens.ProgressScreen
import moxy.InjectViewState
import adsusecase.AdsVisibleCheckUseCase
import adsusecase.ObserveProChangesUseCase
import rxext.subscribeOnNext
import rxext.subscribeOnSuccess
import uimodel.ProPromo
import authusecase.IsAuthorizedUseCase
import authusecase.ObserveAuthUseCase
import authusecase.UserGetUseCase
import resources.ResourceWrapper
import errors.UnauthorizedException
import analytics.ProfileAnalytics
import screenkey.ScreenKey
import banner.BannerUiModel

@InjectViewState
class ProfilePresenter(
    private val router: Router,
    private val locale: Locale,
    private val externalRouter: ExternalRouter,
    private val resourceWrapper: ResourceWrapper,
    private val observeAuthUseCase: ObserveAuthUseCase,
    private val userGetUseCase: UserGetUseCase,
    private val isProUseCase: IsProUseCase,
    private val configRepository: ConfigRepository,
    private val isAuthorizedUseCase: IsAuthorizedUseCase,
    private val adsVisibleCheckUseCase: AdsVisibleCheckUseCase,
    private val observeProChangesUseCase: ObserveProChangesUseCase,
    private val optionsGetUseCase: OptionsGetUseCase,
    private val optionWidgetMapper: OptionWidgetMapper,
    private val ukraineBannerMapper: UkraineBannerMapper,
    private val profileHeaderUiMapper: ProfileHeaderUiMapper,
    private val profileAnalytics: ProfileAnalytics
) : BasePresenter<ProfileView>() {

    /**
     * True until the first option list is delivered, so only that first showOptions scrolls to the
     * top; later reloads after pro changes keep the scroll position.
     */
    private var firstLoad = true

    /**
     * For non-pro users this builds a promo with a title from resources, whose action navigates to
     * the learn dashboard; pro users take the early return.
     */
    private fun openLearnScreen() {
        if (isProUseCase.isPro()) {
            ProPromo(
                title = null,
                isOneTimeView = false
            )
            return
        }
        ProPromo(
            title = resourceWrapper.getString(R.string.pro_promo_title),
            isOneTimeView = false
        ).onAction { router.navigate(DashboardScreen(ScreenKey.LEARN_DASHBOARD_SCREEN, false)) }
    }

    /**
     * Reads the banner config for the locale's language code and maps it; the banner is returned
     * only when the config is enabled, so the option list gets zero or one extra model.
     */
    private fun getRemoteBannerUiModels(): List<BannerUiModel> {
        val bannerConfigModel = configRepository.getUkraineBannerConfig(locale.language)
        val enabled = bannerConfigModel.enabled
        val bannerUiModel = ukraineBannerMapper.map(bannerConfigModel)
        bannerUiModel.onButtonClick {
            // A title equal to this literal is logged as a read click and any other title as a
            // collapse click; the banner URL is opened in both cases.
            if (bannerUiModel.title == "Читать") {
                profileAnalytics.logReadClick()
            } else {
                profileAnalytics.logCollapseClick()
            }
            externalRouter.openUrl(bannerUiModel.url)
        }
        return if (enabled) listOf(bannerUiModel) else emptyList()
    }

    private fun onOptionSelected(option: Option) {
        val isAuthorized = isAuthorizedUseCase.isAuthorized()
        when (option) {
            // Progress needs an authorized user; otherwise login opens with the ADD_TO_DONE
            // reason.
            Option.PROGRESS -> if (isAuthorized) router.navigateTo(ProgressScreen())
            else showLogin(LoginReason.ADD_TO_DONE)
            Option.RATINGS -> TODO()
            Option.ARTICLES -> router.openScreen(ArticlesScreen())
            Option.RECOMMENDED_TRICKS -> TODO()
            Option.RATE_APP -> externalRouter.rateApp()
            Option.SETTINGS -> router.openSettings()
            Option.SOCIAL_VK -> openVk()
            Option.SOCIAL_FB -> openFacebook()
            else -> {
            }
        }
    }

    private fun loadOptions() {
        // zip emits only after both the options and the ads flag arrive; mapping then reads the
        // pro flag and the banner config, so every reload reflects the state at that moment.
        Single.zip(
            optionsGetUseCase.getOptions(),
            adsVisibleCheckUseCase.areAdsVisible(),
            { options, areAdsVisible -> mapOptions(options, areAdsVisible) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnSuccess {
                viewState.showOptions(options = it, scrollListToTop = firstLoad)
                firstLoad = false
            }
            .also { compositeDisposable.add(it) }
    }

    private fun mapOptions(options: List<Option>, areAdsVisible: Boolean): List<EpoxyModel<*>> =
        optionWidgetMapper.mapOptionMenu(
            options = options,
            areAdsVisible = areAdsVisible,
            isPro = isProUseCase.isPro(),
            otherModels = getRemoteBannerUiModels()
        )

    private fun loadHeader() {
        // Pro status is read once, before the request, and is used only for the unauthorized
        // header. onErrorReturn turns only UnauthorizedException into that header; any other error
        // is rethrown and reaches the subscriber as a failure.
        val isPro = isProUseCase.isPro()
        userGetUseCase.getUser()
            .subscribeOn(Schedulers.io())
            .map { profileHeaderUiMapper.mapAuthorizedHeader(user = it) }
            .onErrorReturn { error ->
                when (error) {
                    is UnauthorizedException -> profileHeaderUiMapper.mapUnauthorizedHeader(isPro)
                    else -> throw error
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnSuccess {
                // Every reload yields a header model from the mapper, so the settings handler is
                // attached to each one before it is shown.
                it.onSettingsClick { openSettings() }
                viewState.showHeader(it)
            }
            .also { compositeDisposable.add(it) }
    }

    private fun observeAuthState() {
        // Auth changes reload only the header.
        observeAuthUseCase
            .observeAuthorization()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { loadHeader() }
            .also { compositeDisposable.add(it) }
        // Pro changes reload both the header and the options and rerun openLearnScreen; each
        // emission starts new one-shot loads whose disposables also go into compositeDisposable.
        observeProChangesUseCase
            .observePro()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext {
                loadHeader()
                loadOptions()
                openLearnScreen()
            }
            .also { compositeDisposable.add(it) }
    }

    private fun openFacebook() {
        externalRouter.openUrl(configRepository.facebookUrl)
    }

    private fun showLogin(reason: LoginReason) {
        // Opens login for a result under a fixed request code.
        router.navigateForResult(
            LoginScreen(reason = reason),
            787
        )
    }

    private fun openVk() {
        externalRouter.openUrl(configRepository.vkUrl)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Mapper callbacks are registered before the first loads and the change subscriptions; the
        // token callback opens login with the NONE reason.
        profileHeaderUiMapper.observeToken { showLogin(LoginReason.NONE) }
        optionWidgetMapper.onOptionClicked { onOptionSelected(it) }
        optionWidgetMapper.onOpenProfileDashboard {
            router.navigate(DashboardScreen(ScreenKey.PROFILE_DASHBOARD_SCREEN))
        }
        loadHeader()
        loadOptions()
        observeAuthState()
        openLearnScreen()
    }

    /**
     * Also invoked by the header's settings click wired in loadHeader.
     */
    fun openSettings() {
        router.openSettings()
    }

}
