package config

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.selvenex.domain.model.config.UkraineBannerConfigModel
import javax.inject.Inject
import jobs.ThumbnailConfig
import jobs.VideoCompressionConfig
import javax.inject.Singleton
import timber.log.Timber

/**
 * The app's remote settings: the database's config node, kept current by a listener. Until it has
 * arrived, or where a key is missing, each value reads as its default.
 */
@Singleton
class ConfigRepository @Inject constructor() {

    @Volatile
    private var config: DataSnapshot? = null

    init {
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                config = snapshot
            }

            override fun onCancelled(error: DatabaseError) {
                Timber.e(error.toException())
            }
        })
    }

    fun isPaywallEnabled(): Boolean = value(KEY_PAYWALL_ENABLED) as? Boolean ?: false

    fun getPrivacyPolicyUrl(): String = value(KEY_PRIVACY_POLICY_URL) as? String ?: ""

    fun getSupportUrl(): String = value(KEY_SUPPORT_URL) as? String ?: ""

    fun getFeedbackEmail(): String = value(KEY_FEEDBACK_EMAIL) as? String ?: ""

    /** How many saved lists a user without pro may keep (the default until the config has arrived). */
    fun getMaxListsCount(): Int = (value(KEY_MAX_LISTS_COUNT) as? Number)?.toInt() ?: DEFAULT_MAX_LISTS_COUNT

    val currentMessage: String get() = value(KEY_CURRENT_MESSAGE) as? String ?: ""

    /** The chat link the progress screen's message goes to. */
    fun getMessageUrl(): String = value(KEY_MESSAGE_URL) as? String ?: ""

    val isThreeWordsEnabled: Boolean get() = value("three_words_enabled") as? Boolean ?: false

    /** The profile tab's support banner in [language], else in English; disabled until it has arrived. */
    fun getUkraineBanner(language: String): UkraineBannerConfigModel {
        val banners = config?.child(KEY_UKRAINE_BANNER)
        val banner = banners?.child(language)?.takeIf { it.exists() } ?: banners?.child(DEFAULT_LANGUAGE)
        fun text(key: String) = banner?.child(key)?.value as? String ?: ""
        return UkraineBannerConfigModel(
            enabled = banner?.child("enabled")?.value as? Boolean ?: false,
            title = text("title"),
            description = text("description"),
            buttonTitle = text("buttonTitle"),
            buttonUrl = text("buttonUrl"),
            backgroundImg = text("backgroundImg")
        )
    }

    fun compressionConfig(): VideoCompressionConfig =
        VideoCompressionConfig((value("video_max_size_mb") as? Number)?.toLong() ?: 100L)

    fun thumbnailConfig(): ThumbnailConfig = ThumbnailConfig(
        (value("video_thumbnail_max_side") as? Number)?.toInt() ?: 320,
        (value("video_thumbnail_quality") as? Number)?.toInt() ?: 80,
    )

    private fun value(key: String): Any? = config?.child(key)?.value

    private companion object {
        const val CONFIG_PATH = "config"
        const val KEY_PAYWALL_ENABLED = "paywall_enabled"
        const val KEY_PRIVACY_POLICY_URL = "privacy_policy_url"
        const val KEY_SUPPORT_URL = "support_url"
        const val KEY_FEEDBACK_EMAIL = "feedback_email"
        const val KEY_CURRENT_MESSAGE = "current_message"
        const val KEY_MESSAGE_URL = "message_url"
        const val KEY_MAX_LISTS_COUNT = "max_lists_count"
        const val DEFAULT_MAX_LISTS_COUNT = 2
        const val KEY_UKRAINE_BANNER = "ukraine_banner"
        const val DEFAULT_LANGUAGE = "en"
    }
}
