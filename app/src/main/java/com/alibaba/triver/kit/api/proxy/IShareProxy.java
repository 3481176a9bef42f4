package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

/** Shares a page of a mini app through the host's share panel; the host sets it. */
public interface IShareProxy extends Proxiable {

    /** What is shared: the link, its title, text (content, else desc), image and extra settings. */
    class ShareInfo {
        public String url;
        public String title;
        public String content;
        public String desc;
        public String imageUrl;
        public JSONObject extraParams;
    }

    /** Hears the share panel open, the share fail, and the share end (with or without success). */
    interface IShareListener {
        void onShare();

        void onShareFinish(boolean success);

        void onFail(int errorCode, String errorMsg);
    }

    void share(Context context, Page page, ShareInfo info, IShareListener listener);
}
