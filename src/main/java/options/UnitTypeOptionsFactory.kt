/*
 * Offers the metric and imperial units as dialog items keyed by the enum name, checks the stored
 * unit, and maps a picked id back through valueOf.
 */
package options

import com.selvenex.domain.model.weather.UnitType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import repository.PreferenceRepository
import resources.ResourceWrapper
import screens.DialogItem

/** The unit dialog's options, by unit name. */
class UnitTypeOptionsFactory @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val resourceWrapper: ResourceWrapper,
) {

    fun createOptions(): List<DialogItem> {
        val current = preferenceRepository.getUnitType()
        // If the stored unit is neither of these two, no item is checked.
        return listOf(UnitType.METRIC to R.string.unit_metric, UnitType.IMPERIAL to R.string.unit_imperial)
            .map { (type, title) -> DialogItem(type.name, resourceWrapper.getString(title), type == current) }
    }

    /**
     * The id must be an exact UnitType name such as METRIC; anything else makes valueOf throw
     * IllegalArgumentException.
     */
    fun getUnitType(id: String): UnitType = UnitType.valueOf(id)
}
