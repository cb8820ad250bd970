package navigation

import androidx.lifecycle.SavedStateHandle

/** Reads a screen's launch parameters from its view model's saved state (the fragment's arguments). */
object SavedStateArgs {

    @Suppress("UNCHECKED_CAST")
    fun <T> from(savedState: SavedStateHandle): T = savedState.get<Any>(INIT_PARAMS) as T
}
