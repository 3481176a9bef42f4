/*
 * Mist addon that shows a web page. createView makes an AppUCWebView, handleStyle caches a string
 * "url" style, and applyAttribute loads that url once both the view and the url exist. destroy
 * runs the base cleanup and then destroys the web view.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.log.LogUtil2;
import me.ele.component.webcontainer.view.AppUCWebView;

/**
 * 加载网页的brick
 */

@Keep
public class MistWebView extends AbsAddonStub {

    public static final String TAG = "MistWebView";
    private AppUCWebView mAppUCWebView;
    private String mUrl;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        mAppUCWebView = new AppUCWebView(context);
        LogUtil2.info(TAG, "createView: ");
        return mAppUCWebView;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("url".equals(key) && value instanceof String) {
            mUrl = String.valueOf(value);
        }
        // Returns false for every key, including "url".
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayNode) {
        if (mAppUCWebView != null && !TextUtils.isEmpty(mUrl)) {
            // Each applyAttribute call with a non-empty url calls loadUrl again.
            mAppUCWebView.loadUrl(mUrl);
            LogUtil2.info(TAG, "applyAttribute: ");
        }
    }

    @Override
    public void destroy(View view) {
        // The base class cleans up first, and then the web view is destroyed.
        super.destroy(view);
        if (mAppUCWebView != null) {
            mAppUCWebView.destroy();
            LogUtil2.info(TAG, "destroy: ");
        }
    }

}
