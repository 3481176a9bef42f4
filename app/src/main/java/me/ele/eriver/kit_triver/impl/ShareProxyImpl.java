/*
 * Forwards mini-app share requests to the IShareProxyExt implementation. If extraParams holds a
 * non-empty eleme_miniapp_share_url, only that URL is shared and the method returns. Otherwise it
 * shares a title, description, link and image, with a default title and an optional forbidChannels
 * list. Both paths map the callback the same way: success reports onShareFinish(true), and failure
 * calls onFail and then onShareFinish(false).
 */
package me.ele.eriver.kit_triver.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

import me.ele.eriver.api.basic.IShareProxyExt;

public class ShareProxyImpl implements IShareProxy {
    @Override
    public void share(Context context, Page page, ShareInfo info, final IShareListener listener) {
        // share url type when eleme_miniapp_share_url is given
        if (info.extraParams != null) {
            // The URL path is taken only when extraParams is non-null and this value is non-empty;
            // otherwise control falls through to the normal share.
            String miniAppShareUrl = info.extraParams.getString("eleme_miniapp_share_url");
            if (!TextUtils.isEmpty(miniAppShareUrl)) {
                RVProxy.get(IShareProxyExt.class).share(context, miniAppShareUrl, new IShareProxyExt.ShareCallback() {
                    @Override
                    public void onSucceed() {
                        listener.onShareFinish(true);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        listener.onFail(errorCode, errorMessage);
                        listener.onShareFinish(false);
                    }
                });
                // Returning here keeps the normal share below from also running.
                return;
            }
        }

        // normal share type
        String url = info.url;
        // init title
        String title = TextUtils.isEmpty(info.title) ? "我在示例商城上发现的内容，赶快查看吧！" : info.title;
        // content wins over desc; desc is used only when content is null or empty.
        String desc = TextUtils.isEmpty(info.content) ? info.desc : info.content;
        String imageUrl = info.imageUrl;
        JSONArray forbidChannels = null;
        if(info.extraParams != null && info.extraParams.containsKey("forbidChannels")) {
            try {
                // If fastjson cannot convert the value to an array, the error is logged and
                // forbidChannels stays null, so the share still goes ahead.
                forbidChannels = info.extraParams.getJSONArray("forbidChannels");
            }catch (Throwable t) {
                RVLogger.w("extraParams get forbidChannels error=" + Log.getStackTraceString(t));
            }
        }
        RVProxy.get(IShareProxyExt.class).share(context, title, desc, url, imageUrl, new IShareProxyExt.ShareCallback() {
            @Override
            public void onSucceed() {
                listener.onShareFinish(true);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // onFail is called before onShareFinish(false), so listeners see the error details
                // before the finish signal.
                listener.onFail(errorCode, errorMessage);
                listener.onShareFinish(false);
            }
        }, forbidChannels);
    }
}
