package mappers

import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import kotlin.math.roundToInt
import resources.ResourceWrapper
import uimodel.ProScreenUiModel

/** The store's price of the upgrade, or that it has none, and the discount as a percentage. */
class ProScreenUiMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun map(price: String?, discount: Float): ProScreenUiModel = ProScreenUiModel(
        price = price ?: resourceWrapper.getString(R.string.pro_price_unavailable),
        discount = "-${(discount * 100).roundToInt()}%"
    )
}
