/*
 * Shows the onboarding steps that OnboardingPresenter drives. The presenter calls the view methods
 * to put Epoxy models into the recycler, animate the step image, and show or hide the title. While
 * the back-press callback is enabled, back presses go to presenter.restoreStep. The exit method
 * disables the callback and replays the back press so that default handling runs.
 */
package com.selvenex.onboarding.ui.screens

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.airbnb.epoxy.SimpleEpoxyController
import com.airbnb.epoxy.EpoxyModel
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.FragmentScreenKey
import onboarding.R
import h7.bindView
import utils.doOnTopInset
import utils.hideAnimated
import h7.show
import utils.showAnimated
import progress.StepProgress
import view.OnboardingView

class OnboardingFragment : BaseFragment(R.layout.fragment_onboarding), OnboardingView {

    companion object : FragmentScreenKey() {
        override fun fragmentClass() = OnboardingFragment::class.java
    }

    @Inject
    lateinit var provider: Provider<OnboardingPresenter>

    @InjectPresenter
    lateinit var presenter: OnboardingPresenter

    /**
     * Assigned in onViewCreated, so the view methods that touch it assume the view has already
     * been created.
     */
    private lateinit var backPressedHandler: OnBackPressedCallback

    private val controller = SimpleEpoxyController()

    private val titleView: TextView by bindView(R.id.title)
    private val recyclerView: RecyclerView by bindView(R.id.recycler)
    private val imageView: ImageView by bindView(R.id.image)

    @ProvidePresenter
    fun createPresenter(): OnboardingPresenter {
        // Moxy reaches this through the presenters binder, so the presenter instance comes from
        // the injected provider.
        return provider.get()
    }


    override fun exit() {
        // Disabling the callback first keeps onBackPressed from looping back into restoreStep and
        // lets the default back handling run.
        backPressedHandler.isEnabled = false
        requireActivity().onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = controller.adapter
        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        backPressedHandler = requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.restoreStep() }

        // Replaces the title's top padding with the top inset value and keeps the other three
        // paddings.
        titleView.doOnTopInset {
            titleView.setPadding(
                titleView.paddingLeft,
                it,
                titleView.paddingRight,
                titleView.paddingBottom
            )
        }
    }

    override fun showContent(viewModels: EpoxyModel<*>, shouldRunLayoutAnimation: Boolean) {
        backPressedHandler.isEnabled = true
        controller.setModels(listOf(viewModels))
        if (shouldRunLayoutAnimation) recyclerView.scheduleLayoutAnimation()
    }

    override fun setActionAllowed(allowAction: Boolean) {
        if (allowAction) titleView.showAnimated() else titleView.hideAnimated()
    }

    override fun animateImage(resId: Int) {
        // Resets the scale to 1 on each call so that each new image starts at normal size and then
        // grows to 1.2 over 14 seconds.
        imageView.apply {
            scaleX = 1F
            scaleY = 1F
            show()
            setImageResource(resId)
        }.animate()
            .scaleY(1.2f)
            .scaleX(1.2f)
            .setDuration(14000L)
    }

    /**
     * Back-button visibility is shown through the title view, the same way as action permission.
     */
    override fun setBackButtonVisible(visible: Boolean) = setActionAllowed(visible)

    override fun setProgress(progress: StepProgress) = animateImage(progress.image)

    override fun setModels(models: List<EpoxyModel<*>>, animate: Boolean) {
        backPressedHandler.isEnabled = true
        controller.setModels(models)
        if (animate) recyclerView.scheduleLayoutAnimation()
    }

    override fun showUnknownStep() = exit()
}
