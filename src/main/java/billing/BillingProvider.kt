package billing

/** The store's purchase state of the app's products. */
interface BillingProvider {
    suspend fun isPurchased(type: ProductType): Boolean
}
