/*
 * Turns each benefit into a list row with its title resolved from resources.
 */
package mappers

import javax.inject.Inject
import resources.ResourceWrapper
import uimodel.ProBenefit
import uimodel.ProBenefitUiModel

/** The benefits as the Pro screen lists them. */
class ProBenefitUiMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun map(benefits: List<ProBenefit>): List<ProBenefitUiModel> = benefits.map {
        // The row id is the enum ordinal, so reordering ProBenefit's constants changes the ids.
        ProBenefitUiModel(id = it.ordinal.toLong(), title = resourceWrapper.getString(it.title))
    }
}
