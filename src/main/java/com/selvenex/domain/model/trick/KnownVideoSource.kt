/*
 * Defines a fixed set of known video sources. Each source has a lookup key, an optional alternate
 * key and an optional channel link, and fromKey falls back to UNKNOWN when no key matches.
 */
package com.selvenex.domain.model.trick

enum class KnownVideoSource(
    private val key: String,
    private val altKey: String? = null,
    val link: String? = null
) {
    WSSA("wssa", "rabbitHole", "https://www.youtube.com/channel/UC_I1OD_vuDDIU0dStjTRV2A"),
    KOMPAKOMBO("kompakombo", link = "https://www.youtube.com/user/kompakombo"),
    REKIL("rekil", link = "https://www.youtube.com/channel/UC7k8V567edK_bKvQRnsl4vA"),
    STOLEN("stolen"),
    LUCY_STEUER("Anna Sample", link = "https://video.example/channel/anna-sample"),
    ROLLERSCHOOL_RU("rollerschool.ru", link = "https://www.youtube.com/channel/UCvXS7ITbMC6GS104wLArmhQ"),
    ROOL("ROOL", link = "https://www.youtube.com/channel/UCWMoLoN9GAKj7VgFZkD0ioA"),
    LORENZO_GUSLANDI("Marco Sample", link = "https://video.example/channel/marco-sample"),
    VIET_NAM_FSK("Viet Nam FSK", link = "https://www.youtube.com/channel/UCFFbGFZ4Ded63pCXq2hoJHw"),
    IMPROMOMENT("Impro Moment", link = "https://www.youtube.com/user/i276493284728345/featured"),
    /**
     * UNKNOWN has its own key, so fromKey("Unknown") returns it through a direct match rather than
     * through the fallback.
     */
    UNKNOWN("unknown");

    companion object {
        fun fromKey(key: String): KnownVideoSource {
            return values().find {
                // Compares the input with both key and altKey, ignoring case, and returns the
                // first match in declaration order. For example, "RABBITHOLE" yields WSSA. A null
                // altKey never equals the input, so entries without one match only on key.
                key.equals(it.key, ignoreCase = true) || key.equals(it.altKey, ignoreCase = true)
            } ?: UNKNOWN
        }
    }
}
