package com.taobao.android.weex;

import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;

/**
 * The adapters that the host set on {@link MUSDKManager} at init, for the engine's own code.
 */
public class WeexAdapterFactory {

    public static IWeexConfigAdapter getConfigAdapter() {
        return MUSDKManager.getInstance().getWeexConfigAdapter();
    }

    public static IWeex2ExceptionAdapter getExceptionAdapter() {
        return MUSDKManager.getInstance().getExceptionAdapter();
    }

    public static IWeexApplicationAdapter getApplicationAdapter() {
        return MUSDKManager.getInstance().getWeexApplicationAdapter();
    }

    public static IMUSActivityNav getNavAdapter() {
        return MUSDKManager.getInstance().getActivityNav();
    }
}
