package version

/** One card of the version history. */
class VersionUi(
    val title: String,
    val date: String,
    val description: String,
)
