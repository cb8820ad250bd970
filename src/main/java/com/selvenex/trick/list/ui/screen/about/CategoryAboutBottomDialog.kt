/*
 * Loads the category's About from the repository on an io thread and shows it on the main thread.
 * The subscription is kept in disposable and disposed in onDestroyView, so no result reaches views
 * that are gone.
 */
package com.selvenex.trick.list.ui.screen.about

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvenex.domain.model.category.About
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.R
import extensions.onClick
import h7.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import navigation.BaseDialogCompanion
import navigation.ExternalRouter
import navigation.args
import params.CategoryArgs
import repository.TrickRepository
import timber.log.Timber

/**
 * Bottom dialog about the category of its args: the picture, the text in the app's language and
 * the picture's credit, whose tap opens the author's link. A category the database tells nothing
 * about gets a short message.
 */
class CategoryAboutBottomDialog : BaseBottomDialog(), BottomDialogCallbacks {

    @Inject
    lateinit var trickRepository: TrickRepository

    @Inject
    lateinit var externalRouter: ExternalRouter

    private val imageView: ImageView by bindView(R.id.category_about_image)
    private val textView: TextView by bindView(R.id.category_about_text)
    private val creditView: TextView by bindView(R.id.category_about_credit)

    private var disposable: Disposable? = null

    override fun layoutRes() = R.layout.dialog_category_about

    override fun restoreState(savedState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The args category is turned into a TrickCategory by its name; valueOf throws an
        // IllegalArgumentException when no constant has that name.
        val category = TrickCategory.valueOf((args() as CategoryArgs).category.name)
        // A value goes to showAbout and an error is only logged, leaving the views empty. A
        // completion with no value, which getAbout gives when the database has no record, shows
        // the missing text instead.
        disposable = trickRepository.getAbout(category)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showAbout, Timber::e) { textView.setText(R.string.trick_list_about_missing) }
    }

    private fun showAbout(about: About) {
        // The placeholder drawable shows in imageView while Glide loads the picture.
        Glide.with(this).load(about.image).apply(RequestOptions().placeholder(R.drawable.placeholder)).into(imageView)
        // about.text is never null here, because getAbout puts an empty MultiString in its place.
        textView.text = about.text.getCurrentLanguage()
        creditView.text = getString(R.string.trick_list_about_credit, about.imageBy)
        // Each tap opens the author's link through externalRouter.
        creditView.onClick { externalRouter.openLink(about.imageLink) }
    }

    override fun onDestroyView() {
        // Disposing here drops a load that is still running, so no callback writes to the views
        // after they are destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object : BaseDialogCompanion() {
        override fun dialogClass() = CategoryAboutBottomDialog::class.java
    }
}
