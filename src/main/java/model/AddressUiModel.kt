package model

import com.selvenex.domain.model.cities.AddressInfo

/** A found address under the map: its text, and the tap that hands the address on. */
class AddressUiModel(val text: String, val argument: AddressInfo) {
    var callback: ((AddressInfo) -> Unit)? = null
        private set

    fun setOnInfoClick(action: (AddressInfo) -> Unit) {
        callback = action
    }
}
