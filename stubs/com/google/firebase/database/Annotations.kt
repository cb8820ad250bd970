// Stand-in for Firebase Realtime Database: the annotations that steer the bean mapper (BeanMapper.kt).
package com.google.firebase.database

/** Names the database key of a getter, setter or field when it differs from the bean name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD
)
annotation class PropertyName(val value: String)

/** Keeps a getter, setter or field out of the mapping in both directions. */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD
)
annotation class Exclude
