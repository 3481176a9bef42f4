// Stand-in for the model runtime's host adapter (com.taobao.dai.adapter.MRTTaobaoAdapter).
package com.taobao.dai.adapter;

import android.app.Application;

import com.taobao.mrt.MRT;
import com.tmall.android.dai.DAIConfiguration;

/** Starts the model runtime for the host app. */
public class MRTTaobaoAdapter {

    public static void startMNNRuntime(Application application, String ttid) {
        MRT.mTtid = ttid;
        MRT.init(application);
    }

    /** The configuration is the host's DAI settings; the runtime itself only needs the app and its ttid. */
    public static void startMNNRuntime(Application application, String ttid, DAIConfiguration configuration) {
        startMNNRuntime(application, ttid);
    }
}
