package helpers

import javax.inject.Inject

/** Navigation state shared by the main screen's tabs. */
class NavigationHelper @Inject constructor()
