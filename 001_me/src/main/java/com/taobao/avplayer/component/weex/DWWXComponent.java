/*
 * Hosts a Weex page as an overlay component on the video. init creates a DWWXSDKInstance with this
 * class as its render listener, and initView creates a hidden FrameLayout container. renderView
 * starts rendering either inline or by URL, and onViewCreated puts the produced view into the
 * container. onRenderSuccess and updateFrame place the container from the object's first anchor,
 * which a context callback may adjust. mRenderFinished is set by a successful render and cleared
 * by onException, and updateFrame only runs while it is set.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWWXComponent extends DWComponent implements IWXRenderListener {

    /**
     * These sources get MATCH_PARENT sizing instead of WRAP_CONTENT, and matching is exact and
     * case-sensitive.
     */
    public static final String [] MATCH_SCREEN_SOURCES = new String[]{ "taowa", "taowaClue" , "taowaLottery" , "taowaFollow"};

    public DWWXComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        super(dwContext, dwInteractiveObject, screenType);
    }
    
    /**
     * Returns the instance created in init, so render, refresh and destroy all need init to have
     * run first.
     */
    public DWWXSDKInstance getWXSDKInstance() {
        return (DWWXSDKInstance) mDWComponentInstance;
    }

    @Override
    public void init() {
        super.init();
        // Registering this class routes onViewCreated, onRenderSuccess and onException back here,
        // and mComponent gives the instance a reference back to this component.
        DWWXSDKInstance DWWXSDKInstance = new DWWXSDKInstance(mDWContext);
        DWWXSDKInstance.registerRenderListener(this);
        DWWXSDKInstance.mComponent = this;
        mDWComponentInstance = DWWXSDKInstance;
    }

    @Override
    public void prefetchWeexTemplateUrl(String jsUrl) {
        // The check tests the field mJsUrl; the jsUrl argument appears only in the log messages.
        if ((!TextUtils.isEmpty(mJsUrl)) && mDWComponentInstance != null) {
            // The module is built once and bound to the current instance, then reused by later
            // calls.
            if (mWXPrefetchModule == null) {
                mWXPrefetchModule = new WXPrefetchModule();
                mWXPrefetchModule.mWXSDKInstance = (WXSDKInstance) mDWComponentInstance;
            }
            // An empty item list is passed with the task.
            ArrayList prefetchItemList = new ArrayList<>();
            //预取create task
            mWXPrefetchModule.addTask(mJsUrl, prefetchItemList);
            Log.d("IctPerf", "Prefetch WXUrl Add Task Succeed, Url Is: " + jsUrl);
        } else {
            Log.d("IctPerf", "Prefetch WXUrl Failed, Url Is: " + jsUrl);
        }
    }

    @Override
    public void initView() {
        // The container starts GONE, and onException sets it to GONE again after a failure.
        mComView = new FrameLayout(mContext);
        mComView.setVisibility(View.GONE);
    }

    @Override
    public void renderView() {
        // Depending on isUrlMode, this string is rendered either as bundle source or as a URL, and
        // an empty value skips rendering.
        String jsUrl = mDWInteractiveObject.getJsTemplate();
        if (!TextUtils.isEmpty(jsUrl)) {
            String attachedData = mDWInteractiveObject.getJsData();
            if (TextUtils.isEmpty(attachedData)) {
                attachedData = "{}";
            }

            try {
                JSONObject jsonObject = new JSONObject(attachedData);
                jsonObject.remove("left");
                jsonObject.remove("top");
                jsonObject.remove("right");
                jsonObject.remove("bottom");

                WXRenderStrategy wxRenderStrategy = WXRenderStrategy.APPEND_ASYNC;
                // Only taowaClue renders with APPEND_ONCE; the other match-screen sources still
                // use APPEND_ASYNC.
                if ("taowaClue".equals(getSource())) {
                    wxRenderStrategy =  WXRenderStrategy.APPEND_ONCE;
                }

                if (!isUrlMode) {
                    getWXSDKInstance().render("Page_DWVideo_Component",
                            jsUrl,
                            null, jsonObject.toString(), wxRenderStrategy);
                } else {
                    getWXSDKInstance().renderByUrl("Page_DWVideo_Component",
                            jsUrl,
                            null, jsonObject.toString(), wxRenderStrategy);
                }
            } catch (JSONException e) {
                // Malformed data is only printed and nothing is rendered.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshComponent(String newAttachedData) {
        // The new data string is passed through as is, without the edge-key removal that
        // renderView applies.
        getWXSDKInstance().refreshInstance(newAttachedData);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (view != null) {
            // The view is detached from any earlier parent first, because addView throws if the
            // child already has a parent.
            ViewParent viewGroup = view.getParent();
            if (viewGroup != null) {
                ((ViewGroup) viewGroup).removeView(view);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String source = getSource();
            // A match only swaps the params. For example, taowaFollow gets MATCH_PARENT and an
            // unlisted source keeps WRAP_CONTENT.
            for (String match : MATCH_SCREEN_SOURCES){
                if (!TextUtils.isEmpty(match) && match.equals(source)){
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            mComView.addView(view, layoutParams);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (null != mComView) {
            // Existing container params are reused, and only new params get the size chosen by
            // source.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                String source = getSource();
                for (String match : MATCH_SCREEN_SOURCES){
                    if (!TextUtils.isEmpty(match) && match.equals(source)){
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }

            JSONArray anchors = mDWInteractiveObject.getAnchorArray();
            String renderOrientation = mDWInteractiveObject.getRenderOrientation();
            // -1 marks a missing anchor, and only the first array entry is read. optDouble returns
            // NaN for an absent x or y, so an anchor without those keys yields NaN, not -1.
            float anchorX = -1;
            float anchorY = -1;
            if (anchors != null && anchors.optJSONObject(0) != null) {
                JSONObject anchor = anchors.optJSONObject(0);
                anchorX = (float)anchor.optDouble("x");
                anchorY = (float)anchor.optDouble("y");
            }

            // When the context provides a callback, its map replaces the anchor, the orientation
            // and the full-mode flag.
            if (mDWContext.getIctUpdateWeexCmpAnchorCallback() != null) {
                float[] anchorPoint = new float[]{anchorX, anchorY};
                try {
                    Map<String, String> callbackAnchors = mDWContext.getIctUpdateWeexCmpAnchorCallback().update(anchorPoint, mDWInteractiveObject.getRenderOrientation(), getSource());
                    // A null map, or a missing or non-numeric x or y, throws here and falls back
                    // to the object's own anchor.
                    float callbackAnchorX = Float.valueOf(callbackAnchors.get("x"));
                    float callbackAnchorY = Float.valueOf(callbackAnchors.get("y"));
                    String isFullModeStr = callbackAnchors.get("isFullMode");
                    // Full mode is true only for a case-insensitive "true"; an empty or missing
                    // value means false.
                    boolean isFullMode = TextUtils.isEmpty(isFullModeStr)? false : Boolean.valueOf(isFullModeStr);
                    String callbackRenderMode = callbackAnchors.get("renderOrientation");
                    DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, callbackAnchorX, callbackAnchorY, callbackRenderMode, isFullMode);
                } catch (Throwable e) {
                    //回调出错则走默认流程。
                    DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, anchorPoint[0], anchorPoint[1], renderOrientation, false);
                }
            } else {
                // Without a callback, full mode is always false.
                DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, anchorX, anchorY, renderOrientation, false);
            }

            mComView.setLayoutParams(layoutParams);
            // Setting this flag lets updateFrame start recomputing the position.
            mRenderFinished = true;
        }
    }

    @Override
    public void updateFrame() {
        // Nothing is done until a successful render, so there is never a layout to update before
        // the page view exists.
        if (mDWContext == null || mDWInteractiveObject == null || mComView == null || !mRenderFinished) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        if (layoutParams == null) {
            // Unlike onRenderSuccess, new params here are always WRAP_CONTENT, whatever the
            // source.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        JSONArray anchors = mDWInteractiveObject.getAnchorArray();
        String renderOrientation = mDWInteractiveObject.getRenderOrientation();
        float anchorX = -1;
        float anchorY = -1;
        if (anchors != null && anchors.optJSONObject(0) != null) {
            JSONObject anchor = anchors.optJSONObject(0);
            anchorX = (float)anchor.optDouble("x");
            anchorY = (float)anchor.optDouble("y");
        }

        // This uses the same anchor resolution as onRenderSuccess, including the fallback when the
        // callback throws.
        if (mDWContext.getIctUpdateWeexCmpAnchorCallback() != null) {
            float[] anchorPoint = new float[]{anchorX, anchorY};
            try {
                Map<String, String> callbackAnchors = mDWContext.getIctUpdateWeexCmpAnchorCallback().update(anchorPoint, mDWInteractiveObject.getRenderOrientation(), getSource());
                float callbackAnchorX = Float.valueOf(callbackAnchors.get("x"));
                float callbackAnchorY = Float.valueOf(callbackAnchors.get("y"));
                String isFullModeStr = callbackAnchors.get("isFullMode");
                boolean isFullMode = TextUtils.isEmpty(isFullModeStr)? false : Boolean.valueOf(isFullModeStr);
                String callbackRenderMode = callbackAnchors.get("renderOrientation");
                DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, callbackAnchorX, callbackAnchorY, callbackRenderMode, isFullMode);
            } catch (Throwable e) {
                //回调出错则走默认流程。
                DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, anchorPoint[0], anchorPoint[1], renderOrientation, false);
            }
        } else {
            DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, anchorX, anchorY, renderOrientation, false);
        }
        // Setting the params again lays the container out at the recomputed position.
        mComView.setLayoutParams(layoutParams);

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (null != mComView) {
            mComView.setVisibility(View.GONE);
        }
        // Clearing the flag stops updateFrame from placing a page that failed.
        mRenderFinished = false;
        DWLogUtils.e("DWWXComponent", errCode + " " + msg);
    }

    @Override
    public void destroy() {
        super.destroy();
        // 配置 rollBackWeexDestroyModify 为 true 时只调用 onActivityDestroy
        boolean rollBackWeexDestroyModify = false;
        // The config is read on each destroy. Only the exact value "true" selects
        // onActivityDestroy; any other value, or a missing context or adapter, uses destroy.
        if(mDWContext != null && mDWContext.mConfigAdapter != null){
            String value = mDWContext.mConfigAdapter.getConfig("hiv_android", "rollBackWeexDestroyModify", "false");
            if("true".equals(value)){
                rollBackWeexDestroyModify = true;
            }
        }

        if(rollBackWeexDestroyModify) {
            getWXSDKInstance().onActivityDestroy();
        } else {
            getWXSDKInstance().destroy();
        }

    }

    @Override
    public boolean isHandleForceShowOrHideForView() {
        return true;
    }

    /**
     * These lifecycle callbacks are empty, so activity lifecycle changes do not reach the Weex
     * instance through here.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Created by the first prefetch call that passes the check, then reused.
     */
    private WXPrefetchModule mWXPrefetchModule;
}
