package optionusecase

import com.selvenex.domain.model.profile.Option
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The options of the profile tab's menu, in menu order. */
class OptionsGetUseCase @Inject constructor() {

    operator fun invoke(): Flow<List<Option>> = flowOf(Option.values().toList())
}
