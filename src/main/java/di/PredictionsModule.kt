/*
 * Binds PredictionsRepository to AppPredictionsRepository, so injecting the interface yields that
 * class.
 */
package di

import com.selvenex.data.repository.AppPredictionsRepository
import dagger.Binds
import dagger.Module
import recommendationsdomain.PredictionsRepository

@Module
abstract class PredictionsModule {

    @Binds
    abstract fun predictionsRepository(repository: AppPredictionsRepository): PredictionsRepository
}
