/*
 * Remote service contract that ARanger binds under the given service name. Processes use it to
 * push ModifiedRecord changes and to register listeners for a preferences name.
 */
package com.taobao.apreferences;

import androidx.annotation.Keep;

import com.taobao.aranger.annotation.type.ServiceName;
import com.taobao.aranger.exception.IPCException;

@ServiceName(value = "com.taobao.apreferences.PrefsIPCChannel")
@Keep
interface IPrefsChannel {

    @Keep
    void commitToDiskRemote(ModifiedRecord record) throws IPCException;

    @Keep
    void registerDataListenerRemote(String name, OnDataUpdateListener updateListener) throws IPCException;
}
