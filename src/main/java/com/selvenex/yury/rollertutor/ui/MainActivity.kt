/*
 * Hosts the app's main tabbed screen and keeps the fragment container in step with the bottom
 * navigation bar. On creation it registers for Firebase auth changes, subscribes to tab-change
 * events and the mastery count, and checks the pro purchase. It then opens the tab from the launch
 * arguments, or Feed, and forwards any deeplink destination one second later. Every tab switch
 * goes through openTab, which swaps fragments by tag and updates which bar item is selected. A
 * tab-change event sets the addToBackStack flag, and only the next openFragment call reads and
 * clears it.
 */
package com.selvenex.yury.rollertutor.ui

import analytics.DashboardAnalytics
import base.BaseActivity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import billing.BillingProvider
import billing.ProductType
import com.selvenex.article.ui.screens.articlelist.ArticleListFragment
import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.main.MainTab
import com.selvenex.predictions.ui.screen.PredictionListFragment
import com.google.firebase.auth.FirebaseAuth
import destination.Destination
import h7.bindView
import feed.FeedFragment
import helpers.NavigationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import mainscreen.MainScreenArgs
import maps.MapsFragment
import mastery.MasteryFragment
import navigation.ScreenKey
import navigation.Router
import navigation.ScreenFactory
import navigation.extractArgs
import profile.ProfileFragment
import usecase.ProPurchaseUseCase
import mastery.HasMasteryToRepeatUseCase
import resources.R
import rx.subscribeOnNext
import screens.ArticleDestination
import screens.LessonDestination
import screens.PredictionDestination
import tabs.TabChangeUseCase
import timber.log.Timber
import work.WorkerLauncher

@Suppress("MagicNumber")
class MainActivity : BaseActivity(R.layout.activity_main), FirebaseAuth.AuthStateListener {

    /**
     * Supplies this activity's class to the ScreenKey base.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = MainActivity::class.java
    }

    @Inject
    lateinit var dashboardAnalytics: DashboardAnalytics

    @Inject
    lateinit var workerLauncher: WorkerLauncher

    @Inject
    lateinit var billingProvider: BillingProvider

    @Inject
    lateinit var navigationHelper: NavigationHelper

    /**
     * One-shot flag copied from a tab-change event; openFragment consumes it, so only that one
     * transaction is put on the back stack.
     */
    private var addToBackStack = false

    @Inject
    lateinit var navigationRouter: Router

    @Inject
    lateinit var proPurchaseUseCase: ProPurchaseUseCase

    @Inject
    lateinit var tabChangeUseCase: TabChangeUseCase

    @Inject
    lateinit var hasMasteryToRepeatUseCase: HasMasteryToRepeatUseCase

    /**
     * Analytics source from the launch arguments, passed along with tab-selection events; every
     * openTab call resets it to null.
     */
    private var source: Source? = null

    private val dashboardNavBar: DashboardNavBar by bindView(R.id.dashboard_nav_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with removal in onDestroy.
        FirebaseAuth.getInstance().addAuthStateListener(this)
        observeTabChanges()
        observeMasteryCount()
        verifyPurchase()
        // With no launch arguments, the Feed tab is opened.
        val launchArgs = extractArgs(this) as MainScreenArgs?
        if (launchArgs == null) {
            openTab(MainTab.FEED)
        } else {
            openTab(launchArgs.tab)
        }
        source = launchArgs?.source

        launchArgs?.destination?.let { destination ->
            lifecycleScope.launch {
                // Waits 1000 ms so the destination screen opens on top of the tab that was just
                // opened.
                delay(1000L)
                handleNavigation(destination)
            }
        }

        // Bar taps log analytics with the current source before switching, so the value is read
        // before openTab clears it.
        dashboardNavBar.onTabSelected = {
            dashboardAnalytics.trackTabSelected(it, source)
            openTab(it)
        }
    }

    override fun onDestroy() {
        FirebaseAuth.getInstance().removeAuthStateListener(this)
        super.onDestroy()
    }

    /**
     * Asks billing whether PRO_UPGRADE is owned and passes the answer to the use case. Any
     * exception is only logged, so a failed check leaves the stored purchase state unchanged.
     */
    private fun verifyPurchase() {
        lifecycleScope.launch {
            try {
                val isPurchased = billingProvider.isPurchased(ProductType.PRO_UPGRADE)
                proPurchaseUseCase.updatePurchase(isPurchased)
                Timber.d("is purchased: $isPurchased")
            } catch (exception: Exception) {
                Timber.e(exception, "Error while verifying purchase")
            }
        }
    }

    /**
     * The Rx stream becomes a flow whose upstream runs on IO. Collection runs in lifecycleScope on
     * the main thread, so badge updates touch views safely and stop when the lifecycle ends.
     */
    private fun observeMasteryCount() {
        lifecycleScope.launch {
            hasMasteryToRepeatUseCase.observeMasteryCount()
                .asFlow()
                .flowOn(Dispatchers.IO)
                .collect {
                    updateMasteryBadge(it)
                }
        }
    }

