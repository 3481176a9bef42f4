package me.ele.im.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.core.ai.AIOperateLoader;
import me.ele.im.core.ai.AiFirstEnterAdapter;
import me.ele.im.core.ai.AiMenuClickHandler;
import me.ele.im.core.ai.AiToastShower;
import me.ele.im.core.ai.EnterAiLoader;
import me.ele.im.core.setting.AvatarClickCallback;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.core.setting.LMaterialListLoader;
import me.ele.im.core.setting.MessageNoticeAdapter;
import me.ele.im.core.setting.MistParseAdapter;
import me.ele.im.core.setting.OrderBannerView;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.core.setting.PanelClickCallback;
import me.ele.im.core.setting.PushGuideRailView;
import me.ele.im.core.setting.SpeechRecognizerLoader;
import me.ele.im.core.setting.UserRankLoader;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.MsgClickCallback;
import me.ele.im.core.setting.GroupKickoutHandler;
import me.ele.im.core.setting.MenuClickHandler;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.limoo.ai.AIIMLaunchIntent;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.util.BusinessData;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.SceneCodes;
import me.ele.router.RouteRequest;

@Keep
public class IMEngine implements me.ele.im.ChatManagerApi {

    /**
     * When a handler is registered for a method's key, the call is forwarded to it with this
     * followed by every argument, boxed, in declaration order. The Object arrays must follow any
     * change to a parameter list.
     */
    private static transient IpChange $ipChange;

    private boolean isEnterConMomentRequestOpen() {
        IpChange ipChange = $ipChange;
        // The flag is on only when the value is exactly "1". Because the default is "1", the flag
        // is also on when the key is missing. The same applies to the other config checks below.
        return !AndroidInstantRuntime.support(ipChange, "16675") ? "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "enter_con_moment_request", "1")) : ((Boolean) ipChange.ipc$dispatch("16675", new Object[]{this})).booleanValue();
    }

