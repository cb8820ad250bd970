/*
 * Builds the trick list screen in code as a toolbar above a RecyclerView. While the view is at
 * least started, it collects the view model's header and tricks flows. Each header replaces the
 * toolbar's title, subtitle and menu. Each tricks state sets the grid's column count and hands
 * Epoxy a new list of card models. Card taps, long presses and menu items all call back into the
 * view model. The view model comes from the injected assisted factory, so viewModelFactory must be
 * set before viewModel is first read in onCreateView.
 */
package com.selvenex.trick.list.ui.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.yury.rollertutor.R
import dagger.assisted.AssistedFactory
import destination.TrickListArgs
import e7.TrickCardModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import limitation.TrickLimitation
import navigation.INIT_PARAMS
import z6.ViewIds

/** The trick list: the view model's header (title, line, actions) above its tricks, as a list or a grid. */
class TrickListFragment : BaseFragment(0) {

    /**
     * viewModels builds its SavedStateHandle from the creation extras, which carry these fragment
     * arguments as defaults, so the view model can read the args under INIT_PARAMS.
     */
    companion object {
        fun newInstance(initParams: TrickListArgs): Fragment =
            TrickListFragment().apply { arguments = bundleOf(INIT_PARAMS to initParams) }
    }

    /**
     * Read only inside the viewModels factory, so it must be injected before the view model is
     * first touched.
     */
    @Inject
    internal lateinit var viewModelFactory: TrickListViewModelFactory

    /**
     * The factory ignores modelClass and always returns the assisted-factory result, so the
     * unchecked cast only holds when TrickListViewModel is requested.
     */
    private val viewModel: TrickListViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                viewModelFactory.create(extras.createSavedStateHandle()) as T
        }
    }

    /**
     * One controller lives as long as the fragment; its adapter is attached to each RecyclerView
     * that onCreateView builds.
     */
    private val epoxyController = SimpleEpoxyController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val toolbar = Toolbar(context)
        val recyclerView = RecyclerView(context).apply {
            // It starts with one column; showTricks resets the span count on every tricks state.
            layoutManager = GridLayoutManager(context, 1)
            adapter = epoxyController.adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and restarted when it
            // returns. Because they are scoped to the view's lifecycle, they end when the view is
            // destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.header.collect { showHeader(toolbar, it) } }
                launch { viewModel.tricks.collect { showTricks(recyclerView, it) } }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Zero height with weight 1 gives the list all the space left under the toolbar.
            addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun showHeader(toolbar: Toolbar, header: HeaderState) {
        toolbar.title = header.title
        toolbar.subtitle = header.subtitle
        // Clearing first keeps repeated headers from stacking menu items. Each action's ordinal
        // becomes its item id, and its listener returns true to consume the click.
        toolbar.menu.clear()
        header.actions.forEach { action ->
            toolbar.menu.add(Menu.NONE, action.ordinal, Menu.NONE, action.title).setOnMenuItemClickListener { viewModel.onAction(action); true }
        }
    }

    /**
     * COMPACT gives two columns and every other mode gives one, so a COMPACT state lays its cards
     * out in a two-wide grid.
     */
    private fun showTricks(recyclerView: RecyclerView, state: TricksState) {
        (recyclerView.layoutManager as GridLayoutManager).spanCount = if (state.viewMode == TrickListViewMode.COMPACT) 2 else 1
        // setModels replaces the whole list, and Epoxy matches rows across updates by id, so trick
        // 42 stays the row "trick-42". A locked trick passes ProLocked with both its tap and its
        // long press.
        epoxyController.setModels(state.tricks.map { model ->
            val limitation = if (model.trick.isLocked) TrickLimitation.ProLocked else TrickLimitation.None
            TrickItemModel(
                model.card.copy(onClick = { viewModel.onTrickClick(model.trick.entity, limitation) }),
                onLongClick = { viewModel.onTrickAction(model.trick.entity, limitation) },
            ).id("trick-${model.trick.id}")
        })
    }

    /** A trick card; a long press on it asks for the trick's actions. */
    private class TrickItemModel(private val card: TrickCardModel, private val onLongClick: () -> Unit) : EpoxyModel<TrickCardWidget>() {
        /**
         * The layout's root must be a TrickCardWidget, since bind receives it as one.
         */
        override fun getDefaultLayout() = R.layout.item_trick_recommendation
        override fun bind(view: TrickCardWidget) {
            view.bind(card)
            // The long press goes on the inner card view after the card is bound; returning true
            // consumes it.
            view.findViewById<View>(ViewIds.trickCard).setOnLongClickListener { onLongClick(); true }
        }
    }
}

/**
 * Dagger generates this factory; create takes the SavedStateHandle as the assisted argument and is
 * called once each time the view model is created.
 */
@AssistedFactory
internal interface TrickListViewModelFactory {
    fun create(savedState: SavedStateHandle): TrickListViewModel
}
