/*
 * Hosts a Weex page inside a frame. init inflates a layout, builds tracking arguments, asks
 * TBLiveContainerManager for a container of the given business type and renders the URL into it.
 * Render results go to the one listener set by registerITBLiveWeexRenderListener. fireEvent, show,
 * hide and onDestroy all act on the container from the last init, and do nothing if init never ran
 * or the container could not be created. The activity-info overload also keeps the info object so
 * that getBizInfo can return it.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍卖链路Frame
 */
public class WeexAucLiveFrame extends BaseFrame {
    /**
     * Set by each init call with a non-empty url. It stays null until then, or when addContainer
     * returns null, which is why every forwarding method checks it.
     */
    private AbsContainer mWeexContiner;
    private TBLiveContainerManager mContainerManager;
    public static final String sRECEIVEMESSAGE = "receivemessage";
    /**
     * Set only by init(ActivityInfo) with non-null info, so it stays null when one of the URL
     * overloads is used.
     */
    private LiveDetailMessinfoResponseData.ActivityInfo mBizInfo;
    private ITBLiveRenderListener mITBLiveWeexRenderListener;

    /**
     * 拍卖信息
     */
    public void init(LiveDetailMessinfoResponseData.ActivityInfo info) {
        // Null info is ignored entirely, so any earlier biz info and container stay in place.
        if (info != null) {
            this.mBizInfo = info;
            // The info's scriptUrl and type become the url and business type of the general
            // overload.
            init(info.scriptUrl, info.type);
        }
    }

    /**
     * 注册weex渲染回调
     */
    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    /**
     * 以weex容器加载
     */
    public void init(String url) {
        // The business type defaults to "weex".
        init(url, "weex");
    }

    public void init(String url, String bizType) {
        // A null or empty url does nothing: no view is inflated, nothing is tracked and the
        // container is unchanged.
        if (!TextUtils.isEmpty(url)) {
            // The string returned by AddShareItemId is the one logged, tracked and rendered, not
            // the raw url.
            String finalUrl = UriUtils.AddShareItemId(mContext, url);
            Log.i("WeexAucLiveFrame", "url:" + finalUrl);
            mContainerManager = TBLiveContainerManager.getInstance();
            // The layout is inflated once and reused by later init calls. It is inflated with no
            // parent, so it stays detached until a caller adds the view returned by getView.
            if (mContainer == null) {
                mContainer = LayoutInflater.from(mContext).inflate(R.layout.taolive_weex_view, null);
            }
            mContainer.setVisibility(View.VISIBLE);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            Map<String, String> args = new HashMap<>();
            // Without video info, both feed id keys carry "-1".
            args.put("feedId", videoInfo == null ? "-1" : videoInfo.liveId);
            args.put("feed_id", videoInfo == null ? "-1" : videoInfo.liveId);
            args.put("url", finalUrl);
            args.put("accessPoint", "weexLive");
            // trackInfo is the current wall-clock time in milliseconds.
            args.put("trackInfo", String.valueOf(System.currentTimeMillis()));
            args.put("action", "weex_access");
            args.put("success", "true");
            // Access is reported as successful before the container exists. The failure branch
            // sends a second report from the same map.
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", args);
            // The container is built inside the inflated layout with these args, and the result
            // may be null.
            mWeexContiner = mContainerManager.addContainer(bizType, mContext, (ViewGroup) mContainer, args, null, "taoliveWeexContainer");
            if (mWeexContiner != null) {
                mWeexContiner.registerListener(new AbsContainer.IRenderListener() {

                    @Override
                    public void renderSuccess(View view) {
                        // On success the layout background is made transparent. The listener
                        // receives mContainer, the inflated layout, not the rendered view.
                        if (mContainer != null) {
                            mContainer.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // The listener field is read when the callback runs, so a listener
                        // registered after init still receives later results.
                        if (mITBLiveWeexRenderListener != null) {
                            mITBLiveWeexRenderListener.renderSuccess(mContainer);
                        }
                    }

                    @Override
                    public void renderError(String s, String s1) {
                        if (mITBLiveWeexRenderListener != null) {
                            mITBLiveWeexRenderListener.renderError(s, s1);
                        }
                    }
                });
                // The render listener is registered before render, so the result of this render
                // reaches the callback.
                mWeexContiner.render(finalUrl);
            } else {
                // The same map is changed in place: action and success are overwritten and error
                // fields are added. The failure report therefore still carries the url, feed ids
                // and trackInfo of the access report.
                args.put("action", "weex_addweexview");
                args.put("success", "false");
                args.put("errorCode", "-2");
                args.put("errorMsg", "create container failed");
                TrackUtils.trackClick4Monitor("taoliveWeexContainer", args);
            }
        }
    }

    public WeexAucLiveFrame(Context context) {
        super(context, false);
    }

    /**
     * 向weex容器发送消息
     */
    public void fireEvent(String param) {
        // The JSON text is turned into a map by JsonUtils.jsonToMap and sent under the event name
        // "TBLiveWeex.Event.message". Calls made before a successful init are dropped.
        if (mWeexContiner != null) {
            mWeexContiner.fireEvent("TBLiveWeex.Event.message", JsonUtils.jsonToMap(param));
        }
    }

    @Override
    public void show() {
        if (mWeexContiner != null) {
            mWeexContiner.show();
        }
    }

    @Override
    public void hide() {
        if (mWeexContiner != null) {
            mWeexContiner.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The container is destroyed before BaseFrame runs its own cleanup.
        if (mWeexContiner != null) {
            mWeexContiner.onDestroy();
        }
        super.onDestroy();
    }

    public LiveDetailMessinfoResponseData.ActivityInfo getBizInfo() {
        return mBizInfo;
    }

    /**
     * Null until init has been called with a non-empty url.
     */
    public View getView() {
        return mContainer;
    }

    /**
     * Left empty because the view is inflated by init instead of from a ViewStub.
     */
    @Override
    public void onCreateView(ViewStub stub) {
    }
}
