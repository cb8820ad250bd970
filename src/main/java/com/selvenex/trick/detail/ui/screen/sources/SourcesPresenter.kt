/*
 * Builds the list of source widgets for the sources sheet and opens a tapped URL externally. The
 * fragment must call setParams before the first attach, because onFirstViewAttach reads the
 * params.
 */
package com.selvenex.trick.detail.ui.screen.sources

import com.selvenex.baseui.base.BasePresenter
import javax.inject.Inject
import mappers.SourceWidgetMapper
import moxy.InjectViewState
import navigation.ExternalRouter
import screens.SourcesInitParams
import sources.SourcesView

@InjectViewState
class SourcesPresenter @Inject constructor(
    private val externalRouter: ExternalRouter,
    private val sourceWidgetMapper: SourceWidgetMapper
) : BasePresenter<SourcesView>() {

    /**
     * This is lateinit, so reading it before setParams throws.
     */
    private lateinit var params: SourcesInitParams

    fun setParams(initParams: SourcesInitParams) {
        params = initParams
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The listener is set on the mapper before any widgets are built, so a selected URL goes
        // to the external router.
        sourceWidgetMapper.urlSelectListener = {
            externalRouter.openUrl(it)
        }

        // The models are built only on the first attach, from the params' sources and selected id.
        viewState.showModels(
            sourceWidgetMapper.toWidgets(
                params.getSources(),
                params.getSelectedId()
            )
        )
    }
}
