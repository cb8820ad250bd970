/*
 * Reads each screen's ad unit id from string resources through the injected context. get() returns
 * the trick list's unit, and getAdUnitId() returns the trick detail's unit.
 */
package usecases

import android.content.Context
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject

/** The ad unit ids of the screens that show ads. */
class AdUnitUseCase @Inject constructor(
    private val context: Context,
) {

    fun getDashboardAdUnit(): String = context.getString(R.string.ad_unit_dashboard)

    fun getPlaceAdUnit(): String = context.getString(R.string.ad_unit_place)
    fun getAdUnitId(): String = context.getString(R.string.ad_unit_trick_detail)

    fun get(): String = context.getString(R.string.ad_unit_trick_list)
}
