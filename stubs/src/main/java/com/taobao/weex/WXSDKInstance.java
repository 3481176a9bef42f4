/*
 * Stand-in for Weex 1.x's WXSDKInstance: one page of the Weex renderer, which is not rebuilt. It
 * keeps its context, id and bundle URL for the modules it hands them to; no page renders: a render
 * ends in the listener's onException, no view is made and global events reach no page.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private String mBundleUrl;
    private IWXRenderListener mRenderListener;
    private WXProcessNotify mProcessNotify;

    private final List<OnInstanceVisibleListener> mVisibleListeners = new ArrayList<>();

    /** Told when the page comes into view (its activity resumes) and leaves it (its activity pauses). */
    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    /** Told when the process that runs the pages' JS crashes, and when it has started again. */
    public interface WXProcessNotify {
        void crashed();

        void reboot();
    }

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /**
     * The uri of the given type (bundle, image, ...) as this page loads it: a relative uri is resolved
     * against the bundle URL; any other is kept.
     */
    public Uri rewriteUri(Uri uri, String type) {
        if (uri == null || uri.isAbsolute() || mBundleUrl == null) {
            return uri;
        }
        return Uri.parse(java.net.URI.create(mBundleUrl).resolve(uri.toString()).toString());
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        mBundleUrl = pageName;
        if (mRenderListener != null) {
            mRenderListener.onException(this, "-1", "the Weex renderer is not available");
        }
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        render(pageName, null, options, jsonInitData, flag);
        mBundleUrl = url;
    }

    /** No page renders, so there is no view. */
    public View getContainerView() {
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
        for (OnInstanceVisibleListener listener : new ArrayList<>(mVisibleListeners)) {
            listener.onAppear();
        }
    }

    public void onActivityPause() {
        for (OnInstanceVisibleListener listener : new ArrayList<>(mVisibleListeners)) {
            listener.onDisappear();
        }
    }

    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        if (listener != null) {
            mVisibleListeners.add(listener);
        }
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityDestroy() {
    }

    public void registerProcessNotify(WXProcessNotify notify) {
        mProcessNotify = notify;
    }

    public void unRegisterProcessNotify() {
        mProcessNotify = null;
    }

    public void destroy() {
        mVisibleListeners.clear();
        mRenderListener = null;
        mContext = null;
    }
}
