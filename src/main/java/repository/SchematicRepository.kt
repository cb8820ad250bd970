package repository

import android.content.Context
import android.net.Uri
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.trick.Schematic
import io.reactivex.Single
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import localserver.LocalServer
import realtime.FirebaseRx

/** The tricks' schematics, kept in the database under schematics/<trickId>. */
class SchematicRepository @Inject constructor(private val firebaseDatabase: FirebaseDatabase, private val context: Context) {

    fun getSchematic(id: Long): Single<Schematic> =
        FirebaseRx.observeValue(firebaseDatabase.getReference("schematics/$id")).map { snapshot ->
            val description = snapshot.child("description")
            Schematic(
                id,
                (snapshot.child("horizontalUrl").value as String?)?.let(::onLocalServer),
                onLocalServer(snapshot.child("verticalUrl").value as? String ?: throw NoSuchElementException("No schematic $id")),
                MultiString(
                    description.child("en").value as String?, description.child("ru").value as String?,
                    description.child("es").value as String?, description.child("pt").value as String?
                )
            )
        }

    /** An address on this machine without a port (as the seed's are) is on the local server, at the port it listens on. */
    private fun onLocalServer(url: String): String {
        val server = context.getString(R.string.local_server_url, LocalServer.start(context.resources.getInteger(R.integer.local_server_port)))
        return url.replace("http://${Uri.parse(server).host}/", server)
    }
}
