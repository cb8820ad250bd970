package billing

/** The app's products in the store, by their product ids. */
enum class ProductType(val productId: String) {
    PRO_UPGRADE("pro_upgrade")
}
