package mapper

import android.content.Context
import com.selvenex.domain.model.trick.Schematic
import com.selvenex.yury.rollertutor.R
import java.util.Locale
import javax.inject.Inject
import uimodel.SchematicUiModel

class SchematicUiMapper @Inject constructor() {

    /** The vertical animation first; the horizontal one, where there is one, second. */
    fun map(trickName: String, schematic: Schematic, schematicUrl: String?) = SchematicUiModel(
        trickName,
        schematic.description.getLanguageWithFallbackToDefault(Locale.getDefault()),
        schematic.verticalUrl,
        schematic.horizontalUrl ?: schematic.verticalUrl,
    )
}

/** The text shared for a schematic: a link to its trick. */
class SchematicShareMapper @Inject constructor(private val context: Context) {
    fun map(schematicId: Long): String = context.getString(R.string.trick_deeplink_template).format(schematicId)
}
