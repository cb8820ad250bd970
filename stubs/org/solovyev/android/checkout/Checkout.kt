// Stand-in for the Checkout billing library: the lifecycle of one screen's use of billing.
// start() makes it ready; listeners and inventory loads wait until then and are called back on
// the main looper; stop() drops what has not been called back yet.
package org.solovyev.android.checkout

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Actions asked for before start() are queued and run in order when it is called; once started,
 * each is posted to the main looper tagged with the current generation, which stop() increments,
 * so a post still pending at stop() is skipped even after a restart. ActivityCheckout holds at
 * most one PurchaseFlow, and its stop() clears that flow.
 */
open class Checkout internal constructor(val billing: Billing) {

    interface Listener {
        fun onReady(requests: BillingRequests)
        fun onReady(requests: BillingRequests, product: String, billingSupported: Boolean)
    }

    abstract class EmptyListener : Listener {
        override fun onReady(requests: BillingRequests) = Unit
        override fun onReady(requests: BillingRequests, product: String, billingSupported: Boolean) = Unit
    }

    private val requests = BillingRequests()
    private val waiting = mutableListOf<() -> Unit>()
    private var started = false
    private var generation = 0

    fun start() = start(null)

    fun start(listener: Listener?) {
        started = true
        listener?.let { whenReady(it) }
        val queued = waiting.toList()
        waiting.clear()
        queued.forEach { it() }
    }

    open fun stop() {
        started = false
        generation++
        waiting.clear()
    }

    fun whenReady(listener: Listener) = runWhenReady {
        listener.onReady(requests)
        ProductTypes.ALL.forEach { listener.onReady(requests, it, true) }
    }

    fun makeInventory(): Inventory = Inventory(this)

    fun loadInventory(request: Inventory.Request, callback: Inventory.Callback): Inventory =
        makeInventory().load(request, callback)

    internal fun runWhenReady(action: () -> Unit) {
        if (!started) {
            waiting.add(action)
            return
        }
        val current = generation
        Handler(Looper.getMainLooper()).post { if (started && generation == current) action() }
    }

    companion object {
        @JvmStatic
        fun forActivity(activity: Activity, billing: Billing): ActivityCheckout = ActivityCheckout(activity, billing)
    }
}

class ActivityCheckout internal constructor(val activity: Activity, billing: Billing) : Checkout(billing) {

    private var flow: PurchaseFlow? = null

    val purchaseFlow: PurchaseFlow
        get() = flow ?: throw IllegalStateException("No purchase flow: call createPurchaseFlow first")

    fun createPurchaseFlow(listener: RequestListener<Purchase>): PurchaseFlow {
        check(flow == null) { "A purchase flow already exists" }
        return PurchaseFlow(listener).also { flow = it }
    }

    fun destroyPurchaseFlow() {
        flow = null
    }

    override fun stop() {
        destroyPurchaseFlow()
        super.stop()
    }
}

class PurchaseFlow internal constructor(internal val listener: RequestListener<Purchase>)

class BillingRequests internal constructor() {

    /** No store can sell here: the flow's listener gets BILLING_UNAVAILABLE. */
    fun purchase(product: String, sku: String, payload: String?, purchaseFlow: PurchaseFlow) {
        Handler(Looper.getMainLooper()).post {
            val code = ResponseCodes.BILLING_UNAVAILABLE
            purchaseFlow.listener.onError(code, BillingException(code))
        }
    }
}
