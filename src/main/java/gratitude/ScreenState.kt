package gratitude

import model.GratitudeState

/** What the thanks screen shows; the title stays the same while it loads. */
sealed class ScreenState(val title: String)

/** Loading: only the title. */
class LoadingState(title: String) : ScreenState(title)

class ContentState(title: String, val items: List<GratitudeState>) : ScreenState(title)
