package mastery

import com.selvenex.mastery.ui.screen.mastery.MasteryPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name; the presenter comes from the fragment's createPresenter.
class `MasteryFragment$$PresentersBinder` : PresenterBinder<MasteryFragment>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in MasteryFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<MasteryFragment>("presenter", null, MasteryPresenter::class.java) {
        override fun providePresenter(delegated: MasteryFragment): MvpPresenter<*> = delegated.createPresenter()

        override fun bind(container: MasteryFragment, presenter: MvpPresenter<*>) {
            container.presenter = presenter as MasteryPresenter
        }
    }
}
