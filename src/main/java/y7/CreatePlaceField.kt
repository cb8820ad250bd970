package y7

/** The fields of the create place form. */
enum class CreatePlaceField {
    TITLE,
    DESCRIPTION,
    PLACE_TYPE,
    COORDINATE,
}
