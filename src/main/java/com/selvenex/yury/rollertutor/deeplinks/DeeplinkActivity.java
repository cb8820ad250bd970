/*
 * Entry activity for incoming links: it builds a router from four link handlers, starts the main
 * activity, passes itself to the router and then finishes.
 */
package com.selvenex.yury.rollertutor.deeplinks;

import android.app.Activity;
import android.os.Bundle;

import com.selvenex.yury.rollertutor.ui.MainActivity;

import router.DeeplinkRouter;

import handlers.DeeplinkRouterImpl;
import handlers.RollerSchoolDeeplinkHandler;
import handlers.SchemeDeeplinkHandler;
import handlers.ShareDeeplinkHandler;
import handlers.WebDeeplinkHandler;

public final class DeeplinkActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeeplinkRouter deeplinkRouter = new DeeplinkRouterImpl(
				new RollerSchoolDeeplinkHandler(),
				new ShareDeeplinkHandler(),
				new WebDeeplinkHandler(),
				new SchemeDeeplinkHandler()
		);
		// The main activity is started first, before the router gets the link.
		MainActivity.Companion.start(this);
		deeplinkRouter.route(this);
		// Finishing right after routing removes this activity, so it stays out of the back stack.
		finish();
	}
}
