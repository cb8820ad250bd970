package compact

import com.selvenex.domain.model.trick.DetailedTrickEntity
import javax.inject.Inject

/** A trick as a compact list row: its title, and the trick for the tap. */
data class CompactTrickUi(val title: String, val trick: DetailedTrickEntity)

class CompactListCompactUiMapper @Inject constructor() {

    fun map(trick: DetailedTrickEntity): CompactTrickUi = CompactTrickUi(trick.title, trick)
}
