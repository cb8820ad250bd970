/*
 * Loads the article list for the route on this screen once and turns it into a screen state, and
 * it sends tag taps on to the router. The route's optional tag is read from saved state when the
 * ViewModel is built. That tag picks which use case fetches the list, and it also goes into the
 * screen title. The result is held as a StateFlow that starts at Loading, and selectTag only
 * navigates without touching that state.
 */
package com.selvenex.article.ui.screens.articlelist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import articlemappers.ArticleListUiMapper
import articlemappers.ArticleScreenTitleFactory
import articleroutes.ArticleListRoute
import articleroutes.TagRoute
import articleusecases.GetArticlesFilteringUseCase
import articleusecases.GetArticlesUseCase
import com.selvenex.domain.model.article.ArticleTag
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.Router
import navigation.getRoute

internal class ArticleListViewModel(
    state: SavedStateHandle,
    private val router: Router,
    private val articleScreenTitleFactory: ArticleScreenTitleFactory,
    private val articleListUiMapper: ArticleListUiMapper,
    private val getArticlesUseCase: GetArticlesUseCase,
    private val getArticlesFilteringUseCase: GetArticlesFilteringUseCase,
) : ViewModel() {

    /**
     * The cast throws if the saved route is not an ArticleListRoute; a null tag means no
     * filtering.
     */
    private val tag: ArticleTag? = (state.getRoute() as ArticleListRoute).tag

    val articleListState: StateFlow<ArticleListState> = run {
        flow {
            // Without a tag all articles are loaded, otherwise only the ones matching the tag
            val list = if (tag == null)
                getArticlesUseCase()
            else
                getArticlesFilteringUseCase(tag)
            emit(list)
        }
            .map { list ->
                when {
                    // An empty result becomes Empty instead of a Content with no items, so no
                    // title is built in that case.
                    list.isEmpty() -> ArticleListState.Empty
                    else -> ArticleListState.Content(
                        screenTitle = articleScreenTitleFactory(tag),
                        items = articleListUiMapper(list),
                    )
                }
            }
            // A failed fetch shows the empty state instead of ending the app.
            .catch { emit(ArticleListState.Empty) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000L),
                initialValue = ArticleListState.Loading,
            )
    }

    /**
     * The launch is tied to viewModelScope, so navigation work is cancelled with the ViewModel.
     */
    fun selectTag(tagId: Long) {
        viewModelScope.launch {
            router.navigate(TagRoute(tagId))
        }
    }
}
