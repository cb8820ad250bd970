package mappers

import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.yury.rollertutor.R

/** The icon of a difficulty, as the trick cards show it. */
fun difficultyImage(difficulty: TrickDifficulty): Int = when (difficulty) {
    TrickDifficulty.VERY_EASY -> R.drawable.ic_difficulty_very_easy
    TrickDifficulty.EASY -> R.drawable.ic_difficulty_easy
    TrickDifficulty.MEDIUM -> R.drawable.ic_difficulty_medium
    TrickDifficulty.HARD -> R.drawable.ic_difficulty_hard
    TrickDifficulty.VERY_HARD -> R.drawable.ic_difficulty_very_hard
}

/** The name of a difficulty, as progress and the trick lists title it. */
fun difficultyTitle(difficulty: TrickDifficulty): Int = when (difficulty) {
    TrickDifficulty.VERY_EASY -> R.string.progress_difficulty_very_easy
    TrickDifficulty.EASY -> R.string.progress_difficulty_easy
    TrickDifficulty.MEDIUM -> R.string.progress_difficulty_medium
    TrickDifficulty.HARD -> R.string.progress_difficulty_hard
    TrickDifficulty.VERY_HARD -> R.string.progress_difficulty_very_hard
}
