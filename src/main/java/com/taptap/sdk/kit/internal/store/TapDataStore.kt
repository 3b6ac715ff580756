/*
 * Persists a whole list of items as one Java-serialized ArrayList; every add or remove reads the
 * file, changes the list and rewrites all of it under the instance lock.
 */
package com.taptap.sdk.kit.internal.store

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Keeps items in one file under the app's files dir, named by name.
 */
class TapDataStore<T : ITapData<T>>(private val name: String) {

    /**
     * E.g. name TapEvent gives tap_store_TapEvent.
     */
    private fun file(): File = File(TapTapKit.context.filesDir, "tap_store_$name")

    @Synchronized
    fun add(item: T) {
        write(read() + item)
    }

    /**
     * The kept items in their order; an unreadable file reads as empty.
     */
    @Synchronized
    fun read(): List<T> {
        val file = file()
        if (!file.exists()) return emptyList()
        return try {
            ObjectInputStream(file.inputStream()).use {
                @Suppress("UNCHECKED_CAST")
                (it.readObject() as List<T>).sorted()
            }
        } catch (e: Exception) {
            TapLogger.loge(TAG, "cannot read $name", e)
            // A later add then rewrites the file with only the new item.
            emptyList()
        }
    }

    @Synchronized
    fun remove(items: List<T>) {
        // Removal goes by equality, so items added since the caller's read stay.
        write(read().filterNot { it in items })
    }

    private fun write(items: List<T>) {
        ObjectOutputStream(file().outputStream()).use { it.writeObject(ArrayList(items)) }
    }

    companion object {
        private const val TAG = "TapDataStore"
    }
}
