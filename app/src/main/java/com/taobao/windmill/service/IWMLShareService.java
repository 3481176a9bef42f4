package com.taobao.windmill.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** Shares an app's page for the container and tells the listener how it ended. */
public interface IWMLShareService {

    /** What to share: the page's url, the app's name, description and logo, and extra params. */
    class WMLShareInfo {
        public String url;
        public String appName;
        public String appDesc;
        public String appLogo;
        public String description;
        public JSONObject extraParams;
    }

    interface IWMLShareListener {
        void onShareFinish(boolean success);

        void onFail(int errorCode, String errorMsg);
    }

    void share(Context context, WMLShareInfo shareInfo, IWMLShareListener shareListener);
}
