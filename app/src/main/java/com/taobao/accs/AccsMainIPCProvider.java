/*
 * Provider whose onCreate simply defers to ARangerProvider and returns its result.
 */
package com.taobao.accs;

import com.taobao.aranger.core.ipc.provider.ARangerProvider;

public class AccsMainIPCProvider extends ARangerProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
