/*
 * Pairs a main tab with a back-stack flag, and the hash combines both fields.
 */
package com.selvenex.domain.model.main

data class MainTabNavigationModel(
    val mainTab: MainTab,
    val addToBackStack: Boolean
) {
    override fun hashCode(): Int {
        return mainTab.hashCode() * 31 + if (addToBackStack) 1 else 0
    }
}
