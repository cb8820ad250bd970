/*
 * Stand-in for the store's billing service behind BillingProvider: no store is reachable here,
 * so nothing is ever purchased.
 */
package billing

import javax.inject.Inject

class PlayBillingProvider @Inject constructor() : BillingProvider {
    override suspend fun isPurchased(type: ProductType): Boolean = false
}
