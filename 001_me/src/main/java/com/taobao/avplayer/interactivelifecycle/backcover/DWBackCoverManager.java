/*
 * Drives a back cover overlay that appears over a video once the interactive lifecycle reaches
 * AFTER and the video is in none of the states 0, 1 or 3. The constructor registers this manager
 * as a video lifecycle listener and creates a hidden FrameLayout root that hosts every back cover
 * view. onLifecycleChanged chooses the content: a WX page for the "taowa" scene, a single hiv
 * component when the context has a cid, or three screen-type components built from a
 * DWBackCoverBean. That bean may come from local cache, from the context's back cover, or from a
 * network request whose answer returns through processDataSuccess or onError. The mShown and
 * isGoodsListRequested flags decide whether the next AFTER event builds views, re-shows existing
 * ones or issues a request.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.component.client.DWHivBackCoverComponent;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverModel;
import com.taobao.avplayer.interactivelifecycle.backcover.model.IDWBackCoverModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.k.b_2;

public class DWBackCoverManager implements IDWVideoLifecycleListener2, IDWLifecycleListener, IDWRequestCallback {
    private static final String TAG = "DWBackCoverManager";
    /**
     * Sent as the "recommendVideoPageSize" request parameter, so each request asks for 6
     * recommended videos.
     */
    public static final int VIDEO_PAGE_SIZE = 6; // 数据分页数目

    private DWContext mDWContext;
    private IDWBackCoverModel mDWBackCoverModel; // 数据请求

    /**
     * Bean behind the three screen-type components; once set it lets a later AFTER event rebuild
     * views without a new request.
     */
    private DWBackCoverBean mDwBackCoverBean;
    private DWBackCoverComponent mNormalComponent;
    private DWBackCoverComponent mPortraitFullComponent;
    private DWBackCoverComponent mLandscapeComponent;

    private DWHivBackCoverComponent mHivBackCoverComponent;
    private FrameLayout mBackCoverView; // 根视图
    /**
     * True after components have been built from data, false again after a request error; lets the
     * lifecycle handler tell "build" from "re-show".
     */
    private boolean mShown;
    private View mBackCoverWXView;
    private boolean mBackCoverWXViewAdded;

    /**
     * Set before the back cover request is sent and cleared only in onError, so later AFTER events
     * do not send a duplicate request.
     */
    private boolean isGoodsListRequested = false;

    public DWBackCoverManager(DWContext context) {
        mDWContext = context;
        mDWBackCoverModel = new DWBackCoverModel();
        mDWContext.getVideo().registerIVideoLifecycleListener(this);
        initBackCoverView();
    }

    /**
     * Asks the context for interactive data and stores the back cover WX url from the response;
     * for the "taowa" scene a fixed fallback url is stored when parsing fails or the query errors.
     */
    private void getBackCoverWXUrl() {
        mDWContext.queryInteractiveData(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {

                try {
                    DWInteractiveVideoObject dwVideo = new DWInteractiveVideoObject(
                            response.data);

                    mDWContext.setBackCoverWXUrl(dwVideo.getBackCoverWXUrl());

                } catch (Exception e) {
                    if ("taowa".equals(mDWContext.mScene)) {
                        mDWContext.setBackCoverWXUrl("http://market.m.taobao.com/app/mtb/app-dwc-taowa/result?wh_weex=true");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(DWResponse response) {
                if ("taowa".equals(mDWContext.mScene)) {
                    mDWContext.setBackCoverWXUrl("http://market.m.taobao.com/app/mtb/app-dwc-taowa/result?wh_weex=true");
                }
                b_2.d("TAG", response.toString());
            }

        }, false);
    }

    private void initBackCoverView() {
        // The root is created hidden; onLifecycleChanged is the only code here that makes it
        // VISIBLE.
        mBackCoverView = new FrameLayout(mDWContext.getActivity());
        mBackCoverView.setVisibility(View.GONE);
    }

    private void requestBackCoverData(Map<String, String> params) {
        mDWBackCoverModel.requestBackCoverData(mDWContext, params, this);
    }

    public View getView() {
        return mBackCoverView;
    }


    /**
     * Request failure resets both flags so that the next AFTER event can request the data again.
     */
    @Override
    public void onError(int what, DWResponse response) {
        mShown = false;
        isGoodsListRequested = false;
        mBackCoverView.setVisibility(View.GONE);
    }

    @Override
    public void processDataSuccess(Object dataObject) {
        // Results that are not a DWBackCoverBean are ignored, and no views or flags change.
        if (dataObject == null || !(dataObject instanceof DWBackCoverBean)) {
            return;
        }
        mShown = true;
        // A complete bean on the context means the response bean is used as is; an incomplete one
        // is kept and only its data is replaced by the response data. With no bean on the context,
        // the response bean is used directly.
        if (mDWContext.getBackCover() != null && mDWContext.getBackCover().getDWBackCoverBean() != null && mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()) {
            mDwBackCoverBean = (DWBackCoverBean) dataObject;
        } else if (mDWContext.getBackCover() != null && mDWContext.getBackCover().getDWBackCoverBean() != null && !mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()) {
            mDwBackCoverBean = mDWContext.getBackCover().getDWBackCoverBean();
            mDwBackCoverBean.setData(((DWBackCoverBean) dataObject).getData());
        } else {
            mDwBackCoverBean = (DWBackCoverBean) dataObject;
        }

        // One component per screen type shares the same bean; each is rendered and stacked
        // full-size in the root.
        mNormalComponent = new DWBackCoverComponent(mDWContext, mDwBackCoverBean, DWVideoScreenType.NORMAL);
        mPortraitFullComponent = new DWBackCoverComponent(mDWContext, mDwBackCoverBean, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        mLandscapeComponent = new DWBackCoverComponent(mDWContext, mDwBackCoverBean, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

        mNormalComponent.renderView();
        mPortraitFullComponent.renderView();
        mLandscapeComponent.renderView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mBackCoverView.addView(mNormalComponent.getView(), params);
        mBackCoverView.addView(mPortraitFullComponent.getView(), params);
        mBackCoverView.addView(mLandscapeComponent.getView(), params);

        // Every component receives the current screen type; showComponentView presumably shows
        // only the one matching it.
        mNormalComponent.showComponentView(mDWContext.screenType());
        mPortraitFullComponent.showComponentView(mDWContext.screenType());
        mLandscapeComponent.showComponentView(mDWContext.screenType());
    }

    /**
     * Hiv path: builds one component for the current screen type, with no bean, adds it full-size
     * to the root and shows it.
     */
    public void processHivDataSuccess() {
        mShown = true;
        mHivBackCoverComponent = new DWHivBackCoverComponent(mDWContext, mDWContext.screenType());
        mHivBackCoverComponent.renderView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mBackCoverView.addView(mHivBackCoverComponent.getView(), params);
        mHivBackCoverComponent.showComponentView(mDWContext.screenType());
    }

    /**
     * With a context and a non-empty url, the root view is hidden.
     */
    public void preloadBackCoverWX(String url) {
        if (mDWContext != null && !TextUtils.isEmpty(url)) {
            Map<String, String> options = new HashMap<>();

            mBackCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {
        // Whenever the lifecycle changes while the video state is 1 in the "taowa" scene with the
        // WX back cover enabled, the WX url is queried again.
        if (mDWContext.getVideo().getVideoState() == 1 && "taowa".equals(mDWContext.mScene) && mDWContext.getShowWXBackCoverOrNot()) {
            getBackCoverWXUrl();
        }

        // Every lifecycle type except AFTER hides the root and all components in the final else
        // branch.
        if (lifecycleType == DWLifecycleType.AFTER && mDWContext != null) {
            // 显示之后，逻辑判断
            if (mDWContext != null && (mDWContext.getVideo() != null && (
                    mDWContext.getVideo().getVideoState() == 3
                            || mDWContext.getVideo().getVideoState() == 0
                            || mDWContext.getVideo().getVideoState() == 1))) {
                // In video states 3, 0 or 1 the back cover stays hidden even after AFTER.
                mBackCoverView.setVisibility(View.GONE);
                hideComponent();
                return;
            }
            // A WX back cover takes priority over native components, but only when the url is
            // already known.
            if (mDWContext != null && "taowa".equals(mDWContext.mScene) && mDWContext.getShowWXBackCoverOrNot() && !TextUtils.isEmpty(mDWContext.getBackCoverWXUrl())) {
                preloadBackCoverWX(mDWContext.getBackCoverWXUrl());
                mBackCoverView.setVisibility(View.VISIBLE);
                return;
            }

            if (mDWContext != null && !mDWContext.isNeedBackCover()) {
                return;
            }

            // From here the root is visible; the branches below only decide what it contains.
            mBackCoverView.setVisibility(View.VISIBLE);
            //  封面非关闭状态 显示封面
            if (isHiv()) {
                if (!mShown) {
                    processHivDataSuccess();
                } else {
                    showComponent();
                    // A ready-made back cover view on the context replaces all current children of
                    // the root.
                    if (mDWContext != null && mDWContext.getBackCover() != null && mDWContext.getBackCover().getBackCoverView() != null) {
                        mBackCoverView.removeAllViews();
                        mBackCoverView.addView(mDWContext.getBackCover().getBackCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        if (mShown) {
                            showComponent();
                        } else {
                            processHivDataSuccess();
                        }

                    }
                }
            } else {
                // 首先判断，本地是否有数据
                if (mDwBackCoverBean != null && !mShown) {
                    processDataSuccess(mDwBackCoverBean);
                } else {
                    showComponent();
                    if (mDWContext != null && mDWContext.getBackCover() != null && mDWContext.getBackCover().getBackCoverView() != null) {
                        mBackCoverView.removeAllViews();
                        mBackCoverView.addView(mDWContext.getBackCover().getBackCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    } else if (mDWContext != null && mDWContext.getBackCover() != null && mDWContext.getBackCover().getDWBackCoverBean() != null && mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()) {
                        processDataSuccess(mDWContext.getBackCover().getDWBackCoverBean());
                    } else if (!isGoodsListRequested) {
                        // Flag is set before the request so that repeated AFTER events while it is
                        // pending fall through to showComponent.
                        isGoodsListRequested = true;
                        Map<String, String> params = new HashMap<>();

                        // An incomplete context bean means only part of the data is needed.
                        // Example: the params become includeRecommendVideo "2", includeFavorItem
                        // "1", recommendVideoPageSize "6"; otherwise includeRecommendVideo is "1".
                        if (mDWContext != null && mDWContext.getBackCover() != null && mDWContext.getBackCover().getDWBackCoverBean() != null && !mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()) {
                            params.put("includeRecommendVideo", "2");
                            params.put("includeFavorItem", "1");
                        } else {
                            params.put("includeRecommendVideo", "1");
                            params.put("includeFavorItem", "1");
                        }


                        params.put("recommendVideoPageSize", String.valueOf(VIDEO_PAGE_SIZE));
                        requestBackCoverData(params);
                    } else {
                        showComponent();
                    }
                }
            }
        } else {
            mBackCoverView.setVisibility(View.GONE);
            hideComponent();
        }
    }

    /**
     * Null checks allow calling this before any component exists, or when only the hiv component
     * or only the three screen-type components were built.
     */
    private void hideComponent() {
        if (mNormalComponent != null) {
            mNormalComponent.hideComponentView();
        }
        if (mLandscapeComponent != null) {
            mLandscapeComponent.hideComponentView();
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.hideComponentView();
        }
        if (mHivBackCoverComponent != null) {
            mHivBackCoverComponent.hideComponentView();
        }
    }

    /**
     * Passes the current screen type to every component that exists.
     */
    private void showComponent() {
        if (mDWContext == null) {
            return;
        }
        if (mLandscapeComponent != null) {
            mLandscapeComponent.showComponentView(mDWContext.screenType());
        }
        if (mNormalComponent != null) {
            mNormalComponent.showComponentView(mDWContext.screenType());
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }
        if (mHivBackCoverComponent != null) {
            mHivBackCoverComponent.showComponentView(mDWContext.screenType());
        }
    }


    @Override
    public void onVideoStart() {
        b_2.d(TAG, "onVideoStart");

    }

    @Override
    public void onVideoPause(boolean bByUser) {
        b_2.d(TAG, "onVideoPause");

    }

    @Override
    public void onVideoPlay() {
        b_2.d(TAG, "onVideoPlay");

    }

    @Override
    public void onVideoSeekTo(int position) {
        b_2.d(TAG, "onVideoSeekTo");

    }

    @Override
    public void onVideoPrepared(Object instance) {
        b_2.d(TAG, "onVideoPrepared");
    }

    @Override
    public void onVideoInfo(Object instance, long arg1, long arg2, long arg3, Object obj) {

    }

    @Override
    public void onVideoError(Object instance, int what, int extra) {
        b_2.d(TAG, "onVideoError");

    }

    @Override
    public void onVideoProgressChanged(int all, int cur, int bufferingProgress) {

    }

    @Override
    public void onVideoComplete() {
        b_2.d(TAG, "onVideoComplete");

    }

    @Override
    public void onVideoClose() {
        b_2.d(TAG, "onVideoClose");

    }

    /**
     * Screen changes only re-apply the layout while a back cover is showing. In the normal path
     * all three components must exist and at least one must be showing.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType type) {
        if (isHiv()) {
            if (mHivBackCoverComponent != null && mHivBackCoverComponent.isShowing()) {
                mHivBackCoverComponent.showComponentView(type);
            }
        } else if (mLandscapeComponent != null && mPortraitFullComponent != null) {
            if (mNormalComponent != null && (mNormalComponent.isShowing() || mPortraitFullComponent.isShowing() || mLandscapeComponent.isShowing())) {
                mLandscapeComponent.showComponentView(type);
                mNormalComponent.showComponentView(type);
                mPortraitFullComponent.showComponentView(type);
            }
        }
    }

    /**
     * Hiv mode means the context carries a non-empty cid; this also decides how screen changes are
     * handled.
     */
    private boolean isHiv() {
        return !TextUtils.isEmpty(mDWContext.mCid);
    }

    /**
     * Destroys the three screen-type components and detaches the WX view from its parent; any
     * Throwable raised while detaching is swallowed.
     */
    public void destory() {
        if (mLandscapeComponent != null) {
            mLandscapeComponent.destory();
        }
        if (mNormalComponent != null) {
            mNormalComponent.destory();
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.destory();
        }
        if (mBackCoverWXView != null && mBackCoverWXView.getParent() != null) {
            try {
                ((ViewGroup) mBackCoverWXView.getParent()).removeView(mBackCoverWXView);
                mBackCoverWXView = null;
            } catch (Throwable e) {
                e.toString();
            }
        }
    }
}
