/*
 * Public entry for starting RPC: installs the custom network adapters, then starts the network
 * stack, at most once per process.
 */
package me.ele.rpc;

import android.content.Context;

import androidx.annotation.Keep;

import com.alipay.mobile.common.transport.AlipayNetStarter;
import com.taobao.tao.log.TLog;

import static me.ele.rpc.RpcConstants.LOG_TAG;

@Keep
public class RpcStarter {

    private static volatile boolean hasInit = false;

    @Keep
    public static void init(Context context) {
        if (!hasInit) {
            // The flag is set before the work, so any later call returns immediately.
            hasInit = true;

            TLog.logi(LOG_TAG, "RpcStarter", "=====rpc init start=====");

            // Adapters are installed before initNetwork starts the stack.
            NetworkStartupListener.setDefaultBeans(context);

            AlipayNetStarter.getInstance().initNetwork(context);

            TLog.logi(LOG_TAG, "RpcStarter", "=====rpc init end=====");
        }
    }
}
