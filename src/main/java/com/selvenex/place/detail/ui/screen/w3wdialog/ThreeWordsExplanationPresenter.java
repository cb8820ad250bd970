package com.selvenex.place.detail.ui.screen.w3wdialog;

import com.selvenex.baseui.base.BasePresenter;

import moxy.InjectViewState;

/**
 * Moxy uses this annotation to wire the view state; the view type is plain Object.
 */
@InjectViewState
public final class ThreeWordsExplanationPresenter extends BasePresenter<Object> {
}
