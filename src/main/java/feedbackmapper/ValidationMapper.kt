/*
 * Maps each field's validation error to a localized message under the same key, so an empty error
 * map gives an empty result.
 */
package feedbackmapper

import com.selvenex.domain.model.feedback.FieldType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper

/** The message shown on each field that failed validation. */
class ValidationMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun mapErrors(errors: Map<FieldType, FieldType.Error>): Map<FieldType, CharSequence> =
        errors.mapValues { (_, error) ->
            resourceWrapper.getString(
                when (error) {
                    // The when is exhaustive, so a new FieldType.Error needs a string here before
                    // it compiles.
                    FieldType.Error.EMPTY -> R.string.feedback_error_empty
                    FieldType.Error.INVALID_YOUTUBE_URL -> R.string.feedback_error_youtube_url
                }
            )
        }
}
