/*
 * Builds the three-word address item shown for a location.
 */
package mapper

import com.selvenex.domain.model.ThreeWordsModel
import javax.inject.Inject
import uimodel.ThreeWordsUiModel

class ThreeWordsAddressUiMapper @Inject constructor() {

    /**
     * Words "a.b.c" become "///a.b.c"; the nearest place passes through as is.
     */
    fun map(model: ThreeWordsModel): ThreeWordsUiModel = ThreeWordsUiModel("///${model.words}", model.nearestPlace)
}
