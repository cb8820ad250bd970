/*
 * Progress section: Empty, or Content holding one progress bar model.
 */
package state

import progress.ProgressBarUi

sealed class ProgressSectionStateUi {

    object Empty : ProgressSectionStateUi()

    data class Content(val bar: ProgressBarUi) : ProgressSectionStateUi()
}
