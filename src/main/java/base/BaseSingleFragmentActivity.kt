package base

import android.os.Bundle
import androidx.fragment.app.Fragment
import initparams.InitParams
import navigation.extractArgs

/**
 * Activity that shows one fragment, built from the launch parameters [T] it was started with.
 * A subclass overrides [createFragment], or [createContentFragment] to take any parameters.
 */
abstract class BaseSingleFragmentActivity<T : InitParams> : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    open fun createContentFragment(initParams: InitParams): Fragment = createFragment(initParams as T)

    open fun createFragment(initParams: T): Fragment = error("${javaClass.simpleName} creates no fragment")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, createContentFragment(extractArgs(this)!!))
                .commit()
        }
    }
}
