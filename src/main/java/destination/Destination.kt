package destination

import android.os.Parcelable

/** A screen the main screen opens on top of its tab, given in its launch args. */
interface Destination : Parcelable
