/*
 * Shows a trick list, built from Epoxy models, above a filter panel, and forwards user input to
 * the Moxy presenter. Taps on the filter button, search input and back are turned into presenter
 * calls. The presenter drives the UI back through the TrickListView methods here. Opening the
 * filter panel shows filtersRecycler and slides tricks_list down. Closing it slides the list back
 * and hides the panel once the slide ends. The presenter is built from the injected provider and
 * the route arguments, so injection must come before providePresenter.
 */
package com.selvenex.legacyui.screens.trick.list

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.selvenex.domain.model.trick.filter.TrickFilter
import bb.FilterType
import cb.TrickListView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.baseui.widget.AdWidget
import db.FilterAdapter
import navigation.ActivityScreen
import kd.SharedElementsProvider
import navigation.extractArgs
import javax.inject.Inject
import ok.PresenterProvider
import routes.TrickCategoryRoute
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import base.BaseActivity
import rxwidget.textChanges
import e7.AdModel
import v6.TitleGroup
import v6.TitleView
import ext.getDisplayHeight
import extensions.dpToPx
import extensions.hide
import v6.hideKeyboard
import v6.invisible
import extensions.onClick
import v6.showKeyboard
import extensions.show
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import za.R

class TrickListActivityNew :
        BaseActivity(R.layout.trick_list),
        TrickListView,
        SharedElementsProvider
{

    @InjectPresenter
    lateinit var presenter: TrickListPresenterNew

    // Read only in providePresenter; being lateinit, reading it before injection throws.
    @Inject
    lateinit var provider: PresenterProvider<TrickListPresenterNew>

    private val filterAdapter = FilterAdapter()

    private val modelController = SimpleEpoxyController()

    // Computed once, on first use in showCategoriesExpanded.
    private val screenHeight by lazy {
        getDisplayHeight()
    }

    // Lazy because no view can be found before onCreate; first used in setupRecyclers.
    private val titleGroup by lazy {
        findViewById<FrameLayout>(R.id.listTitleGroup).let(::TitleGroup)
    }

    private val titleView by lazy {
        // SearchIdleCheck is handed over as a () -> Boolean, so TitleView can ask for the search
        // state on demand.
        TitleView(findViewById<TextView>(R.id.listTitle), SearchIdleCheck(this))
    }

    override fun sharedElements(): Map<String, View> =
        mapOf(
            getString(R.string.shared_element_trick_list) to findViewById<LinearLayout>(R.id.tricks_list)
        )

    @ProvidePresenter
    fun providePresenter(): TrickListPresenterNew {
        val trickListPresenter = provider.get()
        // The screen's arguments must be a TrickCategoryRoute; the cast throws otherwise.
        trickListPresenter.setInitParams(extractArgs(this) as TrickCategoryRoute)
        return trickListPresenter
    }

    override fun setSubtitle(title: String) {
        findViewById<TextView>(R.id.filterCountText).text = title
    }

    override fun resetSearchBar() {
        findViewById<EditText>(R.id.searchInput).text.clear()
    }

    override fun hideAds() {
        findViewById<AdWidget>(R.id.adWidget).hide()
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.listTitle).text = title
    }

    override fun closeScreen() {
        // Calls super because onBackPressed here is overridden to go to the presenter; calling it
        // would loop back there instead of closing.
        super.onBackPressed()
    }

    override fun setWidgets(models: List<EpoxyModel<*>>) {
        modelController.setModels(models)
    }

    override fun openSearch() {
        findViewById<LinearLayout>(R.id.searchGroup).show()
        findViewById<LinearLayout>(R.id.filterInfoGroup).hide()
        findViewById<EditText>(R.id.searchInput).apply {
            requestFocus()
            showKeyboard()
        }
    }

    override fun showFilterMap(filters: Map<FilterType, List<TrickFilter>>) {
        filterAdapter.submitFilters(filters)
    }

    override fun hideSearch() {
        findViewById<LinearLayout>(R.id.searchGroup).hide()
        findViewById<LinearLayout>(R.id.filterInfoGroup).show()
        findViewById<EditText>(R.id.searchInput).apply {
            clearFocus()
            hideKeyboard()
        }
    }

    override fun setCategoryName(title: String) {
        supportActionBar?.title = title
    }

    // The filter button's drawable only animates if it is Animatable.
    override fun showCategoriesCollapsed() {
        findViewById<ImageView>(R.id.filterButton).apply {
            setImageResource(R.drawable.ic_flip2)
            (drawable as? Animatable)?.start()
        }

        findViewById<LinearLayout>(R.id.tricks_list)
            .animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .translationY(0f)
            .withEndAction {
                // The panel is hidden only after tricks_list has slid back, so it stays visible
                // beneath the moving list.
                findViewById<RecyclerView>(R.id.filtersRecycler).hide()
            }
    }

    override fun showAds(adUiModel: AdModel) {
        findViewById<AdWidget>(R.id.adWidget).apply {
            show()
            bind(adUiModel)
        }
    }

    override fun onBackPressed() {
        // The presenter decides what back means, such as leaving search first; closeScreen does
        // the actual close.
        presenter.onBackPressed()
    }

    // The companion object lets navigation get this screen's Activity class from the type itself.
    companion object : ActivityScreen() {
        override fun getActivityClass(): Class<TrickListActivityNew> = TrickListActivityNew::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades the model list in to full opacity over 400 ms from whatever alpha it starts with.
        findViewById<RecyclerView>(R.id.tricks_model_list)
            .animate()
            .setDuration(400)
            .alpha(1f)
            .start()
        findViewById<LinearLayout>(R.id.tricks_list).translationY = 0f
        findViewById<ImageView>(R.id.filterButton).apply {
            onClick { presenter.toggleCategory() }
            // The hard cast below requires arrow_white_up to be an Animatable drawable; a
            // non-Animatable one throws.
            setImageResource(R.drawable.arrow_white_up)
            (drawable as Animatable).stop()
        }
        findViewById<TextView>(R.id.filterCountText)
            .onClick { findViewById<ImageView>(R.id.filterButton).callOnClick() }
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).invisible()
        findViewById<LinearLayout>(R.id.searchGroup).invisible()
        // Each search-input change goes to onSearchTextChanged; the subscription is kept in
        // compositeDisposable.
        compositeDisposable.add(
            findViewById<EditText>(R.id.searchInput).textChanges().subscribe {
                onSearchTextChanged(this, it)
            }
        )
        findViewById<ImageView>(R.id.searchClear).onClick {
            presenter.showEmptyState()
        }
        findViewById<ImageView>(R.id.searchBack).onClick {
            presenter.closeSearch()
        }
        findViewById<FrameLayout>(R.id.listTitleGroup).onClick {
            presenter.collapseCategory()
        }
        setupRecyclers()
    }

    // Both scroll listeners watch the model list; clicks on a filter are forwarded to the
    // presenter.
    private fun setupRecyclers() {
        findViewById<RecyclerView>(R.id.tricks_model_list).apply {
            addOnScrollListener(titleGroup)
            addOnScrollListener(titleView)
            setHasFixedSize(true)
            adapter = modelController.adapter
        }
        findViewById<RecyclerView>(R.id.filtersRecycler).apply {
            adapter = filterAdapter
        }
        filterAdapter.setOnFilterClick {
            presenter.toggleFilter(it)
        }
    }

    // Called only from the subscription in onCreate, with activity always being this.
    private fun onSearchTextChanged(
        activity: TrickListActivityNew,
        text: CharSequence?
    ) {
        activity.presenter.onSearchQueryChanged(text?.toString())
        // An empty or null query fades the clear button out and makes it unclickable; typing "a"
        // fades it in and makes it clickable.
        if(text.isNullOrEmpty()){
            findViewById<ImageView>(R.id.searchClear).animate().alpha(0f)
        }
        else{
            findViewById<ImageView>(R.id.searchClear).animate().alpha(1f)
        }
        findViewById<ImageView>(R.id.searchClear).isClickable =
            !text.isNullOrEmpty()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.trick_list_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Search does not return true, so control falls through to super.
        if (item.itemId == R.id.action_search) {
            presenter.enterSearchMode()
        }
        // Returns true so the home press is consumed rather than handled again by super.
        if (item.itemId == android.R.id.home) {
            presenter.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Routes up navigation through onBackPressed, and so to the presenter.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // tricks_list slides down to leave room above the ad for the filter panel. The offset is
    // screenHeight minus the heights of the title group, toolbar and ad widget, minus 24dp. For
    // example, 2000 - 150 - 160 - 150 - 72 = 1468 px, if 24dp is 72 px.
    override fun showCategoriesExpanded() {
        findViewById<ImageView>(R.id.filterButton).apply {
            setImageResource(R.drawable.arrow_white_up)
            (drawable as? Animatable)?.start()
        }
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.choose_categories)
        findViewById<RecyclerView>(R.id.filtersRecycler).show()
        findViewById<LinearLayout>(R.id.tricks_list)
            .animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .translationY(
                screenHeight.toFloat() -
                        findViewById<FrameLayout>(R.id.listTitleGroup).height -
                        findViewById<Toolbar>(R.id.toolbar).height -
                        findViewById<AdWidget>(R.id.adWidget).height -
                        24.dpToPx(this)
            )
    }

}
