/*
 * A launch hook that ignores its arguments and asks the ConfigCenter singleton to run its delayed
 * foreground configuration load.
 */
package com.taobao.orange.launch;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.ConfigCenter;

import java.util.HashMap;

public class TaobaoLaunchOrangeForeground {

    private static transient IpChange $ipChange;
    static private final String TAG = "TaobaoLaunchOrangeForeground";
    /**
     * 延迟加载前台配置
     */
    public void init(Application application, HashMap<String, Object> params) {
        // When $ipChange supports this method id, the call is dispatched there and the load is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange,"164603")) {
            $ipChange.ipc$dispatch("164603", new Object[]{this,application,params});
            return;
        }
        ConfigCenter.getInstance().delayLoadConfigForeground();
    }
}
