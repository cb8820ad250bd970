package navigation

/** A screen opened for a result; the result comes back under [Screen.requestCode]. */
sealed class ResultRequest {
    data class Screen(val requestCode: Int) : ResultRequest()
}
