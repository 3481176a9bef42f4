/*
 * Two-step contract: onCreate receives a Context, and onDestroy takes nothing.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import android.content.Context;

public interface LifeCycle {

    void onCreate(Context context);

    void onDestroy();
}
