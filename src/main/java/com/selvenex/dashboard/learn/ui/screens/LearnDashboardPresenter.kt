/*
 * Builds the learn dashboard as one DashboardUiModel held in dashboardModelStorage. Every part of
 * the screen reaches the view through that storage. loadDashboard assembles the trick categories,
 * then either a lists placeholder or a login card, then an optional ad, and stores the result. The
 * saved-lists and unfinished-trick streams each copy the current stored model with one field
 * replaced, and observeWidgets maps every stored value to widgets for the view. Changes in
 * authorization or pro status rerun the whole load, and the pro banner is pushed to the view
 * separately.
 */
package com.selvenex.dashboard.learn.ui.screens

import auth.AuthorizedUseCase
import auth.ObserveAuthUseCase
import authorization.LearnAuthorizationFactory
import billing.AdsVisibleCheckUseCase
import billing.ObserveProChangesUseCase
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.UnfinishedTrick

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import jk.u_2

import mappers.DashboardListsUiMapper
import mappers.DashboardWidgetMapper
import mappers.LearnCategoriesUiMapper
import mappers.PredictionsUiMapper
import mappers.TrickCategoryWidgetMapper
import mappers.UnfinishedVideoUiMapper

import model.DashboardUiModel

import moxy.InjectViewState

import navigation.Router

import res.Strings

import resources.ResourceWrapper

import rxutils.subscribeFlowable
import rxutils.subscribeObservable

import savedlists.ObserveSimpleSavedListsUseCase

import screens.ListsInitParams
import screens.LoginInitParams
import screens.ProInitParams
import screens.SavedListInitParams
import screens.TrickDetailsInitParams
import screens.TrickListInitParams

import source.SourceImpl

import storage.ModelStorage

import timber.log.Timber

import tricks.TrickCategoriesGetUseCase
import tricks.UnfinishedVideoGetterUseCase

import uimappers.SavedListsUiMapper
import uimappers.TrickCategoryUiMapper

import uimodel.AdUiModel
import uimodel.AdUiSize
import uimodel.ProBannerUiModel

import usecases.AdUnitUseCase
import usecases.ObserveProgressUseCase
import usecases.UserIsProUseCase

import view.LearnDashboardView

