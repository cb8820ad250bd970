package destination

/** A section of the main screen, by position. */
data class SectionArgs(val section: Int)
