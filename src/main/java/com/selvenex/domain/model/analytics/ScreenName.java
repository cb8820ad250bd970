/*
 * Contract for analytics screen names, each supplying its own string key.
 */
package com.selvenex.domain.model.analytics;

public interface ScreenName {
	String getKey();
}
