/*
 * Turns a filled feedback form and the sender's metadata into one newline-joined text body. The
 * mapper holds no state, so the result depends only on its two arguments and the device's default
 * locale and time zone.
 */
package feedbackmapper

import com.selvenex.domain.model.feedback.FeedbackMetadata
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.feedback.FeedbackValueWrapper
import com.selvenex.domain.model.feedback.FieldType
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject

/** The feedback e-mail's text: the message, the trick fields for trick help, then the sender's details. */
class FeedbackEmailMapper @Inject constructor() {

    fun mapEmailBody(values: FeedbackValueWrapper, metadata: FeedbackMetadata): String {
        val fields = values.feedbackFields
        // The description comes first, then an empty string that becomes a blank line after
        // joining. A missing field prints as empty text, not as "null".
        val lines = mutableListOf(fields[FieldType.DESCRIPTION].orEmpty(), "")
        if (values.feedbackType == FeedbackType.TRICK_HELP) {
            lines += "Trick: ${fields[FieldType.TRICK_NAME].orEmpty()}"
            lines += "Category: ${fields[FieldType.TRICK_CATEGORY].orEmpty()}"
            lines += "Video: ${fields[FieldType.TRICK_VIDEO].orEmpty()}"
        }
        lines += "E-mail: ${fields[FieldType.EMAIL].orEmpty()}"
        lines += "User: ${metadata.userId}"
        lines += "App version: ${metadata.appVersion}"
        lines += "Language: ${metadata.currentLanguage}"
        lines += "System: ${metadata.systemInfo}"
        // metadata.date is read as epoch milliseconds and formatted in the device's default locale
        // and time zone.
        lines += "Date: ${DateFormat.getDateTimeInstance().format(Date(metadata.date))}"
        return lines.joinToString("\n")
    }
}
