package masteryviews

import com.airbnb.epoxy.EpoxyModel
import masterymodels.MasteryUiModel
import moxy.MvpView

interface MasteryView : MvpView {
    fun renderMastery(model: MasteryUiModel)
    fun setTitle(title: String)
    fun showEpoxyModel(epoxyModel: EpoxyModel<*>)
}
