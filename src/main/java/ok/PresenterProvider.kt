package ok

import javax.inject.Provider

/** Creates a screen's presenter; injected into the screen, called from its @ProvidePresenter. */
typealias PresenterProvider<T> = Provider<T>
