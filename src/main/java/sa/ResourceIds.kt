/*
 * View ids shared by several layouts; toolbar and WEB_VIEW are plain static fields for Java
 * callers.
 */
package sa

import com.selvenex.yury.rollertutor.R

object ViewIds {
    val sectionContainer = R.id.sectionContainer
    val titleView = R.id.titleView
    @JvmField val toolbar = R.id.toolbar
    val iconView = R.id.iconView
    val reasonView = R.id.reasonView
    @JvmField val WEB_VIEW = R.id.webView
}
