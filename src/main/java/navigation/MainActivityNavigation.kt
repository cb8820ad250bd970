@file:JvmName("MainActivityNavigation")

package navigation

import android.content.Context
import initparams.InitParams

/** Starts the activity of this key, here the main screen, with optional launch args. */
fun ScreenKey.start(context: Context, args: InitParams? = null) = start(context, args)
