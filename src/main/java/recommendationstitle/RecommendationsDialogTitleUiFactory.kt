package recommendationstitle

import android.content.Context
import com.selvenex.yury.rollertutor.R
import dashboardmodels.DashboardTitleModel
import dashboardmodels.NoActionState
import javax.inject.Inject

/** Title of the recommendations dialog; opened on its own, it also says why it is shown. */
class RecommendationsDialogTitleUiFactory @Inject constructor(private val context: Context) {

    fun create(isStandalone: Boolean): DashboardTitleModel = DashboardTitleModel(
        title = context.getString(R.string.recommendations_title),
        subtitle = if (isStandalone) context.getString(R.string.recommendations_standalone_subtitle) else null,
        actionType = NoActionState,
        action = null,
    )
}
