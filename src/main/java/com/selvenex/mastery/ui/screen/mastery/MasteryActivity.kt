/*
 * Shows one category's trick list, fed entirely by MasteryPresenter through a single
 * SimpleEpoxyController. The presenter comes from the injected provider and receives this screen's
 * init params from the EventBus before it is used. It then drives the screen by calling setTitle,
 * renderMastery or showEpoxyModel. Both render calls replace the controller's whole model list, so
 * whichever runs last decides what the list shows.
 */
package com.selvenex.mastery.ui.screen.mastery

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import h7.bindView
import javax.inject.Inject
import masterymodels.MasteryUiModel
import masteryresources.R
import masteryviews.MasteryView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.EventBus
import navigation.ScreenKey
import extensions.onClick
import extensions.setVisible
import h7.setupToolbar
import ok.PresenterProvider

class MasteryActivity : BaseActivity(R.layout.activity_mastery), MasteryView {
    @InjectPresenter
    lateinit var presenter: MasteryPresenter

    @Inject
    lateinit var provider: PresenterProvider<MasteryPresenter>

    private val shuffleGroup: View by bindView(R.id.shuffleGroup)
    private val shuffleButton: Button by bindView(R.id.shuffleButton)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    /**
     * The adapter is attached to the RecyclerView in onCreate, and every setModels call rebuilds
     * the list from the given models.
     */
    private val controller = SimpleEpoxyController()

    override fun renderMastery(model: MasteryUiModel) {
        shuffleGroup.setVisible(model.visible)
        shuffleButton.text = model.buttonText
        // The click action is read when the button is pressed, not when it is bound
        shuffleButton.onClick { model.shuffleClick?.invoke() }
        controller.setModels(model.models)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun showEpoxyModel(epoxyModel: EpoxyModel<*>) {
        // Swaps the list for a single model, such as an empty-state widget, and leaves the shuffle
        // group as the last renderMastery call set it.
        controller.setModels(listOf(epoxyModel))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.adapter = controller.adapter
        toolbar.setupToolbar(this)
    }

    /**
     * Moxy calls this to build the presenter, so the init params are set before the presenter's
     * onFirstViewAttach reads them.
     */
    @ProvidePresenter
    fun createPresenter(): MasteryPresenter {
        return provider.get().apply {
            setInitParams(EventBus.getInitParams(this@MasteryActivity))
        }
    }

    /**
     * Screen key that ties this screen to MasteryActivity.
     */
    companion object : ScreenKey() {
        override fun getActivityClass() = MasteryActivity::class.java
    }
}
