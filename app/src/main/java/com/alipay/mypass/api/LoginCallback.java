package com.alipay.mypass.api;

import android.os.Bundle;

/** Hears how a pass login ended: "success" or "failed", with its result params. */
public interface LoginCallback {

    void loginResult(String result, Bundle resultParams);
}
