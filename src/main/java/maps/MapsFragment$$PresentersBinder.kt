package maps

import com.selvenex.dashboard.maps.ui.screens.MapsDashboardPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `MapsFragment$$PresentersBinder` :
    PresenterBinder<MapsFragment>() {
    /**
     * One field, which fills the fragment's "presenter" property.
     */
    override fun getPresenterFields() = arrayListOf<PresenterField<in MapsFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<MapsFragment>(
        "presenter",
        null,
        MapsDashboardPresenter::class.java
    ) {
        // Creation goes through the fragment so that its provider is used.
        override fun providePresenter(delegated: MapsFragment): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: MapsFragment, presenter: MvpPresenter<*>) {
            container.presenter = presenter as MapsDashboardPresenter
        }
    }
}
