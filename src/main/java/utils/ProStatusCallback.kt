package utils

import billing.ProductType
import org.solovyev.android.checkout.Inventory

/** Tells [onResult] whether the loaded purchases hold the pro upgrade. */
class ProStatusCallback(private val onResult: (Boolean) -> Unit) : Inventory.Callback {

    override fun onLoaded(products: Inventory.Products) {
        onResult(products.get("inapp").isPurchased(ProductType.PRO_UPGRADE.productId))
    }
}
