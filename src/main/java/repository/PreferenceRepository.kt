/*
 * Keeps the app's local settings in one SharedPreferences file and mirrors some of them in
 * StateFlows so screens see changes. Night mode, pro state, feed category, feed trick category and
 * view mode each have a flow. Each of their setters writes with apply and then sets its flow at
 * once. Other settings are read from storage on each call. All flows are seeded from storage while
 * the singleton is built.
 */
package repository

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import androidx.appcompat.app.AppCompatDelegate
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.domain.model.category.FeedCategory
import com.selvenex.domain.model.tooltip.OnboardingType
import kotlinx.coroutines.flow.Flow
import com.selvenex.domain.model.weather.UnitType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's local preferences, kept in SharedPreferences.
 */
@Singleton
class PreferenceRepository @Inject constructor(context: Context) {

    /** A snapshot of the preferences that screens observe. */
    data class Preferences(val nightMode: Int)

    /**
     * Must stay declared above every flow initialiser, because those read it during construction
     * in declaration order.
     */
    private val sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * A StateFlow skips values equal to its current one, so saving the same night mode again emits
     * nothing.
     */
    private val updates = MutableStateFlow(read())

    val preferences: Preferences get() = updates.value

    val preferencesUpdates: StateFlow<Preferences> = updates

    /**
     * Seeded from the stored flag, false when it was never set.
     */
    private val proPurchased = MutableStateFlow(isProPurchased())

    /** The stored pro state and each change of it. */
    val proPurchasedUpdates: StateFlow<Boolean> = proPurchased

    fun isOnboardingCompleted(): Boolean = sharedPreferences.getBoolean(KEY_ONBOARDING_SHOWN, false)

    fun markOnboardingShown() {
        sharedPreferences.edit().putBoolean(KEY_ONBOARDING_SHOWN, true).apply()
    }

    /** The favourite trick category chosen in onboarding. */
    fun saveTrickCategory(category: TrickCategory) {
        sharedPreferences.edit().putString(KEY_TRICK_CATEGORY, category.name).apply()
        // Converts by name between the two TrickCategory enums; a name absent from the target enum
        // makes valueOf throw.
        feedTrickCategory.value = com.selvenex.domain.model.category.TrickCategory.valueOf(category.name)
        // The feed category follows the onboarding choice only while no feed category was ever
        // saved; once setFeedCategory stores one, it is left alone.
        if (!sharedPreferences.contains(KEY_FEED_CATEGORY)) feedCategory.value = FeedCategory.valueOf(category.name)
    }

