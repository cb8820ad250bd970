package masteryusecases

import com.selvenex.domain.model.mastery.MasteryDomainModel
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject

/** The same tricks as GetMasteryTricksUseCase, in a random order. */
class ShuffleMasteryTricksUseCase @Inject constructor(
    private val getMasteryTricksUseCase: GetMasteryTricksUseCase,
) {

    fun execute(category: TrickCategory): Single<MasteryDomainModel> =
        getMasteryTricksUseCase.execute(category).map { it.copy(tricks = it.tricks.shuffled()) }
}
