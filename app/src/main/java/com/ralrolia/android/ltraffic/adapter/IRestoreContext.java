/*
 * Host callbacks that SceneRestore uses to accept link URIs, learn of logged-out starts, and route
 * returned URLs.
 */
package com.ralrolia.android.ltraffic.adapter;

import android.content.Context;
import android.net.Uri;

public interface IRestoreContext {

    /**
     * 未登录时开始还原会回调此方法
     */
    void onRestoreStartedWhenNoLogined();

    /**
     * 是否支持还原
     */
    boolean isSupportRestore(Uri uri);

    /**
     * 根据url执行路由跳转
     */
    boolean executeUrl(Context context, String url);

}
