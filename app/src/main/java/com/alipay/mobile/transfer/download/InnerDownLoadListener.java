/*
 * Receives download callbacks and passes them on to the owning TransferDownLoadManager. Completion
 * and failure are logged as behavior events. Completion also makes the manager send its sticky
 * broadcast. Every callback is forwarded to the manager's outer listener when that field is
 * non-null.
 */
package com.alipay.mobile.transfer.download;

import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: TransferDownLoadManager 中内部实现的下载监听器，
 */
public class InnerDownLoadListener implements DownLoadProvider.DownLoadListener {

    final TransferDownLoadManager manager;

    InnerDownLoadListener(TransferDownLoadManager manager) {
        this.manager = manager;
    }

    // 下载成功
    @Override
    public void onComplete() {
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Complete", TransferCommonUtil.getBizFrom(),
                TransferInfo.getInstance().getUuid(), "", null, BehaviorType.EVENT);
        // The broadcast is sent before the outer listener is checked, so it goes out even when no
        // outer listener is set.
        manager.sendStickyBroadCast();
        if (manager.outListener != null) {
            manager.outListener.onComplete();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Progress is only relayed, with no logging; outListener is read afresh on each call and
        // may be null.
        if (manager.outListener != null) {
            manager.outListener.updateProgress(progress);
        }
    }

    // 下载失败
    @Override
    public void onFailed(String errMsg) {
        // The error message goes into the extra map under the key "error"; HashMap accepts a null
        // errMsg.
        Map<String, String> map = new HashMap<>();
        map.put("error", errMsg);
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Failed", TransferCommonUtil.getBizFrom(),
                TransferInfo.getInstance().getUuid(), "", map, BehaviorType.EVENT);
        if (manager.outListener != null) {
            manager.outListener.onFailed(errMsg);
        }
    }
}
