package resources

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import javax.inject.Inject

/** The app's resources for presenters, which hold no context. */
class ResourceWrapper @Inject constructor(private val context: Context) {

    fun getString(@StringRes stringResId: Int): String = context.getString(stringResId)

    fun getPlural(@PluralsRes id: Int, count: Int): String = context.resources.getQuantityString(id, count)
}
