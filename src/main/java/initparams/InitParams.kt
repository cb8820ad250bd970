package initparams

import android.os.Parcelable

/** Marker of every screen's launch parameters, carried in the intent or arguments. */
interface InitParams : Parcelable
