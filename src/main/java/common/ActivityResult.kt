package common

/** One activity result: the request, how it ended and what the closed screen handed back. */
data class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val result: Any?,
) {
    val payload: Any? get() = result
}
