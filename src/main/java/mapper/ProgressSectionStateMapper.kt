/*
 * Wraps a progress bar into the section's Content state, or gives Empty.
 */
package mapper

import javax.inject.Inject
import progress.ProgressBarUi
import state.ProgressSectionStateUi

class ProgressSectionStateMapper @Inject constructor() {

    fun map(bar: ProgressBarUi): ProgressSectionStateUi = ProgressSectionStateUi.Content(bar)

    fun empty(): ProgressSectionStateUi = ProgressSectionStateUi.Empty
}
