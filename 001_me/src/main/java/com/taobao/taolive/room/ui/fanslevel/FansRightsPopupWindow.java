/*
 * Shows a fan-club rights page in an H5 container inside a popup window. onCreateContentView
 * builds the content once. It reads the detail URL from FansLevelInfo, logs a monitor record, adds
 * the container and starts the render, and the render listener records the outcome in mLoadState.
 * show re-renders only after a failed load. dismiss hides the container without removing it, so
 * later show calls reuse the same page. onCreateLayoutParams places the window at the top right at
 * a square size, or at the bottom at full width and 65% of the screen height.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.fanslevel.GetFansLevelDetailData;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupWindow;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 粉丝团权益popupWindow
 */
public class FansRightsPopupWindow extends BasePopupWindow {

    /**
     * mLoadState stays IDLE when there is no video info or no container was created. It becomes
     * LOADING once render is started, and the render listener sets SUCCESS or FAIL.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_SUCCESS = 2;
    private static final int STATE_LOAD_FAIL = 3;

    private int mLoadState = STATE_IDLE;
    private AbsContainer mH5Container;
    private String mUrl;
    private TBLiveContainerManager mContainerManager;

    public FansRightsPopupWindow(Context context, boolean isLandscape) {
        // Landscape and portrait take different dialog themes from the adapter's resource getter,
        // and isLandscape is also passed on to the base class.
        super(context, isLandscape ? GardeLixAdapters.getResourceGetter().getLandDialogTheme() : GardeLixAdapters.getResourceGetter().getDialogTheme(), isLandscape);
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taolive_fansrights_popupwindow, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            // mUrl stays null when FansLevelInfo has no level detail. That null is still put into
            // the params and passed to render.
            GetFansLevelDetailData fansLevelDetail = FansLevelInfo.getInstace().getLevelDetail();
            if (fansLevelDetail != null) {
                mUrl = fansLevelDetail.detailUrl;
            }
            Map<String, String> params = new HashMap<>();
            params.put("feedId", videoInfo.liveId);
            params.put("feed_id", videoInfo.liveId);
            params.put("url", mUrl);
            params.put("accessPoint", "DynamicRender");
            params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
            params.put("action", "h5_access");
            params.put("success", "true");
            TrackUtils.trackClick4Monitor("taoliveH5Container", params);
            mContainerManager = TBLiveContainerManager.getInstance();
            // The container is attached to the inflated root, which fills the popup through the
            // MATCH_PARENT params set above.
            mH5Container = mContainerManager.addContainer("h5", mContext, (ViewGroup) view, params, null, "taoliveH5Container");
            if (mH5Container != null) {
                mH5Container.registerListener(new AbsContainer.IRenderListener() {
                    @Override
                    public void renderSuccess(View view) {
                        mLoadState = STATE_LOAD_SUCCESS;
                    }

                    @Override
                    public void renderError(String code, String msg) {
                        // lets show() render the page again
                        mLoadState = STATE_LOAD_FAIL;
                    }
                });
                mH5Container.render(mUrl);
                // A failed render later moves this to FAIL, which is the only state that makes
                // show render again.
                mLoadState = STATE_LOADING;
            }
        }
        return view;
    }

    @Override
    protected WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics dm) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // mbPopFromRight comes from BasePopupWindow. From the right, both sides use heightPixels:
        // metrics of 1080x2340 give a 2340x2340 window anchored top right.
        if (mbPopFromRight) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.width = dm.heightPixels;
            lp.height = dm.heightPixels;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.width = dm.widthPixels;
            // This is a bottom sheet at full width, with the height truncated from 65% of the
            // screen height: a 2000 px screen gives 1300 px.
            lp.height = (int) (AndroidUtils.getScreenHeight() * 0.65f);
        }
        return lp;
    }

    @Override
    public void show() {
        super.show();
        if (mH5Container != null) {
            mH5Container.show();
            // A failed page gets one new render attempt on each show. A loaded or still-loading
            // page is left alone, and with no container the whole block is skipped.
            if (mLoadState == STATE_LOAD_FAIL) {
                mH5Container.render(mUrl);
                mLoadState = STATE_LOADING;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mH5Container != null) {
            // Only hides the container. It stays attached to the content view with its page for
            // the next show.
            mH5Container.hide();
        }
    }
}
