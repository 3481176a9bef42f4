/*
 * Manages the live room's goods panel. The panel is rendered either as a Weex page loaded from a
 * URL or, as a fallback, as a native DX view that fetches the item list itself. The constructor
 * subscribes to room events and video-engine messages and schedules a pre-render three seconds
 * later; show() builds the panel lazily if that has not happened yet. show and hide toggle the
 * container and optional cover, and broadcast the open state both as a room event and as a
 * container message. A Weex render error tears the panel down and rebuilds it on the DX path,
 * where it stays.
 */
package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.detail.ItemListResponse;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.ui.view.BasePopupView;
import com.taobao.taolive.room.ui.view.GoodsPackagePopupViewDX;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.stability.StabilityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品面板frame
 */
public class WXGoodsListFrame extends BaseFrame implements IEventObserver, ITBLiveRenderListener, TBMessageProvider.IMessageListener {

    public static final int ADD_CART_REQUEST_CODE = 10000;

    /**
     * Set only by renderError and never reset, so after one Weex failure every later
     * initGoodListPopup takes the DX branch.
     */
    private boolean mbWeexFailed = false;
    /**
     * Lets a DX panel built after the rights event still call getRightList, since that event can
     * arrive before the panel exists.
     */
    private boolean mIsRightsReady = false;//权益信息是否已经ready
    private Activity mContext;
    private String mLiveId;
    private String mPopWindowUrl;
    private BaseGoodsPackagePopupView mGoodsPackagePopupView;
    /**
     * True only when the delayed pre-render built the panel; renderError then rebuilds without
     * calling showPackage, so a background failure does not open the panel.
     */
    private boolean mPreRender;
    /**
     * Set by onCreateView(ViewGroup); initGoodListPopup does nothing while it is null, and
     * show/hide dereference it directly, so that overload must run first.
     */
    private ViewGroup mGoodsListContainer;
    private TBMessageProvider.IMessageListener mMessageListener;
    private View mCover;
    private Handler mHandler;
    private List<ItemListResponse.ItemGroup> mItemGroupList;

    /**
     * Compared with the video info's itemListType to select the multi-tab branch in
     * initGoodListPopup.
     */
    public static String MULTI_TAB_STYPLE = "multiTab";
    public static String DEFAULT_TAB_STYPLE = "default";

