package org.brivirel.storage

import android.content.Context

/**
 * Shared storage of one quick app (rpk), as handed out by [StorageFactory].
 */
interface IStorage {
    /**
     * Hands [value] under [key] to the target quick app, valid for [expire] milliseconds from now.
     * Returns [StorageImpl.CODE_SUCCESS] when the target took it, else a failure code.
     */
    fun setSharedData(context: Context, key: String, value: String, expire: Long): Int
}
