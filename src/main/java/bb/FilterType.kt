package bb

/** The groups of the legacy trick list's filters. */
enum class FilterType { CONTENT, DIFFICULTY, TAG }