    public WXGoodsListFrame(Activity context, String liveid, boolean isPortait, String popWindowUrl, View cover) {
        super(context, isPortait);
        mContext = context;
        mLiveId = liveid;
        mLandscape = isPortait;
        mPopWindowUrl = popWindowUrl;
        // Registered at construction, so the observer and message listener are live until
        // onDestroy, not only while the panel is visible.
        TBLiveEventCenter.getInstance().registerObserver(this);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                // Only these three message types reach onMessageReceived, which switches on the
                // same numbers.
                return messageType == 1004 ||
                        messageType == 1039 ||
                        messageType == 1056;
            }
        });
        mCover = cover;
        if (mCover != null) {
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
        mHandler = new Handler();
        // 延迟预渲染商品面板
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If show() already built the panel within the delay, this guard skips the
                // pre-render and mPreRender stays false, so a later render error still shows the
                // rebuilt panel.
                if (mGoodsPackagePopupView == null) {
                    initGoodListPopup();
                    mPreRender = true;
                }
            }
        }, 3000);
    }

    @Override
    public void onCreateView(ViewStub stub) {

    }

    /**
     * This overload, not the ViewStub one, supplies the container the panel is built into.
     */
    public void onCreateView(ViewGroup viewGroup) {
        mGoodsListContainer = viewGroup;
    }

    /**
     * Each call clears the container and sets it GONE before choosing a renderer. The Weex path
     * needs the config switch on and no earlier Weex failure; otherwise the DX view is built and
     * starts fetching items for mLiveId immediately.
     */
    private void initGoodListPopup() {
        if (mGoodsListContainer != null) {
            mGoodsListContainer.removeAllViews();
            mGoodsListContainer.setVisibility(View.GONE);

            // In the multi-tab case only a render track is recorded and no panel object is created
            // here, so mGoodsPackagePopupView stays null.
            if (TBLiveGlobals.getVideoInfo() != null && MULTI_TAB_STYPLE.equals(TBLiveGlobals.getVideoInfo().itemListType) &&
                    TaoLiveConfig.useWeexItemList() && !mbWeexFailed) {
                TrackUtils.trackBtnWithExtras("GoodsListRender", "native=false");
            } else if (TaoLiveConfig.useWeexItemList() && !mbWeexFailed) {
                // An empty URL goes through renderError, which marks Weex failed and calls back
                // into this method, so the DX branch is taken.
                if (TextUtils.isEmpty(mPopWindowUrl)) {
                    renderError("", "URL IS NULL");
                    return;
                }
                TrackUtils.trackBtnWithExtras("GoodsListRender", "native=false");
                mPopWindowUrl = UriUtils.AddShareItemId(mContext, mPopWindowUrl);
                Log.i("WXGoodsListFrame", "url:" + mPopWindowUrl);

                // Appends with '&' when a query already exists, else starts one with '?'; for
                // example, "a.html?x=1" becomes "a.html?x=1&supportWidth=auto" and "a.html"
                // becomes "a.html?supportWidth=auto".
                if (mPopWindowUrl.contains("?")) {
                    mPopWindowUrl += "&supportWidth=auto";
                } else {
                    mPopWindowUrl += "?supportWidth=auto";
                }
                Map<String, String> params = new HashMap<>();
                params.put("liveId", mLiveId);
                // mLandscape picks the view constructor, and its negation is passed to
                // createWeexComponent.
                if (mLandscape) {
                    mGoodsPackagePopupView = new WeexGoodsPackagePopView(mContext, mGoodsListContainer, true);
                } else {
                    mGoodsPackagePopupView = new WeexGoodsPackagePopView(mContext, mGoodsListContainer);
                }

                ((WeexGoodsPackagePopView)mGoodsPackagePopupView).createWeexComponent(mPopWindowUrl, !mLandscape, params);
                ((WeexGoodsPackagePopView)mGoodsPackagePopupView).registerITBLiveWeexRenderListener(this);
            } else {
                TrackUtils.trackBtnWithExtras("GoodsListNative", "native=dx");
                mGoodsPackagePopupView = new GoodsPackagePopupViewDX(mContext, mGoodsListContainer, mLandscape);
                ((GoodsPackagePopupViewDX)mGoodsPackagePopupView).startGetItemList(mLiveId);
                // Otherwise getRightList runs later, when the coupon module's render event reaches
                // onEvent.
                if (mIsRightsReady) {//权益信息已ready时直接拉取权益列表
                    ((GoodsPackagePopupViewDX) mGoodsPackagePopupView).getRightList();
                }
            }
            if (mGoodsPackagePopupView != null) {
                mGoodsPackagePopupView.setOnDismissListener(new BasePopupView.OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The null check covers a dismiss that arrives after the reference has
                        // been cleared.
                        if (mGoodsPackagePopupView != null){
                            mGoodsPackagePopupView.onInvisible();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void show() {
        super.show();
        TrackUtils.commitTap("openGoodsList");
        mGoodsListContainer.setVisibility(View.VISIBLE);

        // Builds on first open if the pre-render has not run yet or the panel was dropped by
        // message 1039 or destroyGoodListPopup.
        if (mGoodsPackagePopupView == null) {
            initGoodListPopup();
        }

        if (mGoodsPackagePopupView != null){
            mGoodsPackagePopupView.showPackage();
        }

        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }

        TrackUtils.trackBtn("Goodslist", null);
        // Other frames learn the panel state through this event; hide posts false.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", true);

        HashMap<String, Object> goodsListStatus = new HashMap<>();
        goodsListStatus.put("isOpen","true");
        // Weex containers receive the same state as the string "true" or "false".
        TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.goodListStatus", goodsListStatus);
    }

    @Override
    public void hide() {
        super.hide();

        if (mGoodsPackagePopupView != null) {
            // Only a showing panel is hidden and told it is invisible, so repeated hide calls do
            // not call onInvisible twice.
            if (mGoodsPackagePopupView.isShowing()) {
                mGoodsPackagePopupView.hide();
                mGoodsPackagePopupView.onInvisible();
            }
        }
        // The container and cover are hidden, and the closed state is broadcast, even when no
        // panel exists.
        mGoodsListContainer.setVisibility(View.GONE);

        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", false);

        HashMap<String, Object> goodsListStatus = new HashMap<>();
        goodsListStatus.put("isOpen","false");
        TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.goodListStatus", goodsListStatus);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending pre-render so it cannot build a panel after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        destroyGoodListPopup();

        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);

        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    /**
     * Dismisses before destroying and nulls the field so the next show() rebuilds from scratch;
     * the cover is hidden too.
     */
    private void destroyGoodListPopup() {
        if (mGoodsPackagePopupView != null) {
            mGoodsPackagePopupView.dismiss();
            mGoodsPackagePopupView.destroy();
            mGoodsPackagePopupView = null;
        }
        if (mMessageListener != null) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
            mMessageListener = null;
        }

        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderSuccess(View view) {
        // Reports success to stability monitoring with the common tracking params serialized as
        // JSON.
        StabilityManager.getInstance().commitSuccess("weex_render_good_list",
                JSON.toJSONString(StabilityManager.getInstance().getCommonUtPrams()));
    }

    @Override
    public void renderError(String code, String msg) {
        TrackUtils.trackBtnWithExtras("GoodsListRenderError", "errCode=" + code, "errMsg=" + msg);
        // The app monitor may be absent, so the failure is reported there only when it exists; the
        // stability record is committed either way.
        if(TLiveAdapter.getInstance().getAppMonitor()!=null){
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "weex_render_good_list",
                    JSON.toJSONString(StabilityManager.getInstance().getCommonUtPrams()), code, msg);
        }
        StabilityManager.getInstance().commitFailed("weex_render_good_list", JSON.toJSONString(StabilityManager.getInstance().getCommonUtPrams()), code, msg);
        // Must be set before the rebuild so initGoodListPopup skips the Weex branch.
        mbWeexFailed = true;
        //weex失败后重建为DX面板
        destroyGoodListPopup();
        initGoodListPopup();
        if (mGoodsPackagePopupView != null) {
            // A failure during the background pre-render rebuilds silently, and the user sees the
            // DX panel on the next show().
            if(!mPreRender){//非预渲染时才show
                mGoodsPackagePopupView.showPackage();
            }
        }

        // The cover is restored only if the container is visible, that is, when the user already
        // had the panel open.
        if (mCover != null && mGoodsListContainer != null) {
            if (mGoodsListContainer.getVisibility() == View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMessageReceived(int msgType, Object msgContent) {
        switch (msgType) {
            case 1004: {
                // Message 1004 closes the panel the same way the cover tap does.
                hide();
                break;
            }

            case 1039: {
                // Drops the panel without touching the container, cover or mMessageListener,
                // unlike destroyGoodListPopup; the next show() rebuilds it.
                if (mGoodsPackagePopupView != null) {
                    mGoodsPackagePopupView.dismiss();
                    mGoodsPackagePopupView.destroy();
                    mGoodsPackagePopupView = null;
                }
                break;
            }

            case 1056: {
                if( mGoodsPackagePopupView != null ) {
                    // Wraps the parsed JSON content with a fixed type and forwards it only to a
                    // Weex panel; a DX panel gets nothing.
                    Map<String, Object> event = new ArrayMap<>();
                    event.put("data", JSONObject.parseObject((String)msgContent));
                    event.put("type", "customerLiveStartOrStopAnswer");
                    if (mGoodsPackagePopupView instanceof WeexGoodsPackagePopView) {
                        ((WeexGoodsPackagePopView) mGoodsPackagePopupView).fireGlobalEvent("TBLiveWeex.Event.message",
                                event);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onEvent(String eventName, Object object) {
        // 监听显示商品面板
        if ("com.taobao.taolive.room.show_goodspackage".equals(eventName)) {
            // A show request builds the panel if needed; the next three event names all close it
            // through hide().
            show();
        } else if ("com.taobao.taolive.room.million_common_qacard_will_appear".equals(eventName)
            || "com.taobao.taolive.room.show_goodspackage_dismiss".equals(eventName)
            || "com.taobao.taolive.room.hide_goods_list".equals(eventName)) {
            hide();
            // 监听步骤变化
        } else if ("om.taobao.taolive.room.stage.group.cdn.data".equals(eventName)) {
            StageCDNData stageCDNData;
            // Payloads that are not StageCDNData are ignored.
            if (object instanceof StageCDNData) {
                stageCDNData = (StageCDNData) object;
            } else {
                return;
            }

            if (mGoodsPackagePopupView != null) {
                Map<String, Object> event = new ArrayMap<>();
                // A null itemStage is replaced on the received object itself by an empty map, so
                // the Weex page always gets a map as data.
                if (stageCDNData.itemStage == null) {
                    stageCDNData.itemStage = new HashMap<>();
                }
                event.put("data", stageCDNData.itemStage);
                event.put("type", "groupInfo");
                if (mGoodsPackagePopupView instanceof WeexGoodsPackagePopView) {
                    ((WeexGoodsPackagePopView) mGoodsPackagePopupView).fireGlobalEvent("TBLiveWeex.Event.message",
                            event);
                }
            }
        } else if("com.taobao.taolive.room.interactive_render_finished".equals(eventName)) {//互动权益渲染完成，权益相关信息准备好
            // Recorded even when no DX panel exists yet, so initGoodListPopup can fetch rights
            // when it later builds one.
            mIsRightsReady = true;

            try {
                // Only the coupon module's render triggers a rights fetch. The catch keeps a bad
                // payload, such as a non-String name, from breaking event dispatch.
                if(mGoodsPackagePopupView instanceof GoodsPackagePopupViewDX && object instanceof Map) {
                    if("alivemod-live-coupon".equals((String) ((Map) object).get("name"))) {
                        ((GoodsPackagePopupViewDX) mGoodsPackagePopupView).getRightList();

                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // The event center delivers only these names to onEvent, so each must match a branch there
        // exactly.
        return new String[]{
                "com.taobao.taolive.room.show_goodspackage",
                "com.taobao.taolive.room.million_common_qacard_will_appear",
                "com.taobao.taolive.room.show_goodspackage_dismiss",
                "com.taobao.taolive.room.hide_goods_list",
                "om.taobao.taolive.room.stage.group.cdn.data",
                "com.taobao.taolive.room.interactive_render_finished"
        };
    }

}
