/*
 * Lists the two measurement systems used for weather values: metric and imperial.
 */
package com.selvenex.domain.model.weather;

public enum UnitType {
	METRIC,
	IMPERIAL
}
