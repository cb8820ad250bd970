/*
 * Wraps one content property as a TrickFilter; equal options make equal filters.
 */
package com.selvenex.domain.model.trick.filter

data class ContentFilter(val option: FilterContentProperty) : TrickFilter