    private boolean isOpenCoupon() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "16691") ? "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_is_show_coupon_enter", "1")) : ((Boolean) ipChange.ipc$dispatch("16691", new Object[]{this})).booleanValue();
    }

    private boolean isOpenGroupActivity() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16692")) {
            return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_is_show_group_activity", "1"));
        }
        return ((Boolean) ipChange.ipc$dispatch("16692", new Object[]{this})).booleanValue();
    }

    private boolean isOpenMembershipToolBar() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "16693") ? "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_is_show_membership_toolbar", "1")) : ((Boolean) ipChange.ipc$dispatch("16693", new Object[]{this})).booleanValue();
    }

    /**
     * Returns true when the config is "1" or absent; any other value disables the close.
     */
    private boolean isCloseExtension() {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "16671")) {
            return ((Boolean) ipChange.ipc$dispatch("16671", new Object[]{this})).booleanValue();
        }
        if (!"1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_close_extension_enter", "1"))) {
            z = false;
        }
        return z;
    }

    private boolean isUseNewChatType() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "16703") ? "1".equals(EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "im_use_new_chat_type", "1")) : ((Boolean) ipChange.ipc$dispatch("16703", new Object[]{this})).booleanValue();
    }

    private void openAiChat(String str, Context context, String str2, String str3, RouteRequest routeRequest, EnterAiLoader.EnterAiCovData enterAiCovData) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16710")) {
            // Session ids are normalised to end in "@eleme", e.g. "123" becomes "123@eleme". Empty
            // or null ids are left unchanged and still go to tracking and the bundle as they are.
            if (!TextUtils.isEmpty(str2) && !str2.endsWith("@eleme")) {
                str2 = str2 + "@eleme";
            }
            FetchJarvisExprimentData();
            UTFromTrack("", 1, str2);
            Bundle bundle2 = new Bundle();
            bundle2.putString("sessionId", str2);
            bundle2.putString("userId", IManager.getElemeUserId());
            bundle2.putString("imUserId", str);
            bundle2.putString("industryType", "TAKEOUT");
            bundle2.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(bundle2);
            // Only weak references are kept, so holding the caller's context or order list here
            // never keeps them alive after the screen goes away.
            this.tempContext = new WeakReference<>(context);
            // The adapters below are passed as classes, not instances, so the first-enter data
            // reaches AiFirstEnterAdapter through this static field. It must be set before launch.
            AiFirstEnterAdapter.cachedEnterData = enterAiCovData;
            try {
                AIIMLaunchIntent.Builder extras = AIIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(SceneCodes.SCENE_BIG_GROUP).setTitle(str3).setChatType("").setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(str, str2, 1).setLimooExt(getMistLimooExt()).setMessagingEnable(true, "").setCustomData(bundle2).setShardingKey("").setShowAtPanel(true).setShowShortCut(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setAIOperateLoader(AIOperateLoader.class).setAiMenuClick(AiMenuClickHandler.class).setAiToastShow(AiToastShower.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setFirstEnterLoader(AiFirstEnterAdapter.class).setMistLoadAdapter(MistParseAdapter.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class);
                // Route extras are forwarded as options only when a route request exists.
                if (routeRequest != null) {
                    extras.setOptions(routeRequest.getExtras());
                }
                extras.build().launch(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16710", new Object[]{this, str, context, str2, str3, routeRequest, enterAiCovData});
        }
    }

    private void openLargeGroup(String str, Context context, String str2, String str3, RouteRequest routeRequest, String str4) {
        LIMLaunchIntent.Builder builder;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16877")) {
            FetchJarvisExprimentData();
            UTFromTrack("", 1, str2);
            Bundle bundle = new Bundle();
            bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            bundle.putString("sessionId", str2);
            bundle.putString("userId", IManager.getElemeUserId());
            bundle.putString("imUserId", str);
            bundle.putString("industryType", "TAKEOUT");
            bundle.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(bundle);
            this.tempContext = new WeakReference<>(context);
            try {
                LIMLaunchIntent.Builder limooExt = LIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(SceneCodes.SCENE_BIG_GROUP).setTitle(str3).setChatType(str4).setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(str, str2, 1).setLimooExt(getMistLimooExt()).setFixedPhrases(new ArrayList(Arrays.asList("您好，请问我的订单还要多久送达？", "请将外卖放到门口，再电话告知我，谢谢！", "您好，我的收货地址准确，请按地址配送", "感谢您的服务，辛苦了"))).setMessagingEnable(true, "").setCustomPhrasesCount(4).setCustomData(bundle).setShardingKey("").setShowAtPanel(true).setShowShortCut(false).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setFixedPhrasesLoader(LMaterialListLoader.class).setShowPhrasePanel(false).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
                // The conversation-moment loader is attached only while its remote flag is on.
                if (isEnterConMomentRequestOpen()) {
                    builder = limooExt.setEnterConMomentLoader(EnterConMomentLoader.class);
                } else {
                    builder = limooExt;
                }
                // decodeResource needs a non-null context. A null context throws inside the try
                // and the launch is skipped.
                builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
                if (routeRequest != null) {
                    builder.setOptions(routeRequest.getExtras());
                }
                // Large groups launch through startLaunch with their chat type, while order chats
                // use startLaunchOld.
                startLaunch(builder.build(), context, str4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16877", new Object[]{this, str, context, str2, str3, routeRequest, str4});
        }
    }

    private void UTFromTrack(String str, int i, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16435")) {
            Map defaultMap = EIMUTManager.getDefaultMap(str2);
            defaultMap.put("pageid", IManager.sfromSource);
            defaultMap.put("orderid", str);
            // The int is sent as a string, e.g. 1 becomes "1". Group and AI chats pass an empty
            // order id.
            defaultMap.put("delivery_type", "" + i);
            ImLog.trackCustomHit("IM", "EXPRO_IM_Unread_Clear", "a2ogi.bx24059.cx92883.1", defaultMap);
            return;
        }
        ipChange.ipc$dispatch("16435", new Object[]{this, str, Integer.valueOf(i), str2});
    }

    private WeakReference<ImOrderList> tempCard;
    private WeakReference<Context> tempContext;

    private void openNegative(String str, String str2, int i, String str3, String str4, String str5, ImOrderList imOrderList, Context context, String str6, IMCardOderInfo iMCardOderInfo, BusinessData businessData, RouteRequest routeRequest, String str7, String str8) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16884")) {
            String str9 = str;
            int i2 = i;
            String str10 = str5;
            ImOrderList imOrderList2 = imOrderList;
            BusinessData businessData2 = businessData;
            FetchJarvisExprimentData();
            // The order type is reported as the delivery type.
            UTFromTrack(str2, i, str5);
            Bundle bundle = new Bundle();
            List<ImOrderList.ImOrder> list = null;
            this.tempCard = new WeakReference<>(imOrderList);
            this.tempContext = new WeakReference<>(context);
            try {
                bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
                // The list stays null when the order list is null or has no orders, so every
                // order-derived field below falls back to its default.
                if (imOrderList2 != null && imOrderList.getOrders() != null && !imOrderList.getOrders().isEmpty()) {
                    list = imOrderList.getOrders();
                }
                // Only the first order is read for status, snapshot and distribution data.
                ImOrderList.ImOrder imOrder = list == null ? null : list.get(0);
                ImOrderList.SnapShot snapShot = imOrder == null ? null : imOrder.getSnapShot();
                ImOrderList.Distribution distribution = imOrder == null ? null : imOrder.getDistribution();
                bundle.putString("sessionId", str10);
                bundle.putString("userId", IManager.getElemeUserId());
                bundle.putString("imUserId", str9);
                bundle.putString("industryType", str3);
                bundle.putString("orderId", str2);
                bundle.putInt("orderType", i2);
                // With no order, status is 0 and the anonymous flag is false.
                bundle.putInt("orderStatus", imOrder == null ? 0 : imOrder.getStatusCodeV2());
                bundle.putBoolean("isAnonymous", snapShot != null && snapShot.isNinja());
                bundle.putString("shopScheme", snapShot == null ? "" : snapShot.getScheme());
                bundle.putString("shopPhone", snapShot == null ? "" : snapShot.getRestaurantPhone());
                // The rider phone is filled only when there is exactly one order with distribution
                // data; with two or more orders it stays empty, even though the first order's data
                // is used for every other field.
                bundle.putString("riderPhone", (list == null || list.size() != 1 || distribution == null) ? "" : distribution.getRiderPhone());
                bundle.putString("ownerPhone", snapShot == null ? "" : snapShot.getPhone());
                bundle.putString("riderUrl", distribution == null ? "" : distribution.getRiderPageUrl());
                // Shop and rider status are always sent as 1 and 0 here, regardless of the order.
                bundle.putInt("shopStatus", 1);
                bundle.putInt("riderStatus", 0);
                bundle.putString("from_source", IManager.sfromSource);
                ImGroupUtils.putCityAndLocation(bundle);
                EIMRoleModel.EIMRoleType eIMRoleType = EIMRoleModel.EIMRoleType.ELEME;
                String showName = IManager.getShowName();
                String str11 = "顾客";
                // IM user ids starting with "33" open a conversation with a merchant
                if (!TextUtils.isEmpty(str) && str9.startsWith("33")) {
                    eIMRoleType = EIMRoleModel.EIMRoleType.CHAT_BUY_C;
                    str11 = "商家";
                    if (businessData2 != null && !TextUtils.isEmpty(businessData2.conversationTitle)) {
                        showName = businessData2.conversationTitle;
                    }
                }
                EIMRoleModel.EIMRoleType eIMRoleType2 = eIMRoleType;
                String str12 = showName;
                String str13 = str11;
                // The sharding key is built from the order id, e.g. "123" gives "eosid=123"; a
                // null order id gives "eosid=null".
                LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(str4).setChatType(str7).setIndustryType(str3).setLimooExt(getMistLimooExt()).setRoleInfo(new EIMRoleModel(str12, str12, str13, eIMRoleType2)).setConversation(str9, str10, 1).setFixedPhrases(new ArrayList(Arrays.asList("您好，请问我的订单还要多久送达？", "请将外卖放到门口，再电话告知我，谢谢！", "您好，我的收货地址准确，请按地址配送", "感谢您的服务，辛苦了"))).setMessagingEnable(true, "").setCustomPhrasesCount(4).setShardingKey("eosid=" + str2).setCustomData(bundle).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setLMenuCallback(MenuClickHandler.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setPanelCallback(PanelClickCallback.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setIMCardOderInfo(iMCardOderInfo).setShortCutClickListener(IMShortCutClickListener.class).setShowShortCut(true).setShowAtPanel(false);
                if (isEnterConMomentRequestOpen()) {
                    builder.setEnterConMomentLoader(EnterConMomentLoader.class);
                }
                // Title precedence: an explicit non-empty str8 wins, then a non-empty conversation
                // title from the business data. Otherwise no title is set and the builder's
                // default applies.
                if (!TextUtils.isEmpty(str8)) {
                    builder.setForceShowTitle(true).setTitle(str8);
                } else if (businessData2 != null && !TextUtils.isEmpty(businessData2.conversationTitle)) {
                    builder.setForceShowTitle(true).setTitle(businessData2.conversationTitle);
                }
                // The service menu item (id 1) is added only for order chats; the report item (id
                // 11) is added for both order chats and large groups.
                builder.addMenuItem(1, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_service), "联系客服", true);
                builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
                if (routeRequest != null) {
                    builder.setOptions(routeRequest.getExtras());
                }
                startLaunchOld(builder.build(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16884", new Object[]{this, str, str2, Integer.valueOf(i), str3, str4, str5, imOrderList, context, str6, iMCardOderInfo, businessData, routeRequest, str7, str8});
        }
    }
}
