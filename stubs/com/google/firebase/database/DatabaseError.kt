// Stand-in for Firebase Realtime Database: the error a listener is cancelled with, and the
// exception thrown for bad paths and values the mapper cannot convert.
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String, val details: String = "") {

    fun toException(): DatabaseException = DatabaseException(message)

    override fun toString(): String = "DatabaseError: $message"
}

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
