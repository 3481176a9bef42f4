/*
 * Shows and hides a native goods list popup inside a live room, driven by event-center events and
 * two live message types. The popup is built lazily on the first show from the global video info,
 * after the shared goods manager is given action, navigation and tracking adapters that call back
 * into this frame. init, run on status 1, registers the listeners, and onDestroy, also reached
 * from onDidDisappear, removes them and destroys the popup. show and hide toggle the container and
 * cover and broadcast the list's open state to other components.
 */
package com.taobao.taolive.room.ui.goods;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.GlobalControls;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolivegoodlist.GoodsMutitabPopupView;
import com.taobao.taolivegoodlist.TBLiveGoodsManager;
import com.taobao.taolivegoodlist.adapters.IActionAdapter;
import com.taobao.taolivegoodlist.adapters.INavAdapter;
import com.taobao.taolivegoodlist.adapters.ITrackAdapter;

import java.util.HashMap;
import java.util.Map;

public class NativeGoodsListFrame extends BaseFrame implements IEventObserver, TBMessageProvider.IMessageListener {
    private GoodsMutitabPopupView mGoodsPackagePopupView;
    private Activity mContext;
    protected String mLiveId;
    private View mCover;
    private ViewGroup mGoodsListContainer;
    /**
     * Set by any interactive_render_finished event and handed to the popup when it is built, so a
     * popup created after that event still starts with the flag set.
     */
    private boolean mIsRightsReady = false;//权益直播间ready标记位

    static {
        ReportUtil.addClassCallTime(76682404);
        ReportUtil.addClassCallTime(-2101054629);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * Leaving the frame tears it down fully, so init must run again for listeners to be
     * registered, and the next show rebuilds the popup.
     */
    @Override
    public void onDidDisappear() {
        super.onDidDisappear();
        onDestroy();
    }

    /**
     * 状态为1时注册事件和消息监听
     */
    @Override
    public void onStatusChange(int viewId, Object viewState) {
        super.onStatusChange(viewId, viewState);
        if (viewId == 1) {
            init();
        }
    }

    @Override
    public void onBindData(TBLiveDataModel dataModel) {
        // The live id is replaced only when a weex bundle URL is present; otherwise the id given
        // to the constructor stays.
        if (dataModel != null && dataModel.mVideoInfo != null && dataModel.mVideoInfo.weexBundleUrl != null) {
            this.mLiveId = dataModel.mVideoInfo.liveId;
        }

        super.onBindData(dataModel);
    }

    public void onCreateView(ViewGroup root) {
        mGoodsListContainer = root;
    }

    public NativeGoodsListFrame(Activity context, String liveId, boolean isLandscape, TBLiveDataModel dataModel, View cover) {
        super(context, isLandscape, dataModel);
        mContext = context;
        mLiveId = liveId;
        mLandscape = isLandscape;
        mCover = cover;
        // Tapping the cover closes the list through hide.
        if (mCover != null) {
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    public void init() {
        TBLiveEventCenter.getInstance().registerObserver(this);
        // Lets only types 1004 and 1039 reach onMessageReceived, which handles exactly those two.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return messageType == 1004
                        || messageType == 1039;
            }
        });
    }

    /**
     * 跳到指定时间
     */
    public boolean seekTo(Map<String, String> params) {
        // Returns true only when a seek was issued. The position is in seconds and is sent in
        // milliseconds: "12" seeks to 12000, and "12.7" takes the float branch, truncates to 12
        // and also seeks to 12000. "-5" or "1e3" match neither branch and return false.
        // "9999999999" passes isDigitsOnly, but parseInt throws, so the catch returns false.
        // Without a media service it also returns false.
        if (params == null) {
            return false;
        }
        int position;
        TBLiveMediaService mediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
        if (mediaService != null) {
            try {
                String posStr = params.get("position");
                if (!TextUtils.isEmpty(posStr) && TextUtils.isDigitsOnly(posStr)) {
                    position = Integer.parseInt(posStr);
                    mediaService.seekTo(position * 1000);
                    return true;
                } else if (!TextUtils.isEmpty(posStr) && posStr.contains(".")) {
                    float f = Float.parseFloat(posStr);
                    position = (int) f;
                    mediaService.seekTo(position * 1000);
                    return true;
                }
            } catch (Exception e) {
                //ignore
                return false;
            }
        }
        return false;
    }

