/*
 * Pairs an about header with a list of version entries for display.
 */
package uimodel

import header.AboutHeaderUi
import version.VersionUi

class AboutUiModel(
    val header: AboutHeaderUi,
    val versions: List<VersionUi>,
)
