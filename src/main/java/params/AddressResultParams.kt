package params

import android.os.Parcelable
import com.selvenex.domain.model.cities.AddressInfo
import kotlinx.parcelize.Parcelize

/** The address picked on the address select screen. */
@Parcelize
data class AddressResultParams(val addressInfo: AddressInfo) : Parcelable
