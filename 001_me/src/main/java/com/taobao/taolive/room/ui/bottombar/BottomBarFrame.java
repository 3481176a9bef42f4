/*
 * Drives the live room's bottom bar: it picks a full or half-screen bar view, feeds it product
 * counts, skin and time-play checks, and handles its share, report, product-list and input
 * actions. Room state arrives three ways: video info read in setupView, live messages through
 * mProductListener, and event-center events through onEvent, which also posts events back for
 * other frames. A share-config request fills a business-id priority map, against which share
 * configs added by later events are ranked to choose the share icon and share defaults. setupView
 * registers the event observer and message listener, and destroy removes both and releases the
 * report business, whose results come back to this frame's own network callbacks.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.report.ReportBusiness;
import com.taobao.taolive.room.business.report.ReportResponse;
import com.taobao.taolive.room.business.share.GetLiveShareConfigRequest;
import com.taobao.taolive.room.business.share.GetLiveShareConfigResponse;
import com.taobao.taolive.room.business.share.GetLiveShareConfigResponseData;
import com.taobao.taolive.room.business.share.LiveShareBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.favor.FavorCountFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Acts as presenter for the bar view it creates, as an event observer, and as the network listener
 * for report requests, so onSuccess and onError here only handle report results.
 */
public class BottomBarFrame extends BaseFrame implements IEventObserver, BottomBarContract.IChatBottomBarPresent, INetworkListener {
    public static final String COMPONENT_NAME = "BottomBarFrame";
    private static final String TAG = "BottomBarFrame";
    protected BottomBarContract.IChatBottomBarView mViewImpl;
    /**
     * Product count shown on the bar; starts from the video's current item number and is then only
     * raised or reset by live messages.
     */
    private int mItemCount;
    /**
     * Set only when the panel icon belongs to the game-entrance component; read by showShares to
     * decide whether to track a click.
     */
    private boolean mIsShowGameIcon;
    /**
     * Created lazily on the first report from the dialog and released in destroy.
     */
    private ReportBusiness reportBusiness = null;
    /**
     * Invite slogan from the share-config response; stays null until that request succeeds and is
     * the share fallback when no share config is held.
     */
    private String mInviteCode;

    /**
     * Maps each business id from the share-config response to its position in that response, which
     * is its priority (lower is shown first); null until the response arrives with a non-empty
     * list.
     */
    private Map<String, Integer> mShareConfigOrderMap;

    /**
     * Share configs added by events, ranked by their order value; entry 0 supplies the share icon
     * and the default share properties.
     */
    private OrderList<ShareConfig> mShareConfigList;

    /**
     * isGuiding picks the half-screen view over the regular one; both receive this frame as
     * presenter and the same view stub. The favor-count child is built right after, since it needs
     * the view's stub.
     */
    public BottomBarFrame(Context context, boolean landscape, TBLiveDataModel liveDataModel, boolean isGuiding, ViewStub topStub) {
        super(context, landscape, liveDataModel);
        mItemCount = 0;

        mContext = context;
        if (isGuiding) {
            mViewImpl = new HalfScreenBottomBarView(this, context, topStub, mLiveDataModel);
        } else {
            mViewImpl = new BottomBarView(this, context, topStub, mLiveDataModel);
        }
        initFavorCount(mViewImpl.getFavorCountStub(), isGuiding);
    }

