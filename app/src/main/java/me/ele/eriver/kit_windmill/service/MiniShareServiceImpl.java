/*
 * Translates the container's share requests into IShareProxy calls through RVProxy. If extraParams
 * carries a non-empty mini-app share URL, only that URL is forwarded and the method returns.
 * Otherwise a share info is built from the URL, name, description and logo. In both paths the
 * proxy's finish and failure callbacks are relayed to the caller's listener, and onShare is
 * ignored.
 */
package me.ele.eriver.kit_windmill.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.taobao.windmill.service.IWMLShareService;

public class MiniShareServiceImpl implements IWMLShareService {

    @Override
    public void share(final Context context, WMLShareInfo shareInfo, final IWMLShareListener sharelistener) {
        // With null extraParams, or an empty URL under that key, the code falls through to the
        // general share below.
        if (shareInfo.extraParams != null) {
            String contentUrl = shareInfo.extraParams.getString("eleme_miniapp_share_url");
            if (!TextUtils.isEmpty(contentUrl)) {
                IShareProxy.ShareInfo mniAppShare = new IShareProxy.ShareInfo();
                mniAppShare.extraParams = new JSONObject();
                // The new share info carries nothing but this one key, so title, content and image
                // stay unset on this path.
                mniAppShare.extraParams.put("eleme_miniapp_share_url", contentUrl);
                RVProxy.get(IShareProxy.class).share(context, null, mniAppShare, new IShareProxy.IShareListener() {
                    @Override
                    public void onShare() {

                    }

                    @Override
                    public void onShareFinish(boolean success) {
                        sharelistener.onShareFinish(success);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sharelistener.onFail(errorCode, errorMsg);
                    }
                });
                return;
            }
        }
        IShareProxy.ShareInfo activityShareInfo = new IShareProxy.ShareInfo();
        activityShareInfo.url = shareInfo.url;
        // An empty app name is replaced by a fixed default title string.
        activityShareInfo.title = TextUtils.isEmpty(shareInfo.appName) ? "我在饿了么上发现的内容，赶快查看吧！" : shareInfo.appName;
        // The description is preferred; appDesc is used only when the description is empty.
        activityShareInfo.content = TextUtils.isEmpty(shareInfo.description) ? shareInfo.appDesc : shareInfo.description;
        activityShareInfo.imageUrl = shareInfo.appLogo;

        RVProxy.get(IShareProxy.class).share(context, null, activityShareInfo, new IShareProxy.IShareListener() {
            @Override
            public void onShare() {

            }

            @Override
            public void onShareFinish(boolean success) {
                sharelistener.onShareFinish(success);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                sharelistener.onFail(errorCode, errorMsg);
            }
        });
    }
}
