package com.taobao.avplayer;

import android.content.Context;

import com.taobao.analysis.FlowCenter;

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
        // When FlowCenter has no instance, the commit is skipped and the flow figures are
        // discarded.
        if (FlowCenter.getInstance() != null) {
            FlowCenter.getInstance().commitFlow(context, bizType, bizName, txFlow, rxFlow);
        }
    }
}
