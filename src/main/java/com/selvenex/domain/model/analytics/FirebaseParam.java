/*
 * Contract for analytics parameters, each supplying its own string key.
 */
package com.selvenex.domain.model.analytics;

public interface FirebaseParam {
	String getKey();
}
