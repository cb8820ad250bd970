/*
 * Exposes string resource ids under the names that other code refers to them by.
 */
package z6

import com.selvenex.yury.rollertutor.R

object StringIds {
    val default_web_client_id = R.string.default_web_client_id
    val login_custom_account_title = R.string.login_custom_account_title
    val settings_support_url = R.string.settings_support_url
}
