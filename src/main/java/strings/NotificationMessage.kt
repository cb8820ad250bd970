/*
 * Holds Int resource ids from R.string, not texts. Each must be resolved through resources before
 * it is shown. Several names share one id, so editing such a resource changes the text behind
 * every name that points to it.
 */
package strings

import com.selvenex.yury.rollertutor.R

/** Messages shown through the Notificator. */
object NotificationMessage {
    /**
     * Same id as LOCATION_ERROR and locationError; the three names give the same text.
     */
    val LOCATION_NOT_DETECTED = R.string.location_not_detected
    /**
     * Same id as PERMISSION_DENIED and locationPermissionDenied.
     */
    val LOCATION_PERMISSION_DENIED = R.string.location_permission_denied
    val proBannerText = R.string.article_list_pro_banner
    val FEEDBACK_SEND_ERROR = R.string.feedback_send_error
    val FEEDBACK_EMAIL_TITLE = R.string.feedback_email_title
    val progress_loading_error = R.string.progress_loading_error
    val progress_message_template = R.string.progress_message_template
    val GRATITUDES_TITLE = R.string.gratitudes_title
    /**
     * deleteListTitle and deleteListMessage use the ids that TrickListStrings also exposes.
     */
    val deleteListTitle = R.string.delete_list_title
    val deleteListMessage = R.string.delete_list_message
    /**
     * Both dialog buttons take their labels from delete_list resources.
     */
    val deleteAction = R.string.delete_list_action
    val cancelAction = R.string.delete_list_cancel
    val deleteListError = R.string.delete_list_error
    val loadListError = R.string.load_list_error
    val removeTrickError = R.string.remove_trick_error
    val CREATE_LIST_ERROR = R.string.create_list_error
    val RENAME_LIST_ERROR = R.string.rename_list_error
    val lists_pro_description = R.string.lists_pro_description
    val lists_pro_description_pro = R.string.lists_pro_description_pro
    val LOCATION_ERROR = R.string.location_not_detected
    val PERMISSION_DENIED = R.string.location_permission_denied
    val cityLimitHint = R.string.address_select_city_hint
    val addressLimitHint = R.string.address_select_address_hint
    val noLimitHint = R.string.address_select_point_hint
    val addressSearchHint = R.string.address_select_searching
    val selectedPointTitle = R.string.address_select_selected_point
    val locationError = R.string.location_not_detected
    val locationPermissionDenied = R.string.location_permission_denied
    val notification_title_mastery = R.string.notification_title_mastery
    val notification_content_mastery = R.string.notification_content_mastery
    val saveTrickError = R.string.save_trick_error
    val errorGeneric = R.string.error_generic
    val forgetTrickTitle = R.string.forget_trick_title
    val forgetTrickQuestion = R.string.forget_trick_question
    val forgetTrickConfirm = R.string.forget_trick_confirm
    val forgetTrickCancel = R.string.forget_trick_cancel
}
