package com.selvenex.predictions.ui.screen

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.domain.model.prediction.PredictionItemEntity
import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.yury.rollertutor.R
import dashboardmodels.DashboardTitleModel
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import navigation.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import predictionsview.PredictionListView
import recommendationcards.BaseRecommendationCardsUiMapper
import recommendationsdomain.PredictionsRepository
import recommendationsdomain.RecommendationsForCategoryUseCase
import recommendationstitle.RecommendationsDialogTitleUiFactory
import screenparams.PredictionListParams
import timber.log.Timber
import trickwidget.TrickRecommendationWidgetModel

@RunWith(RobolectricTestRunner::class)
class PredictionListPresenterTest {

    private val logs = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logs += message
        }
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        Timber.plant(logTree)
    }

    @After
    fun tearDown() {
        Timber.uproot(logTree)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun recommendationsBecomeTrickWidgetsAndATrickClickOpensTrickDetail() {
        val application: Application = RuntimeEnvironment.getApplication()
        val basics = trick(1, "Forward cross")
        val snake = trick(7, "Snake")
        val predictions = object : PredictionsRepository {
            override fun getPredictions(category: TrickCategory) = Single.just(
                PredictionListEntity(
                    predictionItems = listOf(PredictionItemEntity(sourceTrick = basics, prediction = snake)),
                    isPro = false,
                    doneCount = 1,
                    isOverPredictionLimit = false,
                )
            )
        }
        val presenter = PredictionListPresenter(
            Router(application),
            RecommendationsDialogTitleUiFactory(application),
            BaseRecommendationCardsUiMapper(application),
            RecommendationsForCategoryUseCase(predictions),
        )
        val view = RecordingView()
        presenter.setInitParams(PredictionListParams(TrickCategory.SLALOM, isStandalone = true))

        presenter.attachView(view)

        assertEquals("Recommended tricks", view.title?.title)
        val widget = view.widgets.single() as TrickRecommendationWidgetModel
        assertEquals(TrickRecommendationWidgetModel().id("SLALOM_recommendation-7").id(), widget.id())

        // The widget is shown as a trick card; tapping it closes the dialog and its host, then
        // opens trick detail for the tapped trick.
        val parent = FrameLayout(ContextThemeWrapper(application, R.style.AppTheme))
        val card = widget.buildView(parent) as TrickCardWidget
        widget.bind(card)
        assertEquals("Snake", card.findViewById<TextView>(R.id.trickTitle).text.toString())
        assertEquals("After Forward cross", card.findViewById<TextView>(R.id.trickSubtitle).text.toString())
        card.findViewById<View>(R.id.trickCard).performClick()

        assertEquals(listOf("finishScreen", "close"), view.calls)
        assertTrue(logs.toString(), logs.any { it.startsWith("No trick detail screen in the build yet: TrickDetailRoute(trickId=7,") })
    }

    private fun trick(id: Long, title: String) = DetailedTrickEntity(
        id = id,
        title = title,
        subtitle = null,
        sortOrder = id.toInt(),
        difficulty = TrickDifficulty.EASY,
        category = TrickCategory.SLALOM,
        properties = emptyList(),
        descriptionSource = null,
        tags = emptyList(),
        videos = emptyList(),
    )

    private class RecordingView : PredictionListView {
        var title: DashboardTitleModel? = null
        var widgets: List<EpoxyModel<*>> = emptyList()
        val calls = mutableListOf<String>()

        override fun showRecommendations(titleUiModel: DashboardTitleModel, recommendationWidgets: List<EpoxyModel<*>>) {
            title = titleUiModel
            widgets = recommendationWidgets
        }

        override fun finishScreen() {
            calls += "finishScreen"
        }

        override fun close() {
            calls += "close"
        }
    }
}
