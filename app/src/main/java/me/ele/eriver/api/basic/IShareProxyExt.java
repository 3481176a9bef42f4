/*
 * Proxiable sharing service with two entry points: one takes a URL, the other takes app name,
 * title, description and icon. Both report through ShareCallback.
 */
package me.ele.eriver.api.basic;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;

public interface IShareProxyExt extends Proxiable {
    void share(Context context, String url, ShareCallback callback);

    /**
     * icon may be null; shareChannels is a fastjson array.
     */
    void share(Context context, String appName, String title, String desc, @Nullable String icon, ShareCallback cb, JSONArray shareChannels);

    interface ShareCallback {
        void onSucceed();

        void onFailed(int errorCode, String msg);
    }
}
