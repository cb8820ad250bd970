/*
 * Holds typed references to the feedback screen's views, looked up once by id from an already
 * inflated root. The constructor is private, so bind is the only way to get an instance, and the
 * caller must inflate fragment_feedback_screen before calling it. The included progress overlay is
 * wrapped in Loader around the view with id loader.
 */
package com.selvenex.feedback.ui.databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.selvenex.feedback.ui.R

/** The views of layout/fragment_feedback_screen the feedback fragment reads. */
class FragmentFeedbackScreenBinding private constructor(
    val root: View,
    val feedbackToolbar: View,
    val feedbackBackButtonIcon: View,
    val suggestionInput: AutoCompleteTextView,
    val feedbackEmailInputGroup: TextInputLayout,
    val feedbackEmailInput: EditText,
    val helpTrickGroup: View,
    val trickNameInputGroup: TextInputLayout,
    val trickNameInput: EditText,
    val trickCategoryInputGroup: TextInputLayout,
    val trickCategoryInput: AutoCompleteTextView,
    val trickVideoInputGroup: TextInputLayout,
    val trickVideoInput: EditText,
    val descriptionInputGroup: TextInputLayout,
    val descriptionInput: EditText,
    val sendButton: View,
    val loader: Loader,
) {

    /** The included progress overlay. */
    class Loader(val root: View)

    companion object {
        /**
         * Each field is found by an id of fragment_feedback_screen under the given root, so the
         * view passed must be that layout's root. The type of each found view comes from the
         * parameter it fills, e.g. suggestionInput must be an AutoCompleteTextView, or binding
         * fails with a ClassCastException.
         */
        fun bind(view: View) = FragmentFeedbackScreenBinding(
            root = view,
            feedbackToolbar = view.findViewById(R.id.feedbackToolbar),
            feedbackBackButtonIcon = view.findViewById(R.id.feedbackBackButtonIcon),
            suggestionInput = view.findViewById(R.id.suggestionInput),
            feedbackEmailInputGroup = view.findViewById(R.id.feedbackEmailInputGroup),
            feedbackEmailInput = view.findViewById(R.id.feedbackEmailInput),
            helpTrickGroup = view.findViewById(R.id.helpTrickGroup),
            trickNameInputGroup = view.findViewById(R.id.trickNameInputGroup),
            trickNameInput = view.findViewById(R.id.trickNameInput),
            trickCategoryInputGroup = view.findViewById(R.id.trickCategoryInputGroup),
            trickCategoryInput = view.findViewById(R.id.trickCategoryInput),
            trickVideoInputGroup = view.findViewById(R.id.trickVideoInputGroup),
            trickVideoInput = view.findViewById(R.id.trickVideoInput),
            descriptionInputGroup = view.findViewById(R.id.descriptionInputGroup),
            descriptionInput = view.findViewById(R.id.descriptionInput),
            sendButton = view.findViewById(R.id.sendButton),
            loader = Loader(view.findViewById(R.id.loader))
        )
    }
}
