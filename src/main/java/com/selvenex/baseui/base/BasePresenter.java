/*
 * Gives Moxy presenters one RxJava container for subscriptions, reachable through either getter.
 * The container is cleared when the presenter is destroyed.
 */
package com.selvenex.baseui.base;

import io.reactivex.disposables.CompositeDisposable;

import moxy.MvpPresenter;
import moxy.MvpView;

public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {

	private final CompositeDisposable disposables = new CompositeDisposable();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear() disposes every held subscription but keeps the container usable, unlike
		// dispose(), which would reject later additions.
		disposables.clear();
	}

	protected final CompositeDisposable getDisposables() {
		return disposables;
	}

	protected final CompositeDisposable getCompositeDisposable() {
		return disposables;
	}
}