@InjectViewState
class LearnDashboardPresenter(
    private val router: Router,
    private val resourceWrapper: ResourceWrapper,
    private val trickCategoriesGetUseCase: TrickCategoriesGetUseCase,
    private val dashboardListsUiMapper: DashboardListsUiMapper,
    private val observeSimpleSavedListsUseCase: ObserveSimpleSavedListsUseCase,
    private val savedListsUiMapper: SavedListsUiMapper,
    private val authorizedUseCase: AuthorizedUseCase,
    private val observeAuthUseCase: ObserveAuthUseCase,
    private val userIsProUseCase: UserIsProUseCase,
    private val adUnitUseCase: AdUnitUseCase,
    private val adsVisibleCheckUseCase: AdsVisibleCheckUseCase,
    private val learnAuthorizationFactory: LearnAuthorizationFactory,
    private val learnCategoriesUiMapper: LearnCategoriesUiMapper,
    private val dashboardWidgetMapper: DashboardWidgetMapper,
    private val trickCategoryUiMapper: TrickCategoryUiMapper,
    private val trickCategoryWidgetMapper: TrickCategoryWidgetMapper,
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val observeProChangesUseCase: ObserveProChangesUseCase,
    private val predictionsUiMapper: PredictionsUiMapper,
    private val unfinishedVideoUiMapper: UnfinishedVideoUiMapper,
    private val unfinishedVideoGetterUseCase: UnfinishedVideoGetterUseCase,
    private val dashboardModelStorage: ModelStorage<DashboardUiModel>
) : BasePresenter<LearnDashboardView>() {

    private var pendingCommands: MutableList<EpoxyModel<*>> = ArrayList()

    // The latest dashboard load, done-trick and saved-lists subscriptions; each new one disposes
    // the one before it.
    private var loadDisposable: Disposable? = null
    private var doneTricksDisposable: Disposable? = null
    private var savedListsDisposable: Disposable? = null

    /**
     * Registers click handlers on the shared mappers before any loading starts, so models they
     * build later already navigate from this screen. It then starts the initial load and the three
     * long-lived observers.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        dashboardListsUiMapper.setListsClickAction { openDefaultScreen() }
        savedListsUiMapper.setListClickAction { listId -> router.openSavedList(SavedListInitParams(listId)) }
        predictionsUiMapper.setTrickClickAction { trickEntity ->
            router.openTrickDetails(
                TrickDetailsInitParams(
                    trickId = trickEntity.id,
                    source = SourceImpl.LEARN_DASHBOARD_SCREEN,
                    trickEntity = trickEntity
                )
            )
        }
        // Predictions pass true here, while the pro banner in updateProView passes false for the
        // same source.
        predictionsUiMapper.setProClickAction {
            router.openPro(ProInitParams(SourceImpl.LEARN_DASHBOARD_SCREEN, true))
        }
        loadDashboard()
        // If the auth or pro streams emit on subscription, each emission reruns loadDashboard;
        // swapping loadDisposable cancels the run started just above.
        observeAuthAndPro()
        observeWidgets()
        observeUnfinished()
    }

    private fun loadDashboard() {
        pendingCommands.clear()
        // Read once and captured, so the first step and the success callback agree even if sign-in
        // changes mid-load; a later change triggers a fresh load through observeAuthAndPro.
        val isAuthorized = authorizedUseCase.isAuthorized()
        loadCategories()
            .p { dashboardUiModel ->
                if (isAuthorized) {
                    showListsLoading(dashboardUiModel)
                } else {
                    withAuthorization(dashboardUiModel)
                }
            }
            .p { model ->
                addAdsToModel(model)
            }
            .C(jl.a_2.c())
            .w(mk.a_2.a())
            .A(
                {
                    // Only signed-in loads start the done-trick stream, and saved lists are loaded
                    // only from that stream, never directly from here.
                    if (isAuthorized) {
                        observeDoneTricks()
                    }
                    // Storing the model is what feeds observeWidgets. Nothing is rendered directly
                    // from this chain. The unfinished card and, for an authorized load, the lists
                    // already stored are kept; their own streams replace them.
                    val stored = dashboardModelStorage.getValue()
                    // Example: signed in with lists already stored, the stored lists win over the
                    // loading placeholder, so a reload after a pro change does not flash the
                    // placeholder. With nothing stored yet, the placeholder is used. Signed out,
                    // the fresh model's lists are taken, so lists from an earlier session are
                    // dropped.
                    dashboardModelStorage.setValue(it.copy(
                        unfinishedVideoUiModel = stored.unfinishedVideoUiModel,
                        listsUiModel = if (isAuthorized) stored.listsUiModel ?: it.listsUiModel else it.listsUiModel))
                },
                { Timber.tag("Dashboard").e(it, "Build failed") }
            )
            .also { loadDisposable?.dispose(); loadDisposable = it }
            .let { disposables.b(it) }
    }

    /**
     * getCategories() is evaluated on the caller's thread as soon as loadCategories is called,
     * because it is a plain argument; only buildCategoriesModel is passed into the chain.
     */
    private fun loadCategories(): u_2<DashboardUiModel> = u_2.u(trickCategoriesGetUseCase.getCategories())
        .C(jl.a_2.c())
        .v { trickCategories ->
            buildCategoriesModel(trickCategories)
        }

    private fun buildCategoriesModel(trickCategories: List<TrickCategory>): DashboardUiModel {
        val categoriesUi = trickCategoryUiMapper.map(trickCategories)
        // Click actions are set before the widget mappers run, so the widgets built from these
        // models carry them; each opens the trick list with an empty second list.
        categoriesUi.forEach { uiModel ->
            uiModel.clickAction = { trickCategory ->
                val args = TrickListInitParams(trickCategory, emptyList(), SourceImpl.LEARN_DASHBOARD_SCREEN)
                router.openTrickList(args)
            }
        }

        val categoryWidgetsUi = trickCategoryWidgetMapper.map(categoriesUi)
        val categoriesUiModel = learnCategoriesUiMapper.map(categoryWidgetsUi)
        // Only categories are set here; lists, auth card and ad are added by the later steps.
        return DashboardUiModel(categoriesUiModel = categoriesUiModel)
    }

    private fun showListsLoading(dashboardUiModel: DashboardUiModel): u_2<DashboardUiModel> {
        // Placeholder shown until the first saved-lists emission replaces listsUiModel in storage.
        return u_2.u(dashboardUiModel.copy(listsUiModel = dashboardListsUiMapper.mapLoadingModel()))
    }

    private fun withAuthorization(dashboardUiModel: DashboardUiModel): u_2<DashboardUiModel> {
        val authModel = learnAuthorizationFactory.create()
        // Login opens with LoginReason.NONE and request code 0.
        authModel.loginClickAction = { router.openLogin(LoginInitParams(LoginReason.NONE), 0) }
        val updated = dashboardUiModel.copy(authorizationUiModel = authModel)
        // If this step fails, keepModelOnAuthError returns the model without the login card
        // instead of failing the load.
        return u_2.u(updated)
            .y { keepModelOnAuthError(dashboardUiModel, it) }
    }

    private fun loadSavedLists() {
        // Each emission is mapped into a lists model and written into the stored model. A new call
        // disposes the previous subscription, and since observeDoneTricks calls this on every
        // change, only one saved-lists subscription stays live.
        observeSimpleSavedListsUseCase.observeSavedLists()
            .G(jl.a_2.c())
            .t { savedLists ->
                dashboardListsUiMapper.map(savedListsUiMapper.mapLists(null, savedLists, false))
            }
            .u(mk.a_2.a())
            .C(
                { listsUiModel ->
                    val updated = dashboardModelStorage.getValue().copy(listsUiModel = listsUiModel)
                    dashboardModelStorage.setValue(updated)
                },
                { Timber.tag("Dashboard").e(it, "Failed to load saved tricks") }
            )
            .also { savedListsDisposable?.dispose(); savedListsDisposable = it }
            .let { disposables.b(it) }
    }

    private fun addAdsToModel(dashboardUiModel: DashboardUiModel): u_2<DashboardUiModel> {
        // When ads are visible, an adaptive banner with the dashboard ad unit is attached.
        // Otherwise the model passes through unchanged, and a failed visibility check also keeps
        // it without an ad.
        return adsVisibleCheckUseCase.areAdsVisible()
            .v { show ->
                if (show) {
                    val bannerId = adUnitUseCase.getDashboardAdUnit()
                    dashboardUiModel.copy(adUiModel = AdUiModel(adId = bannerId, adUiSize = AdUiSize.ADAPTIVE))
                } else {
                    dashboardUiModel
                }
            }
            .y { keepModelOnError(dashboardUiModel, it) }
    }

    private fun observeAuthAndPro() {
        // Any authorization change rebuilds the whole dashboard.
        val authDisposable = observeAuthUseCase.observeAuthorization()
            .c0(jl.a_2.c())
            .Q(mk.a_2.a())
            .subscribeObservable { reloadDashboard() }
        disposables.b(authDisposable)
        val proDisposable = observeProChangesUseCase.observePro()
            .c0(jl.a_2.c())
            .Q(mk.a_2.a())
            .subscribeObservable { isPro ->
                reloadDashboard()
                updateProView(isPro)
            }
        disposables.b(proDisposable)
        // Sets the banner from the current status without waiting for the pro stream.
        updateProView(userIsProUseCase.isPro())
    }

    private fun observeWidgets() {
        // Widgets are built off the main thread and debounced to avoid redundant view updates
        val uiDisposable = dashboardModelStorage.observeValue()
            .Q(jl.a_2.a())
            .O { dashboardWidgetMapper.map(it) }
            .p(200L, TimeUnit.MILLISECONDS)
            .Q(mk.a_2.a())
            .subscribeObservable { widgets -> viewState.showWidgets(widgets) }
        disposables.b(uiDisposable)
    }

    private fun observeDoneTricks() {
        observeProgressUseCase.observeDoneTrickChanges()
            .m { authorizedUseCase.isAuthorized() }
            .G(jl.a_2.c())
            .u(mk.a_2.a())
            .subscribeFlowable { loadSavedLists() }
            .also { doneTricksDisposable?.dispose(); doneTricksDisposable = it }
            .let { disposables.b(it) }
    }

    private fun observeUnfinished() {
        // Subscribed once for the presenter's lifetime and never replaced, unlike the load,
        // done-trick and saved-lists subscriptions.
        unfinishedVideoGetterUseCase.observeLatestUnfinishedTrick()
            .G(jl.a_2.c())
            .u(mk.a_2.a())
            .subscribeFlowable { unfinishedTrick -> openUnfinishedTrick(unfinishedTrick) }
            .let { disposables.b(it) }
    }

    private fun openUnfinishedTrick(params: UnfinishedTrick) {
        val te = params.trickEntity
        // The card needs both a trick and a saved video progress; missing either clears it.
        // loadDashboard copies this field from storage, so the card survives reloads.
        if (te != null && params.videoProgress != null) {
            val ui = unfinishedVideoUiMapper.map(te)
            // The details screen receives the stored videoProgress and the unfinished source, not
            // the plain dashboard source.
            ui.trickModel.clickAction = { _ ->
                router.openTrickDetails(
                    TrickDetailsInitParams(te.id, SourceImpl.LEARN_DASHBOARD_SCREEN_UNFINISHED, params.videoProgress, te)
                )
            }
            val updated = dashboardModelStorage.getValue().copy(unfinishedVideoUiModel = ui)
            dashboardModelStorage.setValue(updated)
        } else {
            val updated = dashboardModelStorage.getValue().copy(unfinishedVideoUiModel = null)
            dashboardModelStorage.setValue(updated)
        }
    }

    private fun openDefaultScreen() {
        // Target of the lists click action registered in onFirstViewAttach.
        router.openLists(ListsInitParams(0))
    }

    /**
     * Shared entry point for the auth and pro observers; it reruns the whole build.
     */
    private fun reloadDashboard() {
        loadDashboard()
    }

    /**
     * Receives the pro flag, so a pro user gets the banner hidden and everyone else gets a fresh
     * banner built from the string resource.
     */
    private fun updateProView(isHidden: Boolean) {
        if (isHidden) {
            viewState.hideProBanner()
            return
        }
        val ad = ProBannerUiModel(resourceWrapper.getString(Strings.proBanner), true)
        ad.clickAction = { router.openPro(ProInitParams(SourceImpl.LEARN_DASHBOARD_SCREEN, false)) }
        viewState.showProBanner(ad)
    }

    /**
     * Ignores and does not log the throwable; the ad step falls back to the model it received.
     */
    private fun keepModelOnError(dashboardUiModel: DashboardUiModel, it: Throwable): DashboardUiModel {
        return dashboardUiModel
    }

    /**
     * Same fallback for the login-card step: the model without authorizationUiModel goes on to the
     * ad step.
     */
    private fun keepModelOnAuthError(dashboardUiModel: DashboardUiModel, it: Throwable): DashboardUiModel {
        return dashboardUiModel
    }

}
