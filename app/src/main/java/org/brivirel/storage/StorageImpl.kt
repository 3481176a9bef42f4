package org.brivirel.storage

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * Writes shared data into the target quick app's shared-data provider (see [BaseSharedProvider]),
 * whose authority is "<target>.shared".
 */
class StorageImpl(private val target: String) : IStorage {

    override fun setSharedData(context: Context, key: String, value: String, expire: Long): Int {
        val extras = Bundle()
        extras.putString(BaseSharedProvider.KEY_DATA, value)
        extras.putLong(BaseSharedProvider.KEY_EXPIRED, System.currentTimeMillis() + expire)
        return try {
            val result = context.contentResolver.call(
                Uri.parse("content://$target${BaseSharedProvider.AUTHORITY_SUFFIX}"),
                BaseSharedProvider.METHOD_SET, key, extras
            )
            result?.getInt(BaseSharedProvider.KEY_CODE, CODE_FAILED) ?: CODE_FAILED
        } catch (e: RuntimeException) {
            // No such provider installed, or it refused the caller.
            CODE_FAILED
        }
    }

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_FAILED = -1
    }
}
