/*
 * Groups two resource ids used for dropdowns: a background color and a spinner item layout.
 */
package hf

import com.selvenex.yury.rollertutor.R

object DropDownBackgroundRes {
    val background = R.color.card_background
}

object SpinnerLayoutRes {
    val item = R.layout.spinner_dropdown_item
}
