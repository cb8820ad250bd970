/*
 * Unfinished video row: Hidden, or Visible with the trick to show.
 */
package state

import compact.CompactTrickUi

sealed class UnfinishedVideoStateUi {

    object Hidden : UnfinishedVideoStateUi()

    data class Visible(val model: CompactTrickUi) : UnfinishedVideoStateUi()
}
