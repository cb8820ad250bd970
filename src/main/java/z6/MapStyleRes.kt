package z6

import com.selvenex.yury.rollertutor.R

/** The style of the app's maps. */
object MapStyleRes {
    val mapStyle = R.raw.map_style
}
