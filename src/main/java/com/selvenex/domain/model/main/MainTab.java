/*
 * Top-level tabs: maps, feed, mastery and profile.
 */
package com.selvenex.domain.model.main;

public enum MainTab {

    MAPS,
    FEED,
    MASTERY,
    PROFILE

}
