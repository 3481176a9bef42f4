/*
 * Content provider that answers each call with a fixed placeholder result: an empty cursor with
 * one display-name column, an empty Uri on insert, one row on delete, zero on update and a generic
 * binary MIME type. Each method first asks AndroidInstantRuntime.support whether the IpChange hook
 * handles its method id. If it does, the receiver and arguments go to ipc$dispatch and the result
 * is cast to the method's return type.
 */
package com.taobao.appbundle.fake

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FakeProvider : ContentProvider() {
    companion object {
        private var ipChange: IpChange? = null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val ipChange = ipChange
        // The cast assumes the hook returns a Cursor or null; any other type throws
        // ClassCastException.
        return if (AndroidInstantRuntime.support(ipChange, "167836")) {
            ipChange!!.`ipc$dispatch`(
                "167836",
                arrayOf<Any?>(this, uri, projection, selection, selectionArgs, sortOrder)
            ) as Cursor?
        } else {
            // The cursor has the display-name column but no rows, so a caller reading it sees an
            // empty result.
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME))
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167827")) {
            ipChange!!.`ipc$dispatch`(
                "167827",
                arrayOf<Any?>(this, uri, values)
            ) as Uri?
        } else {
            Uri.EMPTY
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167806")) {
            ipChange!!.`ipc$dispatch`(
                "167806",
                arrayOf<Any?>(this, uri, selection, selectionArgs)
            ) as Int
        } else {
            // Reports one deleted row no matter which uri or selection is given.
            1
        }
    }

    override fun getType(uri: Uri): String? {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167822")) {
            ipChange!!.`ipc$dispatch`(
                "167822",
                arrayOf<Any?>(this, uri)
            ) as String?
        } else {
            "application/octet-stream"
        }
    }

    override fun onCreate(): Boolean {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167832")) {
            ipChange!!.`ipc$dispatch`(
                "167832",
                arrayOf<Any?>(this)
            ) as Boolean
        } else {
            // Returning true signals that the provider loaded successfully.
            true
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167839")) {
            ipChange!!.`ipc$dispatch`(
                "167839",
                arrayOf<Any?>(this, uri, values, selection, selectionArgs)
            ) as Int
        } else {
            // Reports that no rows were changed.
            0
        }
    }
}
