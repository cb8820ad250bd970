package a8

import com.selvenex.domain.model.maps.CreatePlaceFieldWrapper
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import y7.CreatePlaceField
import y7.CreatePlaceUiModel

/** The errors of the form's fields; empty when the place can be saved. */
class CreatePlaceValidator @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    fun validate(uiModel: CreatePlaceUiModel, fields: CreatePlaceFieldWrapper): Map<CreatePlaceField, CharSequence?> {
        val errors = mutableMapOf<CreatePlaceField, CharSequence?>()
        when {
            fields.title.isBlank() -> errors[CreatePlaceField.TITLE] = resourceWrapper.getString(R.string.create_place_title_empty)
            fields.title.length > uiModel.titleMaxLength -> errors[CreatePlaceField.TITLE] = resourceWrapper.getString(R.string.create_place_too_long)
        }
        if (fields.description.length > uiModel.descriptionMaxLength) {
            errors[CreatePlaceField.DESCRIPTION] = resourceWrapper.getString(R.string.create_place_too_long)
        }
        if (fields.coordinate == null) {
            errors[CreatePlaceField.COORDINATE] = resourceWrapper.getString(R.string.create_place_no_point)
        }
        return errors
    }
}
