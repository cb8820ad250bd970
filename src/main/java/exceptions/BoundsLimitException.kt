package exceptions

/** The map shows too large an area to list its places. */
class BoundsLimitException(zoom: Float) : IllegalStateException("Zoom $zoom is too far out to list places")
