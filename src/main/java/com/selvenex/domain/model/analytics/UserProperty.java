/*
 * Marks a user property for analytics, identified by the string that getKey returns.
 */
package com.selvenex.domain.model.analytics;

public interface UserProperty {
    String getKey();
}
