/*
 * Maps single-letter codes to difficulty levels, from "E" for VERY_EASY up to "A" for VERY_HARD.
 */
package com.selvenex.domain.model.trick

enum class TrickDifficulty(private val difCode: String) {
    VERY_EASY("E"),
    EASY("D"),
    MEDIUM("C"),
    HARD("B"),
    VERY_HARD("A");

    companion object {
        fun fromString(difficulty: String): TrickDifficulty {
            // The match is exact and case-sensitive. Any other code, such as "a" or "F", falls
            // back to VERY_EASY.
            return values().find { it.difCode == difficulty } ?: VERY_EASY
        }
    }
}
