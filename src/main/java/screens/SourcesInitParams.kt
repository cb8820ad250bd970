package screens

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** The sources sheet: the description's sources and the videos' pages; [selectedId] is marked. */
@Parcelize
data class SourcesInitParams(
    private val descriptionSources: List<String>,
    private val videoUrls: List<String>,
    private val selectedId: String? = null,
) : InitParams {
    fun getSources(): List<String> = descriptionSources + videoUrls
    fun getSelectedId(): String? = selectedId
}
