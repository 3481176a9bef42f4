// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network;

import android.content.Context;

public class NetworkUtil {

    public static String getDetailNetworkType(Context p0) { return null; }
}
