/*
 * Turns settings rows into Epoxy models that bind the item_setting view by hand. The two listeners
 * live on the mapper and are read when an event fires, so they can be set after the models are
 * built. A row with a checked state shows a switch, and a tap toggles it. A row without one hides
 * the switch, and a tap reports its type.
 */
package settingsui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyModel
import com.selvenex.domain.model.settings.SettingType
import com.selvenex.yury.rollertutor.R
import h7.setOptionalText
import javax.inject.Inject
import resources.ResourceWrapper
import settingsdomain.Setting

/** Builds the settings rows: a tap reports the setting, a switch its new state. */
class SettingsUiMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    private var onSettingClick: (SettingType) -> Unit = {}
    private var onSwitchChanged: (SettingType, Boolean) -> Unit = { _, _ -> }

    fun setOnSettingClickListener(listener: (SettingType) -> Unit) {
        onSettingClick = listener
    }

    fun setOnSwitchChangedListener(listener: (SettingType, Boolean) -> Unit) {
        onSwitchChanged = listener
    }

    /**
     * getValue throws for a SettingType missing from titles, so every emitted type needs an entry
     * there.
     */
    fun mapToWidgets(settings: List<Setting>): List<EpoxyModel<*>> = settings.map { setting ->
        val title = resourceWrapper.getString(titles.getValue(setting.type))
        object : SimpleEpoxyModel(R.layout.item_setting) {
            override fun bind(view: View) {
                super.bind(view)
                view.findViewById<TextView>(R.id.titleView).text = title
                view.findViewById<TextView>(R.id.valueView).setOptionalText(setting.value)
                val switch = view.findViewById<SwitchCompat>(R.id.switchView)
                // Clearing the old listener before setting isChecked keeps a rebind of a recycled
                // view from reporting the state as a user change.
                switch.setOnCheckedChangeListener(null)
                // A null checked state hides the switch; any Boolean shows it, and false leaves it
                // off.
                switch.visibility = if (setting.checked == null) View.GONE else View.VISIBLE
                switch.isChecked = setting.checked == true
                switch.setOnCheckedChangeListener { _, checked -> onSwitchChanged(setting.type, checked) }
                view.setOnClickListener {
                    // On a switch row a tap toggles the switch, and the change listener reports
                    // the new state instead of a click.
                    if (setting.checked == null) onSettingClick(setting.type) else switch.toggle()
                }
            }

            // The list is diffed by equality: a row whose value changed is rebound.
            override fun equals(other: Any?) = super.equals(other) && other.hashCode() == hashCode()
            // The setting joins the hash, so a language row whose value changed hashes
            // differently, fails equals and is rebound under the same type-name id.
            override fun hashCode() = 31 * super.hashCode() + setting.hashCode()
        }.apply { id(setting.type.name) }
    }

    /**
     * Built when the mapper is constructed, before any call to mapToWidgets reads it.
     */
    private val titles = mapOf(
        SettingType.LANGUAGE to R.string.setting_title_language,
        SettingType.THEME to R.string.setting_title_theme,
        SettingType.FAVORITE_CATEGORY to R.string.setting_title_favorite_category,
        SettingType.UNIT_TYPE to R.string.setting_title_unit_type,
        SettingType.TRICK_NOTIFICATIONS to R.string.setting_title_trick_notifications,
        SettingType.UNFINISHED_VIDEOS to R.string.setting_title_unfinished_videos,
        SettingType.RESTORE_PURCHASE to R.string.setting_title_restore_purchase,
        SettingType.FEEDBACK to R.string.setting_title_feedback,
        SettingType.FOUND_BUG to R.string.setting_title_found_bug,
        SettingType.PRIVACY to R.string.privacy_policy,
        SettingType.THANKS to R.string.setting_title_thanks,
        SettingType.ABOUT to R.string.about_title,
        SettingType.LOG_OUT to R.string.setting_title_log_out
    )
}
