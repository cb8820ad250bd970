/*
 * Validation and metadata gathering run lazily inside a Single, so nothing happens until
 * subscription. validate picks the required fields by feedback type, and submit throws on any
 * error. Only when every check passes does it read the user id, device, app version, language and
 * clock.
 */
package feedbacksubmit

import android.content.Context
import android.os.Build
import com.selvenex.domain.model.feedback.FeedbackMetadata
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.feedback.FeedbackValueWrapper
import com.selvenex.domain.model.feedback.FieldType
import com.selvenex.domain.model.feedback.FieldValidationException
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject
import repositories.UserRepository
import youtube.YoutubeLinkHelper

/**
 * Checks the form: every field it needs is filled (the trick fields only for trick help) and the
 * video is a YouTube link. A failed check ends in [FieldValidationException]; otherwise the
 * sender's details come back for the e-mail.
 */
class FeedbackSubmitUseCase @Inject constructor(
    private val context: Context,
    private val userRepository: UserRepository,
    private val youtubeLinkHelper: YoutubeLinkHelper,
) {

    fun submit(values: FeedbackValueWrapper): Single<FeedbackMetadata> = Single.fromCallable {
        val errors = validate(values)
        // The exception carries the whole error map, one entry per failing field, so every error
        // can be shown at once.
        if (errors.isNotEmpty()) throw FieldValidationException(errors)
        // A null user id and a null versionName both become empty strings. date is epoch
        // milliseconds, which the e-mail body formats later.
        FeedbackMetadata(
            userId = userRepository.getCurrentUserId().orEmpty(),
            systemInfo = "Android ${Build.VERSION.RELEASE} (${Build.MANUFACTURER} ${Build.MODEL})",
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            currentLanguage = Locale.getDefault().language,
            date = System.currentTimeMillis()
        )
    }

    private fun validate(values: FeedbackValueWrapper): Map<FieldType, FieldType.Error> {
        // For TRICK_HELP every FieldType is required. Otherwise only email and description are
        // checked, so filled trick fields are ignored.
        val required = if (values.feedbackType == FeedbackType.TRICK_HELP) {
            FieldType.values().toList()
        } else {
            listOf(FieldType.EMAIL, FieldType.DESCRIPTION)
        }
        val errors = mutableMapOf<FieldType, FieldType.Error>()
        required.forEach { field ->
            val value = values.feedbackFields[field].orEmpty()
            when {
                value.isBlank() -> errors[field] = FieldType.Error.EMPTY
                // The link check runs only for a non-blank TRICK_VIDEO, because the when stops at
                // its first match; a blank video therefore gets EMPTY, not INVALID_YOUTUBE_URL.
                field == FieldType.TRICK_VIDEO && !youtubeLinkHelper.isYoutubeLink(value) ->
                    errors[field] = FieldType.Error.INVALID_YOUTUBE_URL
            }
        }
        return errors
    }
}
