/*
 * Shows a popup window with no dimming that hosts a weex or H5 rendering container inside a
 * full-size FrameLayout. The container is not built with the window: the first show() creates it
 * from the current global VideoInfo, after a monitoring click is tracked. It is then added through
 * the shared TBLiveContainerManager. Render callbacks update mLoadState, so a later show() renders
 * the URL again only when the last render failed. dismiss() hides the container but keeps it, so
 * the next show() reuses it. Each override first forwards to $ipChange when that field is set.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupWindow;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class PopContainer extends BasePopupWindow {

    public static transient volatile IpChange $ipChange;

    private String mUrl;
    private String mAccessPoint;
    private String mRenderType;
    private TBLiveContainerManager mContainerManager;
    private AbsContainer mContainer;
    private ViewGroup mVg;

    /**
     * Starts at STATE_IDLE and becomes STATE_LOADING once render() is called. The render listener
     * then moves it to STATE_LOAD_SUCCESS or STATE_LOAD_FAIL.
     */
    private int mLoadState = 0; //初始状态，渲染状态，渲染成功状态，渲染失败状态
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_SUCCESS = 2;
    private static final int STATE_LOAD_FAIL = 3;

    static {
        ReportUtil.addClassCallTime(689678966);
    }

    public PopContainer(Context context,boolean isLandscape, String url, String renderType, String accessPoint) {
        // The window theme depends on orientation: the landscape dialog theme for landscape, the
        // normal dialog theme otherwise.
        super(context, isLandscape ? GardeLixAdapters.getResourceGetter().getLandDialogTheme() : GardeLixAdapters.getResourceGetter().getDialogTheme(), isLandscape);
        mUrl = url;
        mRenderType = renderType;
        mAccessPoint = accessPoint;
        // A dim amount of zero leaves the content behind the popup undarkened.
        getWindow().setDimAmount(0);


    }

    @Override
    public View onCreateContentView() {
        // When $ipChange is set, the call and its result go through it and the body below is
        // skipped. The same guard opens every method in these files.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View)$ipChange.ipc$dispatch("onCreateContentView.()Landroid/view/View;", new Object[]{this});
        }
        // mVg is later passed to addContainer as the parent view of the rendered container.
        mVg = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVg.setLayoutParams(lp);
        return mVg;
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics dm) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (WindowManager.LayoutParams)$ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/util/DisplayMetrics;)Landroid/view/WindowManager$LayoutParams;", new Object[]{this, dm});
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A popup from the right is a square, as wide as it is tall, pinned top-right. For
        // example, with widthPixels 2340 and heightPixels 1080 it is 1080 by 1080. Otherwise it
        // covers the full width and height from the bottom-left.
        if (mbPopFromRight) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.width = dm.heightPixels;
            lp.height = dm.heightPixels;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }
        return lp;
    }

    private void createContainer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createContainer.()V", new Object[]{this});
            return;
        }
        // Without video info no container is made and mContainer stays null, so the next show()
        // tries again.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The live id goes in under both key spellings.
        params.put("feedId", videoInfo.liveId);
        params.put("feed_id", videoInfo.liveId);
        params.put("url", mUrl);
        params.put("accessPoint", mAccessPoint);
        // The current time in milliseconds serves as the track info.
        params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
        params.put("success", "true");

        // Any render type other than "weex", null included, is counted and tracked as H5.
        if ("weex".equals(mRenderType)) {
            //主要统计两类
            params.put("action", "weex_access");
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
        } else {
            params.put("action", "h5_access");
            TrackUtils.trackClick4Monitor("taoliveH5Container", params);
        }

        mContainerManager = TBLiveContainerManager.getInstance();

        String trackName = "weex".equals(mRenderType) ? "taoliveWeexContainer" : "taoliveH5Container";
        // addContainer may return null. In that case nothing renders and mLoadState stays
        // STATE_IDLE.
        mContainer = mContainerManager.addContainer(mRenderType, mContext, mVg, params, null, trackName);
        if (mContainer != null) {
            mContainer.setParentContainer(this);
            mContainer.registerListener(new AbsContainer.IRenderListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void renderSuccess(View view) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // These callbacks write the enclosing popup's mLoadState, which show() reads
                    // to decide whether to render again.
                    mLoadState = STATE_LOAD_SUCCESS;

                }

                @Override
                public void renderError(String errorCode, String errorInfo) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorInfo});
                        return;
                    }

                    mLoadState = STATE_LOAD_FAIL;
                }
            });
            mContainer.render(mUrl);
            mLoadState = STATE_LOADING;
        }
    }

    @Override
    public void show() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        super.show();
        // The container is created at most once per popup. Later shows reuse it.
        if (mContainer == null) {
            createContainer();
        }
        if (mContainer != null) {
            mContainer.show();
            // Only a failed render is retried. A loading or successful container is just shown
            // again.
            if (mLoadState == STATE_LOAD_FAIL) {
                mContainer.render(mUrl);
                mLoadState = STATE_LOADING;
            }
        }
    }

    @Override
    public void dismiss() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        super.dismiss();
        // The container is only hidden here, not removed, so its state survives until the next
        // show().
        if (mContainer != null) {
            mContainer.hide();
        }
    }

    /**
     * Picks a superclass call by the hash of methodName: one case runs super$dismiss, the other
     * super$show. Any other name throws InstantReloadException. The result is always null.
     */
    public static Object ipc$super(PopContainer container, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1373052399:
                container.super$dismiss();
                break;
            case -340027132:
                container.super$show();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/mediaplatform/container/PopContainer"));
        }
        return null;
    }

    /**
     * Gives ipc$super a way to reach the BasePopupWindow versions of dismiss and show.
     */
    private void super$dismiss() {
        super.dismiss();
    }

    private void super$show() {
        super.show();
    }
}
