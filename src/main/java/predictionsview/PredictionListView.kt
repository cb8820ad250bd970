/*
 * Moxy view contract of the prediction list: the recommendations are replayed as the latest state,
 * while finishing and closing each run once.
 */
package predictionsview

import com.airbnb.epoxy.EpoxyModel
import dashboardmodels.DashboardTitleModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface PredictionListView : MvpView {

    @AddToEndSingle
    fun showRecommendations(titleUiModel: DashboardTitleModel, recommendationWidgets: List<EpoxyModel<*>>)

    @OneExecution
    fun finishScreen()

    @OneExecution
    fun close()
}
