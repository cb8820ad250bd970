package e7

/** An ad slot: its unit id and size; paddings and margins in dp, -1 when unset. */
data class AdModel(
    val adUnitId: String,
    val format: AdFormat,
    val horizontalPadding: Int = -1,
    val topMargin: Int = -1,
    val bottomMargin: Int = -1,
)
