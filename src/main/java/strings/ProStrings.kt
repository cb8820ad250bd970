package strings

import com.selvenex.yury.rollertutor.R

/** The Pro screen's product id and messages. */
object ProStrings {
    val PRODUCT_ID = R.string.pro_product_id
    val PRO_PURCHASED = R.string.pro_purchased
    val PRO_RESTORED = R.string.pro_restored
}
