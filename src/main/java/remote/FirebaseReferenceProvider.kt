package remote

import javax.inject.Inject

/** Paths of the user's records in the Realtime Database. */
class FirebaseReferenceProvider @Inject constructor() {

    fun userPath(uid: String): String = "users/$uid"

    fun rolePath(uid: String): String = "${userPath(uid)}/userRole"

    fun tokenPath(uid: String): String = "${userPath(uid)}/gcmToken"

    /** The done trick ids, as strings. */
    fun trickIdsPath(uid: String): String = "${userPath(uid)}/doneTricks"

    /** Repetition dates by trick id. */
    fun masteryPath(uid: String): String = "${userPath(uid)}/mastery"

    fun trickPath(uid: String, trickId: Long): String = "${masteryPath(uid)}/$trickId"
}
