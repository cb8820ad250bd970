/*
 * Contract for analytics event names, each supplying its own string key.
 */
package com.selvenex.domain.model.analytics;

public interface FirebaseEventName {
	String getKey();
}
