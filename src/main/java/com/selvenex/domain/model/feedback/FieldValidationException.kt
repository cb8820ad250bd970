/*
 * Throwable that carries a map from field types to their errors, so one throw reports several
 * fields.
 */
package com.selvenex.domain.model.feedback

data class FieldValidationException(
    val validationErrors: Map<FieldType, FieldType.Error>
) : Throwable()
