/*
 * Answers whether frame stepping is open: only pro users get it, and the difficulty argument does
 * not change the answer.
 */
package premium

import com.selvenex.domain.model.trick.TrickDifficulty
import javax.inject.Inject
import usecases.UserIsProUseCase

/** Frame-by-frame stepping is a pro feature. */
class FrameSkipAvailableUseCase @Inject constructor(private val userIsProUseCase: UserIsProUseCase) {
    fun isAvailable(difficulty: TrickDifficulty): Boolean = userIsProUseCase.isPro()
}
