/*
 * A content provider that serves only the get method through its call hook. call wraps the key
 * argument and the calling package into a Request and returns whatever Bundle the subclass's
 * doHandleRequestData builds. Every other method name goes to the platform's default call. The
 * query, insert, update, delete and getType methods do nothing and return null or zero. The
 * companion holds the authority suffix and the method and Bundle key names that StorageImpl uses
 * on the writing side.
 */
package org.brivirel.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * Provider through which a quick app reads the data this app shares with it: a call with
 * [METHOD_GET] and the key as argument is answered by [doHandleRequestData].
 */
abstract class BaseSharedProvider : ContentProvider() {

    /**
     * arg reaches this hook unchecked and may be null; a null return reaches the caller as a null
     * Bundle.
     */
    abstract fun doHandleRequestData(request: Request): Bundle?

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != METHOD_GET) return super.call(method, arg, extras)
        return doHandleRequestData(Request(arg, callingPackage))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val AUTHORITY_SUFFIX = ".shared"
        const val METHOD_GET = "getSharedData"
        const val METHOD_SET = "setSharedData"
        const val KEY_DATA = "__sharedData"
        const val KEY_EXPIRED = "__expired"
        const val KEY_CODE = "__code"
    }
}
