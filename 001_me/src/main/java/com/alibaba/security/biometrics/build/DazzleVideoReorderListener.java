/*
 * Receives the recorder's finish callback after dazzle recording stops and completes the
 * collection. It stores the rotation and output path on the presenter's collect result, then calls
 * onCollectFinish with that same result. It reaches the presenter through the
 * DazzleCollectCallback that created it.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.common.videorecorder.OnCameraVideoReorderListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DazzleVideoReorderListener implements OnCameraVideoReorderListener {
    private static transient IpChange $ipChange;

    public final DazzleCollectCallback collectCallback;

    static {
        ReportUtil.addClassCallTime(1769692925);
        ReportUtil.addClassCallTime(1338571908);
    }

    public DazzleVideoReorderListener(DazzleCollectCallback collectCallback) {
        this.collectCallback = collectCallback;
    }

    @Override
    public void onFinish(String reorderPath, int rotate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185682")) {
            change.ipc$dispatch("185682", new Object[]{this, reorderPath, rotate});
            return;
        }
        // Rotation and path are written first so that onCollectFinish, which receives this result
        // object, already sees both values.
        ActivityPresenter.getCollectResult(collectCallback.controller).setDazzleCollectRotate(rotate);
        ActivityPresenter.getCollectResult(collectCallback.controller).setDazzleVideoPath(reorderPath);
        ActivityPresenter.onCollectFinish(collectCallback.controller, ActivityPresenter
                .getCollectResult(collectCallback.controller));
    }
}
