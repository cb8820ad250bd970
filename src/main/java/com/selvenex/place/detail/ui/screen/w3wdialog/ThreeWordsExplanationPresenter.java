package com.selvenex.place.detail.ui.screen.w3wdialog;

import com.selvenex.baseui.base.BasePresenter;

import moxy.InjectViewState;
import moxy.MvpView;
import javax.inject.Inject;

/**
 * Moxy uses this annotation to wire the view state; the view is a plain MvpView.
 */
@InjectViewState
public final class ThreeWordsExplanationPresenter extends BasePresenter<MvpView> {
    @Inject
    public ThreeWordsExplanationPresenter() {
    }
}
