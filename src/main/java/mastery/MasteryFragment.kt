package mastery

import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.mastery.ui.screen.mastery.MasteryPresenter
import destination.Destination
import extensions.setVisible
import javax.inject.Inject
import masteryresources.R
import masterymodels.MasteryUiModel
import masteryviews.MasteryView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.ScreenFactory
import navigationscreens.MasteryInitParams
import ok.PresenterProvider
import repository.PreferenceRepository

/** The main screen's MASTERY tab: the mastery screen's view and presenter for the favourite trick category. */
class MasteryFragment : BaseFragment(R.layout.activity_mastery), MasteryView {

    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = MasteryFragment()
    }

    @InjectPresenter
    lateinit var presenter: MasteryPresenter

    @Inject
    lateinit var provider: PresenterProvider<MasteryPresenter>

    @Inject
    lateinit var preferenceRepository: PreferenceRepository

    private val controller = SimpleEpoxyController()

    // The category chosen in onboarding or settings; Slalom until one is, as on the feed.
    @ProvidePresenter
    fun createPresenter(): MasteryPresenter = provider.get().apply {
        setInitParams(MasteryInitParams(AnalyticsScreen.MASTERY_SCREEN, preferenceRepository.getTrickCategory() ?: TrickCategory.SLALOM))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = controller.adapter
    }

    // A detached tab's view goes; its list lets go of the adapter so the next view can take it.
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
    }

    override fun renderMastery(model: MasteryUiModel) {
        requireView().findViewById<View>(R.id.shuffleGroup).setVisible(model.visible)
        requireView().findViewById<Button>(R.id.shuffleButton).apply {
            text = model.buttonText
            setOnClickListener { model.shuffleClick?.invoke() }
        }
        controller.setModels(model.models)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun showEpoxyModel(epoxyModel: EpoxyModel<*>) {
        controller.setModels(listOf(epoxyModel))
    }
}
