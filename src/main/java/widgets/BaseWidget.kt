package widgets

import android.view.View
import android.view.ViewGroup

/** One item of a widget list: a model that builds its own view. */
abstract class BaseWidget {

    abstract fun createView(parent: ViewGroup): View
}
