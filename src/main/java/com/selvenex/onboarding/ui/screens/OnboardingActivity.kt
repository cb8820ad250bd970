/*
 * Hosts the onboarding fragment and checks the user's in-app purchases when the activity is
 * created. Checkout connects to billing and loads the "inapp" purchase inventory. The callback
 * then passes the resulting status to the use case on the IO scheduler and logs the result. The
 * injected billing must be set before onCreate first reads the lazy checkout.
 */
package com.selvenex.onboarding.ui.screens

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import base.BaseSingleFragmentActivity
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import launchargs.OnboardingLaunchArgs
import navigation.ScreenKey
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Inventory
import usecase.ProPurchaseUseCase
import utils.ProStatusCallback

class OnboardingActivity : BaseSingleFragmentActivity<OnboardingLaunchArgs>() {

    /**
     * Screen key that lets navigation launch this activity by its class.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<OnboardingActivity> {
            return OnboardingActivity::class.java
        }
    }

    @Inject
    lateinit var proPurchaseUseCase: ProPurchaseUseCase

    @Inject
    lateinit var billing: Billing

    /**
     * Lazy because Checkout.forActivity needs the lateinit billing, which is not yet set when the
     * activity is constructed.
     */
    private val checkout by lazy { Checkout.forActivity(this, billing) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPurchases()
    }

    private fun loadPurchases() {
        checkout.start(object : Checkout.EmptyListener() {
            override fun onReady(requests: BillingRequests) {
                checkout
                    .loadInventory(
                        Inventory.Request.create()
                            .loadPurchases("inapp"),
                        ProStatusCallback {
                            // Runs the status update on the IO scheduler; the success handler only
                            // writes a debug log.
                            proPurchaseUseCase.updateProStatus(it)
                                .subscribeOn(Schedulers.io())
                                // TODO unused value. Disposable should be thrown away
                                .subscribe(
                                    {
                                        Log.d(
                                            "OnboardingActivity",
                                            "User has proStatus: $it"
                                        )
                                    },
                                    {

                                    })
                        })
            }

        })
    }

    override fun createFragment(initParams: OnboardingLaunchArgs): Fragment {
        return OnboardingFragment.newInstance(initParams)
    }
}
