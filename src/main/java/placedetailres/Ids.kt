/*
 * Resource ids and layout of the dialog explaining the three-words address, with its dismiss and
 * confirm buttons.
 */
package placedetailres

import com.selvenex.yury.rollertutor.R

object Ids {
    val dismissButton = R.id.three_words_dismiss
    val confirmButton = R.id.three_words_confirm
}

object Layouts {
    val threeWordsExplanationDialog = R.layout.dialog_three_words
}
