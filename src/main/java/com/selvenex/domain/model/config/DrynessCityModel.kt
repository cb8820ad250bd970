/*
 * Pairs a city name with a list of other names for the same city.
 */
package com.selvenex.domain.model.config

data class DrynessCityModel(
    val cityName: String,
    val aliases: List<String>
)
