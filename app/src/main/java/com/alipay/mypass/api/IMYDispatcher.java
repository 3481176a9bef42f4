package com.alipay.mypass.api;

import android.content.Context;
import android.os.Bundle;

/** Runs the mini-app pass login (MYDispatcherImpl); MYDispatcherManager hands it out. */
public interface IMYDispatcher {

    void init(Context context, Bundle appInfo);

    /** Logs in for the app that appInfo names ("authType" ALIPAY or TAOBAO …); the callback hears the result. */
    void login(Context context, Bundle appInfo, LoginCallback callback);
}
