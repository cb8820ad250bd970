/*
 * String resource ids for the shared yes and no labels.
 */
package common

import com.selvenex.yury.rollertutor.R

object CommonStrings {
    val YES = R.string.common_yes
    val NO = R.string.common_no
}
