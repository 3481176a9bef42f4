/*
 * Content provider entry point that passes creation to ARangerProvider unchanged.
 */
package com.taobao.apreferences;

import com.taobao.aranger.core.ipc.provider.ARangerProvider;

public class IPCProvider extends ARangerProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
