package com.selvenex.mastery.ui.screen.mastery

import android.os.Bundle
import baseactivities.BaseActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import kotlinx.android.synthetic.main.activity_mastery.*
import masterymodels.MasteryUiModel
import masteryresources.R
import masteryviews.MasteryView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.InitParamsExtractor
import navigation.ScreenCompanion
import viewextensions.setOnClick
import viewextensions.setVisible
import viewextensions.setupToolbar

class MasteryActivity : BaseActivity(R.layout.activity_mastery), MasteryView {
    @InjectPresenter
    lateinit var presenter: MasteryPresenter

    lateinit var provider: ll.a_2<MasteryPresenter>

    private val controller = SimpleEpoxyController()

    override fun renderMastery(model: MasteryUiModel) {
        shuffleGroup.setVisible(model.visible)
        shuffleButton.text = model.buttonText
        // The click action is read when the button is pressed, not when it is bound
        shuffleButton.setOnClick { model.shuffleClick?.invoke() }
        controller.setModels(model.models)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun showEpoxyModel(epoxyModel: EpoxyModel<*>) {
        // Showing this single model removes any trick models rendered earlier.
        controller.setModels(listOf(epoxyModel))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is attached once, and both render methods replace the controller's whole
        // model list, so whichever call runs last decides what is shown.
        recyclerView.adapter = controller.adapter
        toolbar.setupToolbar(this)
    }

    @ProvidePresenter
    fun createPresenter(): MasteryPresenter {
        // The presenter receives its init params here, before onFirstViewAttach reads them;
        // without this, the lateinit initParams and the lazy category would throw on first access.
        return provider.get().apply {
            setInitParams(InitParamsExtractor.extract(this@MasteryActivity))
        }
    }

    companion object : ScreenCompanion() {
        override fun activityClass() = MasteryActivity::class.java
    }
}
