// Stand-in for the APM SDK's public face (com.taobao.application.common.ApmManager).
package com.taobao.application.common;

import android.app.Activity;

import com.taobao.application.common.impl.ApmImpl;

/** What the APM SDK tells the app about itself. */
public class ApmManager {

    /** The activity last created, started or resumed, while it lives. */
    public static Activity getTopActivity() {
        return ApmImpl.instance().getTopActivity();
    }
}
