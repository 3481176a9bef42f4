/*
 * Holds a key and the caller rpk as read-only nullable values.
 */
package org.brivirel.storage

class Request(key: String?, sourceRpk: String?) {
    val mKey: String? = key
    val mCaller: String? = sourceRpk
}
