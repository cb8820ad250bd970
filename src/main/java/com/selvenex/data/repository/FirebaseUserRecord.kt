package com.selvenex.data.repository

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot

/**
 * A signed-in account with the snapshot of its user record. Sign-in writes the role before it
 * reads the record, so only a record that holds a uid counts as an existing user.
 */
data class FirebaseUserRecord(
    val fbUser: FirebaseUser,
    val snapshot: DataSnapshot
) {
    val hasDatabaseUser: Boolean get() = snapshot.hasChild("uid")
}
