/*
 * Adapts the schedule protocol's preload hook by handing every argument, unchanged and in the same
 * order, to the singleton PizzaPrefetcher.
 */
package me.ele.android.network.prefetch;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tscheduleprotocol.CustomScheduleProtocol;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

public class PizzaPrefetchProtocol implements CustomScheduleProtocol {
    @Override
    public void preload(Context context, String key, ScheduleProtocolCallback callback, JSONObject protocolParams, Object... args) {
        PizzaPrefetcher.getInstance().preload(context, key, callback, protocolParams, args);
    }
}
