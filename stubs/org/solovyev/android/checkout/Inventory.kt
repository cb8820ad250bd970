// Stand-in for the Checkout billing library: the inventory of products, SKUs and purchases.
// Every product type is supported; the catalogue has no SKU details and there are no purchases.
package org.solovyev.android.checkout

class Inventory internal constructor(private val checkout: Checkout) {

    /** What to load. The local store has no SKUs and no purchases, so each answer is empty. */
    class Request private constructor() {
        fun loadPurchases(product: String): Request = this

        fun loadAllPurchases(): Request = this

        fun loadSkus(product: String, vararg skus: String): Request = this

        companion object {
            @JvmStatic
            fun create(): Request = Request()
        }
    }

    fun interface Callback {
        fun onLoaded(products: Products)
    }

    class Products internal constructor(private val products: Map<String, Product>) : Iterable<Product> {
        fun get(product: String): Product = products[product] ?: Product(product, supported = false)

        override fun iterator(): Iterator<Product> = products.values.iterator()
    }

    class Product internal constructor(
        @JvmField val id: String,
        @JvmField val supported: Boolean,
        val skus: List<Sku> = emptyList(),
        val purchases: List<Purchase> = emptyList()
    ) {
        fun getSku(sku: String): Sku? = skus.firstOrNull { it.code == sku }

        fun isPurchased(sku: String): Boolean = purchases.any { it.sku == sku }
    }

    /** Calls [callback] on the main looper once the checkout is ready: every product type supported, none bought. */
    fun load(request: Request, callback: Callback): Inventory {
        checkout.runWhenReady {
            val products = ProductTypes.ALL.associateWith { type -> Product(type, supported = true) }
            callback.onLoaded(Products(products))
        }
        return this
    }
}
