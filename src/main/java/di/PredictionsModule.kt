package di

import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.TrickCategory
import dagger.Binds
import dagger.Module
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.PredictionsRepository

@Module
abstract class PredictionsModule {

    // Until the data layer's predictions repository joins the build.
    @Binds
    abstract fun predictionsRepository(repository: PendingPredictionsRepository): PredictionsRepository
}

/** Answers every request with an error: no predictions data source is in the build yet. */
class PendingPredictionsRepository @Inject constructor() : PredictionsRepository {

    override fun getPredictions(category: TrickCategory): Single<PredictionListEntity> =
        Single.error(UnsupportedOperationException("No predictions data source in the build yet"))
}
