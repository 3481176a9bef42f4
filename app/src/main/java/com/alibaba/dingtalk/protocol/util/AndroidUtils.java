package com.alibaba.dingtalk.protocol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.dingtalk.accs.Network;

import me.ele.base.utils.DeviceInfoUtils;

public class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * NET_NONE without a connected network, NET_UNKNOWN without a context or when the kind of
     * network can't be told.
     */
    public static Network.Type getNetworkType(Context context) {
        if (context == null) {
            return Network.Type.NET_UNKNOWN;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return Network.Type.NET_NONE;
            }
            return Network.Type.parse(DeviceInfoUtils.getNetworkTypeName(context));
        } catch (Throwable e) {
            return Network.Type.NET_UNKNOWN;
        }
    }
}
