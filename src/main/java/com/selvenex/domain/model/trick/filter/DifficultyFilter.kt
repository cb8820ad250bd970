/*
 * Wraps one trick difficulty as a TrickFilter; equal difficulties compare equal.
 */
package com.selvenex.domain.model.trick.filter

import com.selvenex.domain.model.trick.TrickDifficulty

data class DifficultyFilter(val difficulty: TrickDifficulty) : TrickFilter
