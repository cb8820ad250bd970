package com.selvenex.trick.list.ui.screen.list

import base.BaseFragmentActivity
import androidx.fragment.app.Fragment
import navigation.ScreenKey
import params.ScreenInitParams
import routes.TrickCategoryRoute

class TrickListActivity : BaseFragmentActivity() {
    override fun createFragment(params: ScreenInitParams): Fragment {
        // The cast throws ClassCastException unless this screen was opened with a
        // TrickCategoryRoute.
        return createScreen(params as TrickCategoryRoute)
    }

    fun createScreen(initParams: TrickCategoryRoute): Fragment {
        return TrickListFragment.newInstance(initParams)
    }

    /**
     * The companion doubles as the screen key and resolves to this activity class.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return TrickListActivity::class.java
        }
    }
}
