/*
 * Contract for analytics sources that supply a string key and, being Parcelable, can travel in
 * intents and bundles.
 */
package com.selvenex.domain.model.analytics;

import android.os.Parcelable;

public interface Source extends Parcelable {
	String getKey();
}