    fun setProPurchased(isPurchased: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_PRO_PURCHASED, isPurchased).apply()
        // Storage is written before the flow is set, so observers that read storage again see the
        // new value.
        proPurchased.value = isPurchased
    }

    fun isProPurchased(): Boolean = sharedPreferences.getBoolean(KEY_PRO_PURCHASED, false)

    /** The signed-in user's id, or null when signed out. */
    fun getUserId(): String? = FirebaseAuth.getInstance().currentUser?.uid

    fun setNightMode(nightMode: Int) {
        sharedPreferences.edit().putInt(KEY_NIGHT_MODE, nightMode).apply()
        updates.value = read()
    }

    fun getTrickCategory(): TrickCategory? = sharedPreferences.getString(KEY_TRICK_CATEGORY, null)?.let(TrickCategory::valueOf)

    fun setTrickNotificationsEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_TRICK_NOTIFICATIONS, enabled).apply()
    }

    /**
     * Defaults to true, so these notifications are on until the user turns them off.
     */
    fun isTrickNotificationsEnabled(): Boolean = sharedPreferences.getBoolean(KEY_TRICK_NOTIFICATIONS, true)

    fun setUnfinishedVideosEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_UNFINISHED_VIDEOS, enabled).apply()
    }

    fun isUnfinishedVideosEnabled(): Boolean = sharedPreferences.getBoolean(KEY_UNFINISHED_VIDEOS, true)

    fun setUnitType(unitType: UnitType) {
        sharedPreferences.edit().putString(KEY_UNIT_TYPE, unitType.name).apply()
    }

    /**
     * The METRIC default covers a missing key, so the !! can only see a stored name.
     */
    fun getUnitType(): UnitType = UnitType.valueOf(sharedPreferences.getString(KEY_UNIT_TYPE, UnitType.METRIC.name)!!)

    /** The chosen language code, or null to follow the device. */
    fun getLanguage(): String? = sharedPreferences.getString(KEY_LANGUAGE, null)

    fun setLanguage(language: String) {
        sharedPreferences.edit().putString(KEY_LANGUAGE, language).apply()
    }

    /**
     * Seeded in order of preference: the stored feed category, then the stored trick category by
     * name, then SLALOM. With no feed key and trick_category stored, the feed starts at that
     * category.
     */
    private val feedCategory = MutableStateFlow(
        sharedPreferences.getString(KEY_FEED_CATEGORY, null)?.let(FeedCategory::valueOf)
            ?: getTrickCategory()?.let { FeedCategory.valueOf(it.name) } ?: FeedCategory.SLALOM
    )

    /**
     * SLALOM when no trick category is stored, otherwise the stored one carried over by name.
     */
    private val feedTrickCategory = MutableStateFlow(
        com.selvenex.domain.model.category.TrickCategory.valueOf((getTrickCategory() ?: TrickCategory.SLALOM).name)
    )

    /** The category selected on the feed, and each change of it. */
    fun observeFeedCategory(): Flow<FeedCategory> = feedCategory

    fun setFeedCategory(category: FeedCategory) {
        sharedPreferences.edit().putString(KEY_FEED_CATEGORY, category.name).apply()
        feedCategory.value = category
    }

    /** The trick category the feed shows, and each change of it. */
    fun observeTrickCategory(): Flow<com.selvenex.domain.model.category.TrickCategory> = feedTrickCategory

    /**
     * Uses the same key as saveTrickCategory, so getTrickCategory and lastCategory read this
     * choice back through the other enum's valueOf.
     */
    fun setTrickCategory(category: com.selvenex.domain.model.category.TrickCategory) {
        sharedPreferences.edit().putString(KEY_TRICK_CATEGORY, category.name).apply()
        feedTrickCategory.value = category
    }

    /**
     * One key per onboarding type, the prefix followed by the type's name; a tooltip counts as not
     * shown until set.
     */
    fun isTooltipShown(type: OnboardingType): Boolean = sharedPreferences.getBoolean(KEY_TOOLTIP_PREFIX + type.name, false)

    fun setTooltipShown(type: OnboardingType, shown: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_TOOLTIP_PREFIX + type.name, shown).apply()
    }

    /** The trick category last chosen, or null when none was. */
    fun lastCategory(): com.selvenex.domain.model.category.TrickCategory? =
        getTrickCategory()?.let { com.selvenex.domain.model.category.TrickCategory.valueOf(it.name) }

    /**
     * Card mode until another mode is saved.
     */
    private val viewMode = MutableStateFlow(
        TrickListViewMode.valueOf(sharedPreferences.getString(KEY_VIEW_MODE, null) ?: TrickListViewMode.CARD.name)
    )

    /** How trick lists show their tricks, and each change of it. */
    fun viewModeFlow(): Flow<TrickListViewMode> = viewMode

    fun setViewMode(mode: TrickListViewMode) {
        sharedPreferences.edit().putString(KEY_VIEW_MODE, mode.name).apply()
        viewMode.value = mode
    }

    /**
     * Following the system is the default when no night mode was saved.
     */
    private fun read() = Preferences(
        nightMode = sharedPreferences.getInt(KEY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    )

    private companion object {
        const val KEY_ONBOARDING_SHOWN = "onboarding_shown"
        const val KEY_NIGHT_MODE = "night_mode"
        const val KEY_PRO_PURCHASED = "pro_purchased"
        const val KEY_TRICK_CATEGORY = "trick_category"
        const val KEY_TRICK_NOTIFICATIONS = "trick_notifications"
        const val KEY_UNFINISHED_VIDEOS = "unfinished_videos"
        const val KEY_UNIT_TYPE = "unit_type"
        const val KEY_LANGUAGE = "language"
        const val KEY_FEED_CATEGORY = "feed_category"
        const val KEY_TOOLTIP_PREFIX = "tooltip_"
        const val KEY_VIEW_MODE = "trick_list_view_mode"
    }
}
