// Stand-in for Firebase Storage: objects are files under one temporary folder of this machine.
// putFile copies a file:// Uri to the object's path and getDownloadUrl gives the file:// Uri of
// the stored copy; both run on one background thread, in the order they are called.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FirebaseStorage private constructor() {

    internal val folder: File by lazy { Files.createTempDirectory("storage").toFile() }

    private val worker: Executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "storage").apply { isDaemon = true }
    }

    /** Runs [work] on the storage thread; the task completes with its result or its exception. */
    internal fun <T> inBackground(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        worker.execute {
            try {
                source.setResult(work())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val shared by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    val name: String get() = path.substringAfterLast('/')

    fun child(pathString: String): StorageReference {
        val joined = (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }
        return StorageReference(storage, joined.joinToString("/"))
    }

    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> = storage.inBackground {
        val source = uri.takeIf { it.scheme == null || it.scheme == "file" }?.path?.let { File(it) }
            ?: throw IllegalArgumentException("Only file Uris can be uploaded: $uri")
        if (!source.isFile) throw FileNotFoundException("No file at $uri")
        val target = file()
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
        UploadTask.TaskSnapshot(this, target.length())
    }

    val downloadUrl: Task<Uri>
        get() = storage.inBackground {
            val stored = file()
            if (!stored.isFile) throw FileNotFoundException("No object at $path")
            Uri.fromFile(stored)
        }

    private fun file(): File {
        require(path.isNotEmpty()) { "The root reference holds no object" }
        return File(storage.folder, path)
    }

    override fun toString(): String = "storage:/$path"
}

/** Namespace of the upload result, as in the real API: putFile(uri) gives Task<UploadTask.TaskSnapshot>. */
class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val storage: StorageReference, val bytesTransferred: Long) {
        val totalByteCount: Long get() = bytesTransferred
    }
}
