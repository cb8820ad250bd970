package config

import android.content.Context
import android.content.pm.ApplicationInfo
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject

/** The debug-only actions: shown only in a debuggable build. */
class DebugActionsUseCase @Inject constructor(private val context: Context) {

    fun isDebugEnabled(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The trick's node in the database console. */
    fun createFirebaseUrl(trickId: Long): String = context.getString(R.string.database_console_trick_url).format(trickId)
}