    /**
     * Rebuilds the tab list and changes only the MASTERY item. A count of 3 shows badge 3, while 0
     * or a negative count sets the badge to null.
     */
    private fun updateMasteryBadge(masteryCount: Int) {
        if (masteryCount > 0) {
            dashboardNavBar.tabs = dashboardNavBar.tabs.map {
                if (it.tab.mainTab == MainTab.MASTERY) {
                    it.copy(
                        badgeCount = masteryCount
                    )
                } else {
                    it
                }
            }
        } else {
            dashboardNavBar.tabs = dashboardNavBar.tabs.map {
                if (it.tab.mainTab == MainTab.MASTERY) {
                    it.copy(
                        badgeCount = null
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * Each event stores its back-stack flag before calling openTab, because openFragment reads
     * that field. The subscription is held in compositeDisposable.
     */
    private fun observeTabChanges() {
        compositeDisposable.add(
            tabChangeUseCase.observe()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext {
                    addToBackStack = it.addToBackStack
                    openTab(it.mainTab)
                }
        )
    }

    /**
     * For tabs outside the four handled cases, no fragment changes, but the bar selection still
     * moves to that tab.
     */
    private fun openTab(tab: MainTab) {
        source = null
        when (tab) {
            MainTab.MAPS -> openFragment(MapsFragment)
            MainTab.FEED -> openFragment(FeedFragment)
            MainTab.MASTERY -> openFragment(MasteryFragment)
            MainTab.PROFILE -> openFragment(ProfileFragment)
            else -> {
                /* Do not open anything */
            }
        }

        // Marks exactly the items whose mainTab equals the requested tab as selected and clears
        // all the others.
        dashboardNavBar.tabs = dashboardNavBar.tabs.map {
            if (it.tab.mainTab == tab) {
                it.copy(selected = true)
            } else {
                it.copy(selected = false)
            }
        }
    }

    /**
     * Identifies the four root tab fragments, so openFragment detaches only a tab and never
     * another kind of fragment.
     */
    private fun isTabFragment(fragment: Fragment): Boolean =
        fragment is ProfileFragment ||
            fragment is MapsFragment ||
            fragment is FeedFragment ||
            fragment is MasteryFragment

    /**
     * Tags let the FragmentManager find and reuse an earlier instance. Unknown factories get an
     * empty tag.
     */
    private fun fragmentTag(screenFactory: ScreenFactory): String {
        return when {
            screenFactory is ProfileFragment.Companion -> "profile"
            screenFactory is MapsFragment.Companion -> "maps"
            screenFactory is ArticleListFragment.Companion -> "articles"
            screenFactory is PredictionListFragment.Companion -> "predictions"
            screenFactory is FeedFragment.Companion -> "feed"
            screenFactory is MasteryFragment.Companion -> "mastery"
            else -> ""
        }
    }

    private fun openFragment(screenFactory: ScreenFactory, destination: Destination? = null) {
        val tag = fragmentTag(screenFactory)

        // The visible tab fragment, taking the last one added if several match.
        val currentFragment: Fragment? = supportFragmentManager
            .fragments
            .lastOrNull { fragment ->
                fragment.isVisible && isTabFragment(fragment)
            }

        val fragmentInBackStack = supportFragmentManager.findFragmentByTag(tag)

        // Reselecting the tab that is already shown does nothing.
        if (currentFragment != null && currentFragment == fragmentInBackStack) {
            Timber.tag("DashboardNavigation")
                .d("Not opening new fragment with tag: $tag. Reason: Already exists")
            return
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // An existing instance is reattached with its state kept. Otherwise a new fragment is
        // created with the destination and added under the tag.
        if (fragmentInBackStack != null) {
            fragmentTransaction.attach(fragmentInBackStack)
        } else {
            val fragment = screenFactory.newInstance(destination)
            fragmentTransaction.add(R.id.fragment_container, fragment, tag)
        }
        // The old tab is detached rather than removed, so a later attach can restore it.
        currentFragment?.let { fragmentTransaction.detach(it) }

        // When the back stack empties, the listener restores the selection of the tab that was
        // visible before the first of its transactions, and then removes itself.
        if (addToBackStack) {
            addToBackStack = false
            fragmentTransaction.addToBackStack(tag)
            if (supportFragmentManager.backStackEntryCount == 0) supportFragmentManager.addOnBackStackChangedListener(
                object : FragmentManager.OnBackStackChangedListener {
                    override fun onBackStackChanged() {
                        restoreTabOnEmptyStack(currentFragment)
                        if (supportFragmentManager.backStackEntryCount == 0) supportFragmentManager.removeOnBackStackChangedListener(this)
                    }
                })
        }
        fragmentTransaction.setReorderingAllowed(true)
        fragmentTransaction.commit()
    }

    /**
     * Acts only once every back-stack entry has been popped and a previous tab was recorded.
     */
    private fun restoreTabOnEmptyStack(currentFragment: Fragment?) {
        if (supportFragmentManager.backStackEntryCount == 0 && currentFragment != null) {
            selectTabForFragment(currentFragment)
        }
    }

    /**
     * Any fragment that is not one of the four tabs falls back to Feed.
     */
    private fun selectTabForFragment(fragment: Fragment) {
        when (fragment) {
            is ProfileFragment -> openTab(MainTab.PROFILE)
            is MapsFragment -> openTab(MainTab.MAPS)
            is MasteryFragment -> openTab(MainTab.MASTERY)
            is FeedFragment -> openTab(MainTab.FEED)
            else -> openTab(MainTab.FEED)
        }
    }

    /**
     * Only article, prediction and lesson destinations are forwarded to the navigator. Other types
     * are ignored.
     */
    private fun handleNavigation(destination: Destination) {
        when (destination) {
            is ArticleDestination -> navigator.navigate(destination)
            is PredictionDestination -> navigator.navigate(destination)
            is LessonDestination -> navigator.navigate(destination)
        }
    }

    /**
     * Firebase calls this on registration and on every sign-in or sign-out, so the worker is
     * launched with a null argument each time.
     */
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val user = firebaseAuth.currentUser
        Timber.d("Auth state changed. User with email: ${user?.email}")
        workerLauncher.launch(null)
    }
}
