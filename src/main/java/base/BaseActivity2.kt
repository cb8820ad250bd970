package base

import android.os.Bundle
import androidx.fragment.app.Fragment
import initparams.InitParams
import navigation.extractArgs

/**
 * Activity that shows one fragment, built from the launch parameters it was started with.
 */
abstract class BaseActivity2 : BaseActivity() {

    abstract fun createContentFragment(initParams: InitParams): Fragment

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
