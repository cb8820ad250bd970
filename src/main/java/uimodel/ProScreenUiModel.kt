package uimodel

/** The Pro screen's price, its discount and the buy action. */
class ProScreenUiModel(val price: String, val discount: String) {
    var purchaseAction: () -> Unit = {}
        private set

    fun setOnPurchaseClick(action: () -> Unit) {
        purchaseAction = action
    }
}
