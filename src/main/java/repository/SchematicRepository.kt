package repository

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.trick.Schematic
import io.reactivex.Single
import javax.inject.Inject
import realtime.FirebaseRx

/** The tricks' schematics, kept in the database under schematics/<trickId>. */
class SchematicRepository @Inject constructor(private val firebaseDatabase: FirebaseDatabase) {

    fun getSchematic(id: Long): Single<Schematic> =
        FirebaseRx.observeValue(firebaseDatabase.getReference("schematics/$id")).map { snapshot ->
            val description = snapshot.child("description")
            Schematic(
                id,
                snapshot.child("horizontalUrl").value as String?,
                snapshot.child("verticalUrl").value as? String ?: throw NoSuchElementException("No schematic $id"),
                MultiString(
                    description.child("en").value as String?, description.child("ru").value as String?,
                    description.child("es").value as String?, description.child("pt").value as String?
                )
            )
        }
}
