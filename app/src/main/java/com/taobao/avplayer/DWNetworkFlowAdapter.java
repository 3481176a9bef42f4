package com.taobao.avplayer;

import android.content.Context;

import com.gardelix.adapter.GardeLixAdapters;

public class DWNetworkFlowAdapter implements IDWNetworkFlowAdapter {
    /**
     * 提交流量统计到 FlowCenter。
     *
     * @param context  调用此方法的context
     * @param bizType  业务类型
     * @param bizName  业务名称
     * @param txFlow   上传流量
     * @param rxFlow   接收流量
     */
    @Override
    public void commitFlow(Context context, String bizType, String bizName, long txFlow, long rxFlow) {
        // When no flow center is set, the commit is skipped and the flow figures are
        // discarded.
        if (GardeLixAdapters.getFlowCenter() != null) {
            GardeLixAdapters.getFlowCenter().commitFlow(context, bizType, bizName, txFlow, rxFlow);
        }
    }
}
