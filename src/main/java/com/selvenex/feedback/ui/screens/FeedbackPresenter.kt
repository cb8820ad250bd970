/*
 * Drives a feedback form screen. On first attach it loads the current user off the main thread and
 * builds the form with that user's email, or with null if the lookup fails. The form's listeners
 * write the chosen type and field values into a FeedbackValueWrapper. On submit, that wrapper goes
 * to the submit use case. On success the presenter opens an email built from the wrapper and the
 * returned metadata, then closes the screen. setInitParams must be called before the first attach,
 * because showFeedbackForm reads initParams.
 */
package com.selvenex.feedback.ui.screens

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.feedback.FeedbackMetadata
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.feedback.FeedbackValueWrapper
import com.selvenex.domain.model.feedback.FieldValidationException
import config.ConfigRepository
import feedbackmapper.FeedbackEmailMapper
import feedbackmapper.FeedbackUiMapper
import feedbackmapper.ValidationMapper
import feedbacksubmit.FeedbackSubmitUseCase
import mvp.FeedbackView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import moxy.InjectViewState
import navigation.ExternalRouter
import strings.NotificationMessage
import common.Notificator
import md.FeedbackScreen
import authusecase.UserGetUseCase
import wrapper.ClipboardWrapper
import resources.ResourceWrapper
import youtube.YoutubeLinkHelper
import javax.inject.Inject

@InjectViewState
class FeedbackPresenter @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val feedbackUiMapper: FeedbackUiMapper,
    private val validationMapper: ValidationMapper,
    private val userGetUseCase: UserGetUseCase,
    private val configRepository: ConfigRepository,
    private val feedbackSubmitUseCase: FeedbackSubmitUseCase,
    private val clipboardWrapper: ClipboardWrapper,
    private val youtubeLinkHelper: YoutubeLinkHelper,
    private val notificator: Notificator,
    private val externalRouter: ExternalRouter,
    private val feedbackEmailMapper: FeedbackEmailMapper
) : BasePresenter<FeedbackView>() {

    /**
     * Set only by setInitParams; reading it before then throws, so the params must be supplied
     * before the user lookup in onFirstViewAttach completes.
     */
    private lateinit var initParams: FeedbackScreen
    /**
     * Holds the user's current answers. It is created fresh in showFeedbackForm, changed in place
     * by the form listeners, and read when submitting and when building the email.
     */
    private lateinit var feedbackValueWrapper: FeedbackValueWrapper

    fun setInitParams(params: FeedbackScreen) {
        initParams = params
    }

    private fun showFeedbackForm(email: String?) {
        val feedbackType = initParams.type
        // Starts from the screen's initial type; the type-change listener below can replace it
        // later.
        feedbackValueWrapper = FeedbackValueWrapper(feedbackType)

        val feedbackFormUi = feedbackUiMapper.mapForm(email, initParams)

        // Keeps the wrapper's type in step with the selection, and shows the video link field only
        // for TRICK_HELP, the same type pasteYoutubeLink checks for.
        feedbackFormUi.setOnFeedbackTypeChangeListener { newFeedbackType ->
            val selectedType = feedbackUiMapper.mapFeedbackType(newFeedbackType)
            feedbackValueWrapper.feedbackType = selectedType
            viewState.setVideoLinkVisible(selectedType == FeedbackType.TRICK_HELP)
        }

        // Each change overwrites the stored value for that field type, so the map keeps only the
        // latest text per field.
        feedbackFormUi.setOnFieldChangeListener { fieldType, value ->
            feedbackValueWrapper.feedbackFields[fieldType] = value.toString()
        }

        feedbackFormUi.setOnSubmitClickListener(::submitFeedback)
        viewState.showForm(feedbackFormUi)
    }

    private fun submitFeedback() {
        disposables.add(
            feedbackSubmitUseCase.submit(feedbackValueWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Progress is switched on at subscription and switched off in both the success
                    // and error branches, so it never stays visible after the request ends.
                    viewState.showProgress(true)
                }
                .subscribe({ feedbackMetadata ->
                    sendFeedbackEmail(feedbackMetadata)
                    // The email is launched before the screen closes, while feedbackValueWrapper
                    // still reflects what was submitted.
                    viewState.showProgress(false)
                    viewState.closeScreen()
                }, {
                    Logger.error(it, "Send feedback fail")
                    viewState.showProgress(false)
                    // Validation failures become per-field errors shown on the form. Any other
                    // error only shows a generic send-failure notification, and the form stays
                    // open.
                    if (it is FieldValidationException) {
                        val validationMap = validationMapper.mapErrors(it.validationErrors)
                        viewState.showValidationErrors(validationMap)
                    } else {
                        notificator.show(NotificationMessage.FEEDBACK_SEND_ERROR)
                    }
                })
        )
    }

    private fun sendFeedbackEmail(feedbackMetadata: FeedbackMetadata) {
        val feedbackTypeReadable = feedbackUiMapper.mapFeedbackTypeTitle(feedbackValueWrapper.feedbackType)
        // The subject is the localized title, a space, then the readable name of the currently
        // selected type.
        val title = resourceWrapper.getString(NotificationMessage.FEEDBACK_EMAIL_TITLE) + " " + feedbackTypeReadable
        val message = feedbackEmailMapper.mapEmailBody(feedbackValueWrapper, feedbackMetadata)

        externalRouter.sendEmail(
            configRepository.getFeedbackEmail(),
            title,
            message
        )
    }

    fun pasteYoutubeLink() {
        // Does nothing before the form has been shown, since the wrapper is not initialized yet,
        // and does nothing for any type other than TRICK_HELP.
        if (::feedbackValueWrapper.isInitialized) {
            if (feedbackValueWrapper.feedbackType == FeedbackType.TRICK_HELP) {
                val url = clipboardWrapper.getClipboardText()
                // Clipboard text is inserted only when it is present and the helper recognizes it
                // as a YouTube link; otherwise the call has no visible effect.
                if (url != null && youtubeLinkHelper.isYoutubeLink(url)) {
                    viewState.insertVideoLink(url)
                }
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The form is shown either way, with the user's email on success or with null on failure,
        // so a failed user lookup never blocks sending feedback.
        disposables.add(
            userGetUseCase.getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showFeedbackForm(it.email)
                }, {
                    showFeedbackForm(null)
                })
        )
    }
}
