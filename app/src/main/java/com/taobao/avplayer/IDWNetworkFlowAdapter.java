package com.taobao.avplayer;

import android.content.Context;

/**
 * Reports the network traffic that the player used for a business.
 */
public interface IDWNetworkFlowAdapter {

    void commitFlow(Context context, String bizType, String bizName, long txFlow, long rxFlow);
}
