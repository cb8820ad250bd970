// Stand-in for the Checkout billing library: the billing connection. No store is reachable here:
// billing reports ready and supported, the catalogue holds no SKUs, there are no purchases, and a
// purchase fails with BILLING_UNAVAILABLE. Nothing here can make a user paid.
package org.solovyev.android.checkout

import android.content.Context

class Billing(context: Context) {
    val context: Context = context.applicationContext
}

/** The product types, as the Play store names them. */
object ProductTypes {
    const val IN_APP = "inapp"
    const val SUBSCRIPTION = "subs"

    @JvmField
    val ALL: List<String> = listOf(IN_APP, SUBSCRIPTION)
}

/** Response codes of the Play billing service. */
object ResponseCodes {
    const val BILLING_UNAVAILABLE = 3
}

class BillingException(val response: Int) : Exception("Billing request failed with response code $response")

interface RequestListener<R> {
    fun onSuccess(result: R)
    fun onError(response: Int, e: Exception)
}

class Sku internal constructor(
    @JvmField val product: String,
    @JvmField val code: String,
    @JvmField val price: String,
    @JvmField val title: String
)

class Purchase internal constructor(
    @JvmField val sku: String,
    @JvmField val orderId: String,
    @JvmField val token: String,
    @JvmField val time: Long
)