    private void initGoodListPopup(HashMap<String, String> data) {
        // With no container from onCreateView(ViewGroup), the popup stays null, so each show
        // retries this build.
        if (mGoodsListContainer == null) {
            return;
        }
        // show has already made the container visible, so on a first build this line leaves it
        // GONE.
        mGoodsListContainer.removeAllViews();
        mGoodsListContainer.setVisibility(View.GONE);
        final VideoInfo info = TBLiveGlobals.getVideoInfo();
        // Missing video info or broadcaster returns before the popup exists, so show then skips
        // showPackage.
        if (info == null || info.broadCaster == null) {
            return;
        }
        // The goods manager is a singleton, so these params and the three adapters below replace
        // any set earlier.
        TBLiveGoodsManager.getInstance().initParams(info.liveId, info.broadCaster.accountId, info.status, mLandscape);
        TBLiveGoodsManager.getInstance().setActionAdapter(new IActionAdapter() {

            @Override
            public void goToCommonDetail(Activity activity, LiveItem liveItem, String trackname, Map<String, String> paramMap) {
                HashMap<String, String> params = new HashMap<>();
                // A channel from the caller's map wins; otherwise "goods" is sent.
                if (paramMap != null && paramMap.containsKey("channel")) {
                    params.put("channel", paramMap.get("channel"));
                } else {
                    params.put("channel", "goods");
                }
                ActionUtils.goToCommonDetail(activity, liveItem, "detail", params);
            }

            @Override
            public void addCart(Context context, int i, LiveItem liveItem) {
                HashMap<String, String> params = new HashMap<>();
                params.put("channel", "goods");
                ActionUtils.addToCart((Activity) context, i, liveItem, params);
            }

            @Override
            public void gotoTimeShift(Context context, LiveItem liveItem, String str) {
                if (liveItem == null) {
                    return;
                }
                // When roomStatus is "2", the item's time goes through seekTo in this room and the
                // list closes. Any other status switches to the item's room, passing its encoded
                // play URL.
                if ("2".equals(info.roomStatus)) {
                    Map<String, String> extraParams = new HashMap<>();
                    if (liveItem.extendVal == null || TextUtils.isEmpty(liveItem.extendVal.time)) {
                        return;
                    }
                    extraParams.put("position", liveItem.extendVal.time);
                    seekTo(extraParams);

                    hide();

                } else {
                    GlobalControls.switchRoom(context, liveItem.liveId, Uri.encode(liveItem.extendVal.playUrl), "timemove", str);
                }
            }

            @Override
            public void openRightsPanel() {
                hide();
                TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.RightsPanelShow", null);
            }

            @Override
            public void closeGoodsList() {
                hide();
            }
        });
        TBLiveGoodsManager.getInstance().setNavAdapter(new INavAdapter() {
            @Override
            public void nav(Context context, String nav) {
                NavUtils.nav(context, nav);
            }

            @Override
            public void nav(Context context, String nav, boolean isTransparent) {
                NavUtils.nav(context, nav, isTransparent);
            }
        });
        TBLiveGoodsManager.getInstance().setTrackAdapter(new ITrackAdapter() {
            @Override
            public void trackBtnWithExtras(String str, Map<String, String> map) {
                TrackUtils.trackBtnWithExtras(str, map);
            }

            @Override
            public void trackShow(String str, Map<String, String> map) {
                // The map is copied into a new HashMap before tracking; null stays null.
                TrackUtils.trackShow(str, map == null ? null : new HashMap<>(map));
            }
        });
        mGoodsPackagePopupView = new GoodsMutitabPopupView(mContext, mGoodsListContainer, mLandscape);

        // A null map is replaced with an empty one. A caller's map is filled in place with the
        // shop, creator and hasSynShopItem entries.
        if (data == null) {
            data = new HashMap<String, String>();
        }
        if (info.broadCaster != null) {
            if (!TextUtils.isEmpty(info.broadCaster.shopId)) {
                data.put("shopid", info.broadCaster.shopId);
            }
            if (!TextUtils.isEmpty(info.broadCaster.accountId)) {
                data.put("creatorId", info.broadCaster.accountId);
            }
        }
        if (!TextUtils.isEmpty(info.hasSynShopItem)) {
            data.put("hasSynShopItem", info.hasSynShopItem);
        }
        mGoodsPackagePopupView.setLiveInfos(info.liveId, data);
        // Later changes to the flag reach an existing popup only through the getRightList call in
        // onEvent.
        mGoodsPackagePopupView.setRightsReady(mIsRightsReady);
    }

