package listlimits

import javax.inject.Inject
import usecases.UserIsProUseCase

/** Whether the number of saved lists is limited: it is for users without pro. */
class ListsLimitedCheckUseCase @Inject constructor(private val userIsProUseCase: UserIsProUseCase) {

    fun isLimited(): Boolean = !userIsProUseCase.isPro()
}
