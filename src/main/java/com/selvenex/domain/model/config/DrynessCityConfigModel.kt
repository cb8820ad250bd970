/*
 * Holds an on/off switch together with a list of city entries.
 */
package com.selvenex.domain.model.config

data class DrynessCityConfigModel(
    val enabled: Boolean,
    val cities: List<DrynessCityModel>
)