    public void setupView() {
        TBLiveEventCenter.getInstance().registerObserver(this);
        // The filter admits exactly the four message types that mProductListener's switch handles;
        // a type added to one must be added to the other.
        TBLiveVideoEngine.getInstance().registerMessageListener(mProductListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                if (messageType == 1009 || messageType == 1004 ||
                        messageType == 1039 || messageType == 1042) {
                    return true;
                }
                return false;
            }
        });
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        // Leaving here skips all bar setup and the share-config request, but the observer and
        // listener above stay registered, so destroy is still needed.
        if (videoInfo == null) {
            return;
        }
        mItemCount = videoInfo.curItemNum;
        // Status 1 makes the view show replay; statuses 0 and 3 make it show the share buttons
        // below. Other statuses do neither.
        if (videoInfo.status == 1) {
            mViewImpl.onShowReplay();
        }
        mViewImpl.onUpdateProductNum(mItemCount);
        if (videoInfo.status == 0 || videoInfo.status == 3) {
            mViewImpl.onShowShares();
        }
        // The skin is applied only when the theme action is exactly "update".
        if (TextUtils.equals(videoInfo.themeAction, "update")) {
            mViewImpl.setUpSkin(videoInfo.theme);
        }
        mViewImpl.checkTimePlayMode();

        //获取直播间分享配置
        LiveShareBusiness business2 = new LiveShareBusiness(new INetworkListener() {
            @Override
            public void onSuccess(int requestCode, NetResponse response, NetBaseOutDo nbod, Object data) {
                GetLiveShareConfigResponse getLiveShareConfigResponse = (GetLiveShareConfigResponse) nbod;
                GetLiveShareConfigResponseData data1 = getLiveShareConfigResponse.getData();
                if (data1 != null) {
                    mInviteCode = data1.shareInviteSlogan;
                    // A null or empty id list leaves any previous map untouched, while the invite
                    // slogan is still taken.
                    if (data1.shareIconBizCodes != null && !data1.shareIconBizCodes.isEmpty()) {
                        mShareConfigOrderMap = new HashMap<>();
                        for (int i = 0; i < data1.shareIconBizCodes.size(); i++) {
                            mShareConfigOrderMap.put(data1.shareIconBizCodes.get(i), i);
                        }
                    }
                }
            }

            @Override
            public void onError(int requestCode, NetResponse response, Object data) {

            }

            @Override
            public void onSystemError(int requestCode, NetResponse response, Object data) {

            }
        });
        // The request needs the anchor's account id, so without a broadcaster it is never sent.
        if (videoInfo.broadCaster != null) {
            GetLiveShareConfigRequest request = new GetLiveShareConfigRequest();
            request.liveId = videoInfo.liveId;
            request.anchorId = videoInfo.broadCaster.accountId;
            request.liveSource = TBLiveGlobals.getLiveSource();
            business2.requestInviteCode(request);
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
        // Only status 5 triggers a new time-play check; super handles the rest.
        if (status == 5){
            mViewImpl.checkTimePlayMode();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (null != mViewImpl) {
            mViewImpl.hide();
        }
    }

    @Override
    public void show() {
        super.show();
        if (null != mViewImpl) {
            mViewImpl.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Undoes setupView's registrations; also safe to call when no report was ever made.
     */
    protected void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mProductListener);
        if (reportBusiness != null) {
            reportBusiness.destroy();
            reportBusiness = null;
        }
    }

    @Override
    public void showProductList() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
    }

    @Override
    public void showInputMethod() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
    }

    @Override
    public void showInputMethod(String content) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("content", content);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", properties);
    }

    /**
     * With the adapter's report-url support the order of choices is: PopLayer broadcast, then
     * navigating to reportUrl, then the built-in dialog. Without it, openReportUrl is tried, then
     * the same dialog.
     */
    @Override
    public void showReport() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        boolean isSupport = TLiveAdapter.getInstance().isSupportFunction("reportUrlForTaoBao");
        if (isSupport) {
            // devices of level 2 never use the PopLayer report page
            boolean popLayer = true;
            if (TBLiveGlobals.getDeviceLevel() == 2) {
                popLayer = false;
            }
            // PopLayer is used only in portrait, on a device level other than 2, when the global
            // PopLayer-report switch is on and the video supplies a PopLayer url; the same url is
            // sent as both event and param.
            if (!mLandscape && popLayer && TBLiveGlobals.isPopLayerReport() && videoInfo != null && videoInfo.reportUrlPopLayer != null) {
                TrackUtils.updateNextPageProperties();
                String event = videoInfo.reportUrlPopLayer;
                Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                intent.putExtra("event", event);
                intent.putExtra("param", event);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if (videoInfo != null && videoInfo.reportUrl != null) {
                TrackUtils.updateNextPageProperties();
                NavUtils.nav(mContext, videoInfo.reportUrl, true);
            } else {
                // Six fixed report category labels; the tapped label itself is what gets sent as
                // the report reason.
                final String[] reportStr = {"色情", "欺诈", "侮辱诋毁", "广告骚扰", "政治", "其他"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.anchor_record_upload_dialog);
                builder.setTitle(R.string.taolive_report_str);
                builder.setItems(reportStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                        // creatorId stays 0 when video info or broadcaster is missing or the
                        // account id is not a number, and 0 leads to the failure toast instead of
                        // a request.
                        long creatorId = 0;
                        if (videoInfo != null) {
                            if (videoInfo.broadCaster != null) {
                                try {
                                    creatorId = Long.parseLong(videoInfo.broadCaster.accountId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "creatorId:" + creatorId);
                            }
                        }
                        if (creatorId != 0) {
                            if (reportBusiness == null) {
                                // Passing this frame as listener routes the report result to
                                // onSuccess/onError below.
                                reportBusiness = new ReportBusiness(BottomBarFrame.this);
                            }
                            reportBusiness.report(creatorId, reportStr[which]);
                        } else {
                            Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel_record, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else if (videoInfo != null && videoInfo.openReportUrl != null) {
            NavUtils.nav(mContext, videoInfo.openReportUrl, true);
        } else {
            // Same dialog as in the supported branch, shown when neither a report url nor adapter
            // support is available.
            final String[] reportStr = {"色情", "欺诈", "侮辱诋毁", "广告骚扰", "政治", "其他"};
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.anchor_record_upload_dialog);
            builder.setTitle(R.string.taolive_report_str);
            builder.setItems(reportStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    long creatorId = 0;
                    if (videoInfo != null) {
                        if (videoInfo.broadCaster != null) {
                            try {
                                creatorId = Long.parseLong(videoInfo.broadCaster.accountId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "creatorId:" + creatorId);
                        }
                    }
                    if (creatorId != 0) {
                        if (reportBusiness == null) {
                            reportBusiness = new ReportBusiness(BottomBarFrame.this);
                        }
                        reportBusiness.report(creatorId, reportStr[which]);
                    } else {
                        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel_record, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void showShare(Map<String, String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
            if (mShareConfigList != null && !mShareConfigList.isEmpty()) {
                ShareConfig shareConfig = mShareConfigList.get(0);
                properties.put("business_id", shareConfig.businessId);
                properties.put("desc", shareConfig.desc);
            } else {
                properties.put("invite_code", mInviteCode);
            }
        }

        // The cast requires this frame to have been built with an Activity context.
        ActionUtils.showShare((Activity) mContext, mLandscape, properties);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_share_from_btns");
    }

    @Override
    public void showShares() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_screen_record_btns_frame");
        // Only a click while the game icon is shown gets the extra tracking.
        if (mIsShowGameIcon) {
            TrackUtils.trackBtnWithExtras("gameicon_CLK");
        }

    }

    @Override
    public void closeShares() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.close_screen_record_btns_frame");
    }

    /**
     * Adds the favor-count frame as a child component only when both video info and a stub exist;
     * it is seeded with the video's praise count and favor icon.
     */
    protected void initFavorCount(ViewStub viewStub, boolean isGuiding) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        if (videoInfo != null) {
            if (viewStub != null) {
                FavorCountFrame favorCountFrame = new FavorCountFrame(mContext, videoInfo.praiseCount, videoInfo.favorIcon, isGuiding);
                favorCountFrame.onCreateView(viewStub);
                favorCountFrame.setUpView();
                addComponent(favorCountFrame);
            }
        }
    }

    @Override
    public View getViewByName(String elementName) {
        if (null != mViewImpl) {
            return mViewImpl.getViewByName(elementName);
        }
        return null;
    }

    @Override
    public void onEvent(String eventType, Object eventData) {
        if ("com.taobao.taolive.room.showcase_show".equals(eventType)) {
            // showcase_show carries a map whose "View" entry is the anchor for the animation;
            // showcase_close carries the view directly. Data of any other shape is ignored.
            if (eventData instanceof HashMap) {
                HashMap data = (HashMap) eventData;
                if (data.get("View") instanceof View) {
                    mViewImpl.onShowCaseAnim((View) data.get("View"));
                }
            }
        } else if ("com.taobao.taolive.room.showcase_close".equals(eventType)) {
            if (eventData instanceof View) {
                mViewImpl.onHideCaseAnim((View) eventData);
            }
        } else if ("com.taobao.taolive.room.start_report_from_btns".equals(eventType)) {
            // Opening the report also resets the share buttons so the panel does not stay open
            // behind it.
            showReport();
            if (mViewImpl != null) {
                mViewImpl.onResetShares();
            }
        } else if ("com.taobao.taolive.room.start_linklive".equals(eventType) || "com.taobao.taolive.room.start_jianbao".equals(eventType)
                || "com.taobao.taolive.room.show_gift_list_window".equals(eventType) || "com.taobao.taolive.room.clean_screen".equals(eventType)
                || "com.taobao.taolive.room.dismiss_inteact_panel".equals(eventType)) {
            //分享收起 录屏按钮
            if (mViewImpl != null) {
                mViewImpl.onResetShares();
            }
        } else if ("com.taolive.taolive.room.mediaplatform_show_goodspackage".equals(eventType)) {
            showProductList();
        } else if ("com.taolive.taolive.room.mediaplatform_show_sharepanel".equals(eventType)) {
            // The cast assumes string-to-string event data; null data falls back to showShare's
            // defaults.
            showShare((Map<String, String>) eventData);
        } else if ("com.taobao.taolive.room.timeshift.status.changed".equals(eventType)) {
            if (mViewImpl != null) {
                mViewImpl.updateTimeshiftStataus();
            }
        } else if ("com.taolive.taolive.room.mediaplatform_addShareConfig".equals(eventType)) {
            addShareConfig((Map<String, String>) eventData);
        } else if ("com.taolive.taolive.room.mediaplatform_removeShareConfig".equals(eventType)) {
            removeShareConfig((Map<String, String>) eventData);
        } else if ("com.taolive.taolive.room.mediaplatform_addPanelIcon".equals(eventType)) {
            setPanelBtnIcon((HashMap<String, String>) eventData);
        } else if ("com.taolive.taolive.room.mediaplatform_removePanelIcon".equals(eventType)) {
            // Removing the url from the caller's map (in place) makes setPanelBtnIcon see an empty
            // icon and clear it; the cast assumes the event carries a HashMap and a non-null one.
            HashMap<String, String> notifyMap = (HashMap<String, String>) eventData;
            notifyMap.remove("panelIconUrl");
            setPanelBtnIcon(notifyMap);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.taolive.room.showcase_show",
                "com.taobao.taolive.room.showcase_close",
                "com.taobao.taolive.room.start_report_from_btns",
                "com.taobao.taolive.room.start_linklive",
                "com.taobao.taolive.room.start_jianbao",
                "com.taolive.taolive.room.mediaplatform_show_sharepanel",
                "com.taolive.taolive.room.mediaplatform_show_goodspackage",
                "com.taobao.taolive.room.show_gift_list_window",
                "com.taobao.taolive.room.clean_screen",
                "com.taobao.taolive.room.timeshift.status.changed",
                "com.taobao.taolive.room.dismiss_inteact_panel",
                "com.taolive.taolive.room.mediaplatform_addShareConfig",
                "com.taolive.taolive.room.mediaplatform_removeShareConfig",
                "com.taolive.taolive.room.mediaplatform_addPanelIcon",
                "com.taolive.taolive.room.mediaplatform_removePanelIcon"
        };
    }

    /**
     * An empty component name or icon clears the icon and the game flag. A non-empty pair sets the
     * icon, and only the game-entrance component sets the flag, so another component's icon leaves
     * the flag as it was. The map is logged and tracked either way.
     */
    private void setPanelBtnIcon(HashMap<String, String> notifyMap) {
        if (notifyMap != null) {
            String componentName = notifyMap.get("componentName");
            String icon = notifyMap.get("panelIconUrl");
            if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(icon)) {
                mViewImpl.updatePanelBtnIcon(null);
                mIsShowGameIcon = false;
            } else {
                mViewImpl.updatePanelBtnIcon(icon);
                if ("@ali/alivemodx-live-game-entrance".equals(componentName)) {
                    TrackUtils.trackShow("Show-gameicon_EXP", null);
                    mIsShowGameIcon = true;
                }
            }
            String jsonString = XJSON.toJSONString(notifyMap);
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "setPanelBtnIcon:" + jsonString);
            TrackUtils.trackShow("setPanelBtnIcon", notifyMap);
        }
    }

    /**
     * Shares mItemCount with setupView; all view updates are driven by the four filtered message
     * types.
     */
    private TBMessageProvider.IMessageListener mProductListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int messageType, Object messageData) {
            switch (messageType) {
                case 1009:
                    ShareGoodsListMessage msg = (ShareGoodsListMessage) messageData;
                    if (msg != null) {
                        // The count only grows: with 5 shown, a total of 3 is ignored and a total
                        // of 8 updates the bar to 8.
                        if (msg.totalCount > mItemCount) {
                            mItemCount = msg.totalCount;
                            mViewImpl.onUpdateProductNum(mItemCount);
                        }
                    }
                    break;
                case 1039:
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    // The reset to zero applies only to rooms whose type is 13.
                    if (videoInfo != null && videoInfo.roomType == 13) {
                        mItemCount = 0;
                        mViewImpl.onUpdateProductNum(mItemCount);
                    }
                    break;
                case 1004:
                    mViewImpl.onShowEnd();
                    // Ending also closes the share buttons frame through the event center.
                    closeShares();
                    break;
                case 1042:
                    // Re-reads video info so the skin uses the current theme rather than one from
                    // setup.
                    videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    if (videoInfo != null) {
                        mViewImpl.setUpSkin(videoInfo.theme);
                    }
                default:
                    break;
            }
        }

    };


    /**
     * Only non-empty business ids present in the priority map are accepted, so before the
     * share-config response arrives every add is dropped. For map {a:0, b:1}, adding b then a
     * leaves a first, and a's icon shown.
     */
    private void addShareConfig(Map<String, String> eventData) {
        if (eventData != null) {
            String bizCode = eventData.get("business_id");
            if (!TextUtils.isEmpty(bizCode)) {
                if (mShareConfigOrderMap != null) {
                    if (mShareConfigOrderMap.containsKey(bizCode)) {
                        if (mShareConfigList == null) {
                            // The first comparator reports equal only for matching business ids;
                            // the second ranks by order, so a lower order sorts toward index 0.
                            mShareConfigList = new OrderList<>(new Comparator<ShareConfig>() {
                                @Override
                                public int compare(ShareConfig o1, ShareConfig o2) {
                                    if (!TextUtils.equals(o1.businessId, o2.businessId)) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            }, new Comparator<ShareConfig>() {
                                @Override
                                public int compare(ShareConfig o1, ShareConfig o2) {
                                    return o1.order - o2.order;
                                }
                            });
                        }

                        ShareConfig shareConfig = new ShareConfig();
                        shareConfig.businessId = bizCode;
                        shareConfig.desc = eventData.get("desc");
                        shareConfig.iconUrl = eventData.get("icon_url");
                        // The order is the id's position in the server list, taken from the map
                        // checked just above.
                        shareConfig.order = mShareConfigOrderMap.get(bizCode);
                        mShareConfigList.offer(shareConfig);

                        // Refreshed after each add, since the new config may now be the top entry.
                        updateShareIcon();
                    }
                }
            }
        }
    }

    /**
     * Removes the first held config with the given business id and refreshes the icon; a null id
     * or unknown id changes nothing. businessId is never null here because addShareConfig only
     * stores non-empty ids.
     */
    private void removeShareConfig(Map<String, String> eventData) {
        if (mShareConfigList != null) {
            if (eventData != null) {
                String bizCode = eventData.get("business_id");
                for (ShareConfig shareConfig : mShareConfigList) {
                    if (shareConfig.businessId.equals(bizCode)) {
                        mShareConfigList.remove(shareConfig);
                        updateShareIcon();
                        // Stops after one removal so the loop does not keep walking the list it
                        // just changed.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Passing null to the view clears the share icon when no configs remain.
     */
    private void updateShareIcon() {
        if (mShareConfigList != null && !mShareConfigList.isEmpty()) {
            mViewImpl.updateShareIcon(mShareConfigList.get(0).iconUrl);
        } else {
            mViewImpl.updateShareIcon(null);
        }

    }

    @Override
    public void onSystemError(int what, NetResponse netResp, Object obj) {
        onError(what, netResp, obj);
    }

    @Override
    public void onSuccess(int what, NetResponse netResp, NetBaseOutDo netBaseInDo, Object obj) {
        // Success needs response bytes and a parsed body; a missing one, or a result of false, is
        // reported as failure through onError.
        if (netResp != null && netResp.getBytedata() != null && netBaseInDo != null) {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment success: " + new String(netResp.getBytedata()));
            }
            ReportResponse data = (ReportResponse) netBaseInDo;
            if (data.getData().result) {
                Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
            } else {
                onError(what, netResp, obj);
            }
        } else {
            onError(what, netResp, obj);
        }
    }

    @Override
    public void onError(int what, NetResponse netResp, Object obj) {
        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment error");
        }
        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
        if (netResp != null && netResp.getBytedata() != null && TLiveAdapter.getInstance().getTLogAdapter() != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "" + new String(netResp.getBytedata()));

        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {

    }
}
