package masteryusecases

import com.selvenex.domain.model.mastery.MasteryDomainModel
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject
import mastery.HasMasteryToRepeatUseCase
import repository.TrickRepository
import tricks.CatalogueFillUseCase

/** The category's done tricks due for a repetition (the badge's rule), in the catalogue's order. */
class GetMasteryTricksUseCase @Inject constructor(
    private val hasMasteryToRepeatUseCase: HasMasteryToRepeatUseCase,
    private val trickRepository: TrickRepository,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) {

    fun execute(category: TrickCategory): Single<MasteryDomainModel> =
        catalogueFillUseCase.fillIfEmpty().andThen(hasMasteryToRepeatUseCase.observeTrickIdsToRepeat())
            .firstOrError()
            .flatMap { ids -> trickRepository.getTricks(category).map { tricks -> tricks.filter { it.id in ids } } }
            // Shuffling is offered once there are two tricks to order.
            .map { tricks -> MasteryDomainModel(System.currentTimeMillis(), tricks.size > 1, tricks) }
}
