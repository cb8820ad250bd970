/*
 * Sizes an AdModel slot may ask for.
 */
package e7

enum class AdFormat {
    ADAPTIVE,
    ADAPTIVE_BIG,
    BANNER,
    MEDIUM,
    LARGE,
}
