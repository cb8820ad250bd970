/*
 * Runs a three-step onboarding flow. Each show step method builds a step model from its factory
 * and wires that step's callbacks to the next transition. It then pushes the built models, back
 * button and progress to the view state and records the step in currentStepStorage. A login moves
 * the first step to the second, and the second step's next action opens the third, which either
 * asks for location permission or finishes. restoreStep reads the stored step to go back one step,
 * and Rx subscriptions are collected in the inherited disposables.
 */
package com.selvenex.onboarding.ui.screens

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.trick.TrickCategory
import auth.ObserveAuthUseCase
import logging.Logger
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import wrappers.PermissionWrapper
import config.ConfigRepository
import repository.PreferenceRepository
import analytics.AnalyticsScreen
import usecases.UserIsProUseCase
import progress.StepProgress
import factory.FirstStepUiModelFactory
import factory.SecondStepUiModelFactory
import factory.ThirdStepUiModelFactory
import storage.Storage
import step.SecondStepUiModel
import step.StepUiModel
import step.ThirdStepUiModel
import navigation.Router
import location.AddressSelectUseCase
import location.GetLastKnownLocationUseCase
import location.SetCityUseCase
import view.OnboardingView
import screens.OpenScreenCommand
import strings.NotificationMessage
import common.Notificator
import io.reactivex.disposables.Disposable

/**@see [OnboardingView]
 */
