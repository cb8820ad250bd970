package inject

/** The kept name is ok.PresenterProvider; this alias serves the callers importing it from here. */
typealias PresenterProvider<T> = ok.PresenterProvider<T>
