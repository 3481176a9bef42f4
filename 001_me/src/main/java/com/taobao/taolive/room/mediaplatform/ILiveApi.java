package com.taobao.taolive.room.mediaplatform;

import android.content.Context;

import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.ABDyeNetworkListener;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.Map;

/**
 * What the live room offers to the pages (H5 and weex) that run in its media platform containers:
 * room and video control, goods, sharing, panels and room data. LiveApiImpl does the work.
 */
public interface ILiveApi {
    String getLiveDetailData();

    String getActivityBizData();

    String getAlimamaData();

    String getBenefitTriggerInfo();

    boolean setFansLevelInfo(Map<String, String> map);

    String getFansLevelInfo();

    boolean openWebViewLayer(AbsContainer absContainer, Map<String, String> map);

    boolean closeWebViewLayer(AbsContainer absContainer);

    boolean bringToFront(AbsContainer absContainer);

    boolean setPenetrateAlpha(AbsContainer absContainer, Map<String, String> map);

    String isLandscape(Context context);

    boolean updateDrawingCache(AbsContainer absContainer, boolean z);

    String getVirtualBarHeight(Context context);

    boolean navToURL(Context context, Map<String, String> map);

    boolean renderSuccess(AbsContainer absContainer);

    boolean switchToLandscape();

    boolean switchToPortrait();

    String getScreenOrientation(Context context);

    boolean switchRoom(Context context, Map<String, String> map);

    boolean closeRoom();

    boolean startVideo(Map<String, String> map);

    String getMediaPlayerVideoUrl();

    boolean pauseVideo();

    boolean resumeVideo();

    boolean muteVideo(Map<String, String> map);

    boolean showWidget(Map<String, String> map);

    boolean hideWidget(Map<String, String> map);

    boolean invokeEditor(Map<String, String> map);

    boolean closeEditor();

    boolean updateFavorImage(Map<String, String> map);

    boolean sendMessage(Map<String, String> map);

    String getAppInfo(Context context);

    String getUserLoginInfo();

    boolean commitAlarm(Map<String, String> map);

    boolean enableUpDownSwitch(Map<String, String> map);

    boolean addCart(Context context, Map<String, String> map);

    boolean gotoDetail(Context context, Map<String, String> map);

    boolean gotoShop(Context context, Map<String, String> map);

    boolean follow(Context context, Map<String, String> map);

    void isFollow(Map<String, String> map, TBLiveFollowBusiness.TBLiveFollowBusinessCallback tBLiveFollowBusinessCallback);

    boolean openFansRightsLayer();

    boolean closeFansRightsLayer();

    boolean playAudio(Map<String, String> map);

    boolean showSharePanel(Map<String, String> map);

    @Deprecated
    boolean showGoodsPackage();

    boolean addShareConfig(Map<String, String> map);

    boolean removeShareConfig(Map<String, String> map);

    boolean addPanelIcon(Map<String, String> map);

    boolean removePanelIcon(Map<String, String> map);

    boolean showGoodsList();

    boolean addFavor();

    boolean openPresentListView();

    boolean openCommentInputBox(Map<String, String> map);

    boolean postEvent(Map<String, String> map);

    boolean setWebViewFrame(Map<String, String> map);

    boolean addGoodsShowCase(Map<String, String> map);

    String getWidgetFrame(Map<String, String> map, Context context);

    boolean seekTo(Map<String, String> map);

    boolean closeGoodsListWeexView();

    String getTimeShiftStatus();

    boolean enableLeftRightSwitch(Map<String, String> map);

    String displayCutout(Context context);

    String getMediaplatformList();

    boolean isSupportFunction(String str);

    void getComponentList(INetworkListener iNetworkListener);

    boolean isHideTLiveBrand();

    String getEntryOriginUrl(Context context);

    String getWatermarkHeight(Context context);

    Map getLiveRoomInfo(Context context);

    void requestMtop(Map<String, Object> map, ABDyeNetworkListener aBDyeNetworkListener);

    boolean showNativeNotice();

    void setQuickPhrase(InputFrame.QuickPhrase quickPhrase);

    void streamPlay(int i, String str);

    void streamPlayerPlay();

    void streamPlayerPause();

    void streamPlayerStop();

    boolean getStreamPlayerAvailable();

    long getCurrentPosition();

    void interactivePanelUpdate(Map<String, String> map);

    String getFEResourceCache(Context context, String str);

    boolean feResourceDownloadSucc(Context context, String str, String str2);

    String interactiveRenderFinish(Map<String, String> map);

    boolean enableNativeRightEntrance();

    void interactUpdateEntranceView(Map<String, String> map);

    void componentOpened(Map<String, String> map);

    boolean enableNewTimeMove(LiveItem liveItem);

    void openAuctionGoodsPlaceHolder(int i);

    void closeAuctionGoodsPlaceHolder();

    String getWebViewFrame();

    boolean hideWebViewLayer(AbsContainer absContainer);

    boolean isPBMSG();

    boolean isStaticRender();

    boolean isSupportCertification();

    boolean isSupportLiveShop();

    void openLiveShopLayer();

    boolean updateLifeNumber(Map<String, String> map);

    boolean updateUnlimitNumber(Map<String, String> map);
}
