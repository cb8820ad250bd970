/*
 * Resource ids of the app rate dialog: its layout and three buttons.
 */
package rateres

import com.selvenex.yury.rollertutor.R

object AppRateLayout {
    val LAYOUT = R.layout.dialog_app_rate
}

object AppRateIds {
    val RATE_BUTTON = R.id.app_rate_rate
    val LATER_BUTTON = R.id.app_rate_later
    val NEVER_BUTTON = R.id.app_rate_never
}
