/*
 * Moxy view state provider for the three words explanation presenter, which builds a fresh
 * ThreeWordsExplanationViewState on every getViewState call.
 */
package com.selvenex.place.detail.ui.screen.w3wdialog;

import viewstate.ThreeWordsExplanationViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ThreeWordsExplanationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ThreeWordsExplanationViewState();
    }
}