    //这里data为其他传来的参数
    public void show(HashMap<String, String> data) {
        TrackUtils.commitTap("openGoodsList");
        // The container is shown before the first build, so initGoodListPopup can immediately hide
        // it again.
        if (mGoodsListContainer != null) {
            mGoodsListContainer.setVisibility(View.VISIBLE);
        }
        // Built once and reused; onDestroy and message 1039 set the popup to null, which causes a
        // rebuild here.
        if (mGoodsPackagePopupView == null) {
            initGoodListPopup(data);
        }
        // Still null if the build returned early, in which case the state events below are posted
        // anyway.
        if (mGoodsPackagePopupView != null) {
            mGoodsPackagePopupView.showPackage(data);
        }
        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }
        TrackUtils.trackBtn("Goodslist", null);
        // goods_list_showing is posted true here and false in hide.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", true);

        HashMap<String, Object> hasMap = new HashMap<>();
        hasMap.put("isOpen", "true");
        TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.goodListStatus", hasMap);

        // The disable event carries the tag "goodsList"; hide posts the matching
        // enable_updown_switch without a tag.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "goodsList");
    }

    @Override
    public void hide() {
        super.hide();
        // Only a popup that reports showing is hidden.
        if (mGoodsPackagePopupView != null && mGoodsPackagePopupView.isShowing()) {
            mGoodsPackagePopupView.hide();
        }
        if (mGoodsListContainer != null) {
            mGoodsListContainer.setVisibility(View.GONE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
        // Every hide call posts the closed state, even if the list was never shown, including the
        // cover tap and closeGoodsList paths.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", false);

        HashMap<String, Object> hasMap = new HashMap<>();
        hasMap.put("isOpen", "false");
        TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.goodListStatus", hasMap);

        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");

    }

    @Override
    public void onDestroy() {
        // After this, show rebuilds the popup with fresh video info.
        if (mGoodsPackagePopupView != null) {
            mGoodsPackagePopupView.destroy();
            mGoodsPackagePopupView = null;
        }
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }

        // Undoes both registrations made in init.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onMessageReceived(int messageType, Object messageObject) {
        switch (messageType) {
            case 1004:
                // Closes the list but keeps the popup for reuse.
                hide();
                break;
            case 1039:
                // Drops the popup so the next show rebuilds it.
                if (mGoodsPackagePopupView != null) {
                    mGoodsPackagePopupView.destroy();
                    mGoodsPackagePopupView = null;
                }
                break;
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        if ("com.taobao.taolive.room.show_goodspackage".equals(event)) {
            HashMap<String, String> map = null;
            // Non-HashMap data is discarded and show receives null. The build then uses an empty
            // map, but showPackage still gets null.
            if (data != null && data instanceof HashMap) {
                map = (HashMap<String, String>) data;
            }
            show(map);
        } else if ("com.taobao.taolive.room.show_goodspackage_dismiss".equals(event)
                || "com.taobao.taolive.room.hide_goods_list".equals(event)) {
            hide();
        } else if ("com.taobao.taolive.room.interactive_render_finished".equals(event)) {
            // Set for every render-finished event, whatever module name it carries.
            mIsRightsReady = true;

            try {
                if (data instanceof Map) {
                    String moduleName = (String) ((Map) data).get("name");
                    // Only the coupon module refreshes the rights list, and only on a popup that
                    // already exists. A non-String name throws ClassCastException, which is caught
                    // and logged.
                    if ("alivemod-live-coupon".equals(moduleName) && mGoodsPackagePopupView != null) {
                        mGoodsPackagePopupView.getRightList();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // Must list every event onEvent handles, since events not returned here are not delivered
        // to it.
        return new String[]{"com.taobao.taolive.room.show_goodspackage", "com.taobao.taolive.room.hide_goods_list"
                , "com.taobao.taolive.room.show_goodspackage_dismiss"
                , "com.taobao.taolive.room.interactive_render_finished"
        };
    }

    /**
     * Empty: this frame's container comes from onCreateView(ViewGroup).
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
    }
}
