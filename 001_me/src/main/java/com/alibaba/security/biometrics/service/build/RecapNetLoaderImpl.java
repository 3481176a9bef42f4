/*
 * Loads a liveness network through LivenessFullNet.prepareNet, with a RecapNetPreparedListener
 * storing the prepared net back into this loader, then runs inference on I420 frames with it.
 * Preparation must succeed before runInference returns scores; until then, or after a failure
 * clears the net, inference yields null.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnkit.net.LivenessFullNet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecapNetLoaderImpl implements RecapNetLoader {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1267719217);
        ReportUtil.addClassCallTime(-1267719216);
    }

    public static final String TAG = "AliNNRecapNet";

    public LivenessFullNet net;

    /**
     * Static setter the listener uses to store or clear the net; it returns the value it stored.
     */
    public static LivenessFullNet setNet(RecapNetLoaderImpl loader, LivenessFullNet net) {
        loader.net = net;
        return net;
    }

    @Override
    public void prepareNet(Context context, NetPrepareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184677")) {
            ipChange.ipc$dispatch("184677", new Object[] { this, context, callback });
            return;
        }

        LivenessFullNet.prepareNet(context, new RecapNetPreparedListener(this, callback), null);
    }

    @Override
    public float[] runInference(byte[] I420Bytes, int rotate, int flip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184689")) {
            return (float[])ipChange.ipc$dispatch("184689", new Object[] { this, I420Bytes, rotate, flip });
        }
        // Read into a local once so the null check and the inference call use the same reference.
        LivenessFullNet net = this.net;
        if (net == null) {
            return null;
        }
        return net.inference(I420Bytes, rotate, flip);
    }
}
