/*
 * Receives ACCS push payloads, decodes them as UTF-8 text and, unless a config switch turns
 * handling off, hands each non-empty message to a ResourceSyncRunnable on the IO executor. The
 * other callbacks do nothing.
 */
package com.alibaba.lriver.accs;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;

public class AccsSyncListener extends AccsAbstractDataListener {

    @Override
    public void onData(String serviceId, String dataId, String userInfo, byte[] response,
        TaoBaseService.ExtraInfo extraInfo) {
        try {
            String data = new String(response, "utf-8");
            RVLogger.d("AccsSync", "onData:" + data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Messages arriving while the switch is off are logged and dropped, not queued for
            // later.
            if (handleSyncMsg()) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(
                    new ResourceSyncRunnable(data));
            } else {
                RVLogger.d("AccsSync", "discard msg:" + data);
            }
        } catch (Throwable e) {
            // Catches decoding and dispatch errors so nothing thrown here leaves onData.
            RVLogger.w("AccsSync", "onData error:", e);
        }
    }

    /**
     * Defaults to "true" when the key is unset, so handling is on unless config sets another
     * value; the test is case-sensitive, so "TRUE" turns it off.
     */
    private boolean handleSyncMsg() {
        return "true".equals(
            RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_important_config",
                "handleSyncMsg", "true"));
    }

    @Override
    public void onBind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes,
        TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String s, String s1, int i, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
    }
}
