/*
 * Lists the entries the profile screen can offer, from articles to rating the app.
 */
package com.selvenex.domain.model.profile;

public enum Option {
	ARTICLES,
	DONE_TRICKS,
	PRO,
	SETTINGS,
	FEEDBACK,
	RATE_APP
}
