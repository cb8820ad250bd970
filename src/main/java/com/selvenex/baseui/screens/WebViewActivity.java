/*
 * Shows one web page inside the app. The URL and title come from the screen arguments; the title
 * goes on the toolbar and the URL loads in a WebView that keeps link navigation inside itself. The
 * toolbar's up arrow acts as back.
 */
package com.selvenex.baseui.screens;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import h7.ViewExtensionsKt;

import navigation.ScreenKeyKt;
import navigation.ScreenKey;

import wc.OpenUrlScreen;

import z6.LayoutIds;
import sa.ViewIds;

public class WebViewActivity extends BaseActivity {

	public WebViewActivity() {
		super(LayoutIds.WEB_VIEW_ACTIVITY);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = findViewById(ViewIds.WEB_VIEW);
		Toolbar toolbar = findViewById(ViewIds.toolbar);

		ViewExtensionsKt.setupToolbar(toolbar, this);
		setSupportActionBar(toolbar);

		// The cast expects the activity to have been opened with an OpenUrlScreen argument; any
		// other argument type throws ClassCastException here.
		OpenUrlScreen screenData = (OpenUrlScreen) ScreenKeyKt.extractArgs(this);
		String url = screenData.getUrl();
		String title = screenData.getTitle();

		// getSupportActionBar returns the toolbar only because setSupportActionBar installed it
		// just above; reversing the order would leave it null.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(title);

		webView.loadUrl(url);

		// Returning false lets the WebView load clicked links itself instead of handing them to an
		// external browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow enabled in onCreate.
		if (item.getItemId() == android.R.id.home) onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lets navigation code resolve this screen to the activity class it should start.
	 */
	public static final ScreenKey screenKey = new ScreenKey() {
		@Override public Class getActivityClass() {
			return WebViewActivity.class;
		}
	};

}