@InjectViewState
class OnboardingPresenter @Inject constructor(
    private val firstStepUiModelFactory: FirstStepUiModelFactory,
    private val secondStepUiModelFactory: SecondStepUiModelFactory,
    private val thirdStepUiModelFactory: ThirdStepUiModelFactory,
    private val currentStepStorage: Storage<StepUiModel>,
    private val trickCategoryStorage: Storage<TrickCategory>,
    private val router: Router,
    private val observeAuthUseCase: ObserveAuthUseCase,
    private val permissionWrapper: PermissionWrapper,
    private val setCityUseCase: SetCityUseCase,
    private val getLastKnownLocationUseCase: GetLastKnownLocationUseCase,
    private val addressSelectUseCase: AddressSelectUseCase,
    private val notificator: Notificator,
    private val preferenceRepository: PreferenceRepository,
    private val remoteConfigRepository: ConfigRepository,
    private val userIsProUseCase: UserIsProUseCase
) : BasePresenter<OnboardingView>() {

    // The second step's category subscription; showing the step again disposes the earlier one.
    private var categoryDisposable: Disposable? = null

    // Завершение онбординга
    private fun finishOnboarding() {
        // Onboarding is recorded as shown and the flow closed before any paywall opens; the
        // paywall opens only when remote config enables it and the user is not pro.
        preferenceRepository.markOnboardingShown()
        router.finishFlow()
        if (remoteConfigRepository.isPaywallEnabled()
            && !userIsProUseCase.isPro()
        ) {
            router.openScreen(OpenScreenCommand(AnalyticsScreen.ONBOARDING_SCREEN))
        }
    }

    /**
     * Work runs on io and results arrive on the main thread, so showSecondStep touches the view
     * state on the main thread; false values are ignored, and every true value re-runs
     * showSecondStep.
     */
    private fun observeLoginState() {
        val observable = observeAuthUseCase.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observable.subscribeOnNext { isLoggedIn ->
            if (isLoggedIn) {
                showSecondStep()
            }
        })
    }

    /**
     * Skip goes straight to the main screen without calling finishOnboarding, so nothing marks
     * onboarding as shown on that path.
     */
    private fun showFirstStep() {
        val firstStepUiModel = firstStepUiModelFactory.create()
        firstStepUiModel.onSkip {
            router.openMainScreen()
        }
        firstStepUiModel.onNext {
            showSecondStep()
        }
        val firstStepModels = firstStepUiModelFactory.buildModels(firstStepUiModel)

        // Only the first showing subscribes, so a login while the first step is shown skips
        // straight to the second step, and going back to it does not replay the login state.
        if (currentStepStorage.get() == null) observeLoginState()

        viewState.setBackButtonVisible(true)
        viewState.setProgress(StepProgress.PARTIAL)
        viewState.setModels(
            models = firstStepModels,
            animate = true
        )
        // The step is stored last, so the null check above still sees the state from before this
        // showing.
        currentStepStorage.set(firstStepUiModel)
    }

    private fun showSecondStep() {
        // Every emission of the category storage rebuilds the second step and replaces the models
        // without animation; these rebuilt models are not written to currentStepStorage.
        disposables.add(trickCategoryStorage.observe().subscribeOnNext { selectedCategory ->
            val secondStepUiModel = secondStepUiModelFactory.create(selectedCategory)
            val secondStepModels = secondStepUiModelFactory.buildModels(secondStepUiModel)
            viewState.setModels(
                models = secondStepModels,
                animate = false
            )
        }.also { categoryDisposable?.dispose(); categoryDisposable = it })

        // The first render reads the current category synchronously and animates, independent of
        // whether the observer above has emitted yet.
        val secondStepUiModel =
            secondStepUiModelFactory.create(trickCategoryStorage.get())
        val secondStepModels = secondStepUiModelFactory.buildModels(secondStepUiModel)

        viewState.setBackButtonVisible(false)
        viewState.setProgress(StepProgress.PARTIAL)
        viewState.setModels(
            models = secondStepModels,
            animate = true
        )
        currentStepStorage.set(secondStepUiModel)
    }

    /**
     * The back button visibility is left untouched, so it stays hidden as the second step set it.
     */
    private fun showThirdStep() {
        val thirdStepUiModel = thirdStepUiModelFactory.create()
        thirdStepUiModel.onAllow {
            requestLocationPermission()
        }
        thirdStepUiModel.onSkip {
            finishOnboarding()
        }
        val thirdStepModels = thirdStepUiModelFactory.buildModels(thirdStepUiModel)

        viewState.setProgress(StepProgress.COMPLETE)
        viewState.setModels(
            models = thirdStepModels,
            animate = true
        )
        currentStepStorage.set(thirdStepUiModel)
    }

    /**
     * A denied permission still finishes onboarding after the notice, so the user is never stuck
     * on the third step here.
     */
    private fun requestLocationPermission() {
        disposables.add(permissionWrapper.requestPermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { granted ->
                if (granted) {
                    detectCityFromLocation()
                } else {
                    notificator.show(NotificationMessage.LOCATION_PERMISSION_DENIED)
                    finishOnboarding()
                }
            })
    }

    /**
     * The last known location feeds a city-level address lookup, and the first address of each
     * emitted list becomes the current city; onboarding finishes only when that completes. An
     * empty list makes first() throw NoSuchElementException, which lands in the error branch.
     * There the user is notified and the error logged, but the third step stays on screen.
     */
    private fun detectCityFromLocation() {
        disposables.add(
            getLastKnownLocationUseCase.execute()
                .subscribeOn(Schedulers.io())
                .flatMapObservable { coordinate: Coordinate ->
                    addressSelectUseCase.execute(
                        coordinate,
                        AddressLimit.CITY
                    )
                }
                .flatMapCompletable { addresses: List<AddressInfo> ->
                    setCityUseCase.setCurrentCity(addresses.first())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finishOnboarding()
                }, { throwable ->
                    notificator.show(NotificationMessage.LOCATION_NOT_DETECTED)
                    Logger.d(throwable)
                })
        )
    }

    /**
     * Second-step callbacks are set once on the factory, unlike the other steps, which set them on
     * each created model. A category click writes trickCategoryStorage, which drives the observer
     * in showSecondStep to re-render, and also persists the choice.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showFirstStep()
        secondStepUiModelFactory.onNext { showThirdStep() }
        secondStepUiModelFactory.onCategoryClick { trickCategory ->
            trickCategoryStorage.set(trickCategory)
            preferenceRepository.saveTrickCategory(trickCategory)
        }
    }

    /**
     * Each stored step maps to the one before it: second gives first, third gives second. A stored
     * first step or no step shows the unknown-step state. Going back to the first step finds
     * storage non-null, so login is not observed again.
     */
    fun restoreStep() {
        when (currentStepStorage.get()) {
            is SecondStepUiModel -> {
                showFirstStep()
            }
            is ThirdStepUiModel -> {
                showSecondStep()
            }
            else -> {
                viewState.showUnknownStep()
            }
        }
    }
}
