package base

import android.content.Context
import androidx.annotation.LayoutRes
import di.appComponent
import di.injectMembers
import io.reactivex.disposables.CompositeDisposable
import moxy.MvpAppCompatFragment

/**
 * Base of the app's fragments: injects the fragment's members before Moxy creates its
 * presenters and clears subscriptions when the view goes.
 */
open class BaseFragment(@LayoutRes layoutId: Int) : MvpAppCompatFragment(layoutId) {

    protected val compositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        context.appComponent().injectMembers(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
