/*
 * Callback interface that ARanger calls across processes to deliver a ModifiedRecord to a
 * registered listener.
 */
package com.taobao.apreferences;

import androidx.annotation.Keep;

import com.taobao.aranger.annotation.type.Callback;
import com.taobao.aranger.exception.IPCException;

@Callback
@Keep
interface OnDataUpdateListener {

    @Keep
    void onDataUpdate(ModifiedRecord record) throws IPCException;
}
