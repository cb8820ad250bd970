/*
 * Makes each subclass wire up its state in bindState, which runs from Moxy's first-view-attach
 * hook, once per presenter.
 */
package com.selvenex.baseui.base.compose;

import compose.BaseComposeView;

import com.selvenex.baseui.base.BasePresenter;

public abstract class BaseComposePresenter<ScreenState, ComposeView extends BaseComposeView> extends BasePresenter<ComposeView> {

	public abstract void bindState();

	@Override
	protected void onFirstViewAttach() {
		bindState();
	}

}
