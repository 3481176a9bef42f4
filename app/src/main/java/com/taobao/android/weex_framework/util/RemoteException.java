package com.taobao.android.weex_framework.util;

import me.ele.log.LogFacade;

/** Reports the weex engine's errors to the app's remote exception log. */
public class RemoteException {

    private static final RemoteException INSTANCE = new RemoteException();

    public static RemoteException getInstance() {
        return INSTANCE;
    }

    public void reportException(String message, Throwable throwable) {
        LogFacade.reportException("Weex", MUSLog.TAG, message, throwable);
    }
}
