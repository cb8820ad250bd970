package params

import com.selvenex.domain.model.cities.AddressInfo

/** The address picked on the address select screen. */
data class AddressResultParams(val addressInfo: AddressInfo)
