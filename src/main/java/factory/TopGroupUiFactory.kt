/*
 * Builds the Pro screen's head model with id -1, the pro title string and a fixed image.
 */
package factory

import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import uimodel.TopGroupUiModel

/** The head of the Pro screen. */
class TopGroupUiFactory @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun create() = TopGroupUiModel(
        id = -1L,
        title = resourceWrapper.getString(R.string.pro_title),
        image = R.drawable.pro_top_group
    )
}
