package uimodel

/** A schematic as its screen shows it: the trick's name, the description (HTML) and the two animations. */
data class SchematicUiModel(
    val title: String,
    val description: String?,
    val primaryAnimationUrl: String,
    val secondaryAnimationUrl: String,
)
