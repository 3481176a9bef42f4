package me.ele.im.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.core.setting.AvatarClickHandler;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.GroupKickoutHandler;
import me.ele.im.core.setting.IMCouponsToolBarLoader;
import me.ele.im.core.setting.IMFansGroupPopupCallBack;
import me.ele.im.core.setting.IMGroupActivityToolBarLoader;
import me.ele.im.core.setting.IMMembeishipToolBarLoader;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.core.setting.LMaterialListLoader;
import me.ele.im.core.setting.MenuClickHandler;
import me.ele.im.core.setting.MessageNoticeAdapter;
import me.ele.im.core.setting.MistParseAdapter;
import me.ele.im.core.setting.MsgClickCallback;
import me.ele.im.core.setting.OrderBannerView;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.core.setting.PushGuideRailView;
import me.ele.im.core.setting.SpeechRecognizerLoader;
import me.ele.im.core.setting.UserRankLoader;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.uikit.Conversation;
import me.ele.im.util.BusinessData;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.SceneCodes;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

@Keep
public class IMEngine implements ChatManagerApi {


    // Instant-run patch dispatcher
    private static transient IpChange $ipChange;

    private WeakReference<Context> tempContext;


    /**
     * A null wrapper yields a fresh BusinessData with no fields set. A wrapper whose raw
     * conversation is null is passed on and gets the TAKEOUT default.
     */
    private BusinessData parseBusinessData(Conversation conversation) {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method id, the patch runs in its place and its
        // result is returned unchanged. The same guard opens every method below.
        if (AndroidInstantRuntime.support(ipChange, "16902")) {
            return (BusinessData) ipChange.ipc$dispatch("16902", new Object[]{this, conversation});
        } else if (conversation == null) {
            return new BusinessData();
        } else {
            return parseBusinessData(conversation.getRawConversation());
        }
    }

    private BusinessData parseBusinessData(EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16903")) {
            return (BusinessData) ipChange.ipc$dispatch("16903", new Object[]{this, conversation});
        }
        BusinessData businessData = new BusinessData();
        // TAKEOUT is the default for every early return, so callers always get a non-null
        // industryType. The other fields stay unset unless their key is present in the business
        // ext.
        businessData.industryType = IndustryType.TAKEOUT.name;
        if (conversation == null) {
            return businessData;
        }
        String businessExt = conversation.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(businessExt)) {
            return businessData;
        }
        JSONObject json = getJson(businessExt);
        if (json == null) {
            return businessData;
        }
        // An empty result keeps the TAKEOUT default rather than overwriting it with "".
        String industryType = getIndustryType(json);
        if (!TextUtils.isEmpty(industryType)) {
            businessData.industryType = industryType;
        }
        if (json.containsKey("conversation_type")) {
            businessData.conversationType = json.getString("conversation_type");
        }
        if (json.containsKey("conversation_title")) {
            businessData.conversationTitle = json.getString("conversation_title");
        }
        if (json.containsKey("conversation_store_id")) {
            businessData.conversationStoreId = json.getString("conversation_store_id");
        }
        if (json.containsKey("order_status")) {
            businessData.orderStatus = json.getString("order_status");
        }
        return businessData;
    }

    // Nickname of the first group member other than the current user
    private String getGreetingCardNickName(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16553")) {
            return (String) ipChange.ipc$dispatch("16553", new Object[]{this, conversation});
        }
        String userName = "";
        if (conversation == null || conversation.getRawConversation() == null || conversation.getRawConversation().getEimGroupMembers() == null) {
            return userName;
        }
        // Any failure while reading the account or members yields "", never an exception.
        try {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (accountFacade == null || accountFacade.getUserId() == null) {
                return userName;
            }
            String currentUserId = accountFacade.getUserId();
            List<EIMGroupMember> list = conversation.getRawConversation().getEimGroupMembers();
            if (list == null || list.size() <= 0) {
                return userName;
            }
            // List order decides: the first qualifying member's nickname is returned, and later
            // members are not examined.
            for (EIMGroupMember member : list) {
                if (member != null && !TextUtils.isEmpty(member.getId()) && currentUserId != null && !currentUserId.equals(member.getUserId())) {
                    userName = member.getNickName();
                    return userName;
                }
            }
            return userName;
        } catch (Throwable th) {
            th.printStackTrace();
            return userName;
        }
    }

    private String getIndustryType(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16573")) {
            return (String) ipChange.ipc$dispatch("16573", new Object[]{this, jsonObject});
        } else if (jsonObject == null) {
            return "";
        } else {
            try {
                // Precedence: a non-empty "industryType" wins over "channel".
                // {"industryType":"X","channel":"limoo_life_service"} gives "X", and
                // {"channel":"limoo_new_retail"} gives NEW_RETAIL.name. Any other channel, a
                // missing key or any exception gives "".
                if (jsonObject.containsKey("industryType") && !TextUtils.isEmpty(jsonObject.getString("industryType"))) {
                    return jsonObject.getString("industryType");
                }
                if (!jsonObject.containsKey("channel")) {
                    return "";
                }
                String channel = jsonObject.getString("channel");
                if ("limoo_new_retail".equals(channel)) {
                    return IndustryType.NEW_RETAIL.name;
                }
                if ("limoo_life_service".equals(channel)) {
                    return IndustryType.LIFE_SERVICE.name;
                }
                return "";
            } catch (Exception e) {
            }
            return "";
        }
    }

    private boolean isFansGroup(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16676")) {
            return ((Boolean) ipChange.ipc$dispatch("16676", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            // False when the raw conversation is absent; otherwise the raw conversation's own flag
            // decides.
            return conversation.getRawConversation().isFansGroup();
        }
    }

    private String getConversationType(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16535")) {
            return (String) ipChange.ipc$dispatch("16535", new Object[]{this, conversation});
        }
        try {
            // Null input, a missing key and any exception all collapse to "", so callers cannot
            // tell them apart.
            if (conversation == null || conversation.getRawConversation() == null) {
                return "";
            }
            return conversation.getRawConversation().getRemoteExt("conversation_type", "");
        } catch (Exception e) {
            return "";
        }
    }

    private boolean isAiChat(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16666")) {
            return ((Boolean) ipChange.ipc$dispatch("16666", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            // Only the exact value "AI_COMMON" counts. A missing key reads as "" and gives false.
            return "AI_COMMON".equals(conversation.getRawConversation().getRemoteExt("industryType", ""));
        }
    }

    private boolean isLargeGroup(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16678")) {
            return ((Boolean) ipChange.ipc$dispatch("16678", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            // False whenever the raw conversation is absent.
            return conversation.getRawConversation().isExtraLargeGroup();
        }
    }

    private boolean isShareOrderGroup(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16698")) {
            return ((Boolean) ipChange.ipc$dispatch("16698", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            EIMConversation raw = conversation.getRawConversation();
            // The conversation type is preferred, and the chat type is used only when it is empty.
            // The result is true only for an exact "shareOrder".
            String category = raw.getConversationType();
            if (TextUtils.isEmpty(category)) {
                category = raw.getChatType();
            }
            if (TextUtils.isEmpty(category) || !"shareOrder".equals(category)) {
                return false;
            }
            return true;
        }
    }

    private boolean isNegative(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16688")) {
            return ((Boolean) ipChange.ipc$dispatch("16688", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            // True only for the UN group type, and false when the raw conversation is absent.
            return conversation.getRawConversation().getGroupType() == EIMBizGroupType.UN;
        }
    }

    /**
     * Returns null for empty input or text that fastjson cannot parse, so every caller has to
     * null-check the result.
     */
    public static JSONObject getJson(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16606")) {
            return (JSONObject) ipChange.ipc$dispatch("16606", new Object[]{string});
        } else if (StringUtils2.isEmpty(string)) {
            return null;
        } else {
            try {
                return JSONObject.parseObject(string);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private String getMistLimooExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16609")) {
            return (String) ipChange.ipc$dispatch("16609", new Object[]{this});
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", Device.getAppUUID());
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            // The array is read as [latitude, longitude], so index 1 is written as longitude.
            // Coordinates are added only when exactly two values come back. Otherwise the ext
            // holds just "deviceId", e.g. {"deviceId":"...","longitude":121.4,"latitude":31.2}
            // versus {"deviceId":"..."}.
            double[] xy = addressService.getLatLng();
            if (xy != null && xy.length == 2) {
                jsonObject.put("longitude", Double.valueOf(xy[1]));
                jsonObject.put("latitude", Double.valueOf(xy[0]));
            }
        }
        return jsonObject.toJSONString();
    }

    private String getIndustryType(EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16591")) {
            return (String) ipChange.ipc$dispatch("16591", new Object[]{this, eimConversation});
        } else if (eimConversation == null) {
            // The literal "TAKEOUT" is used both for a null conversation and for a missing
            // "industryType" key.
            return "TAKEOUT";
        } else {
            return eimConversation.getRemoteExt("industryType", "TAKEOUT");
        }
    }

    private void openFansGroup(String orderId, Context context, String conversationId, String name, RouteRequest request, String roleId, EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16748")) {
            ipChange.ipc$dispatch("16748", new Object[]{this, orderId, context, conversationId, name, request, roleId, conversation});
            return;
        }
        FetchJarvisExprimentData();
        // The conversation type falls back to "fans" when the remote ext lacks it. The same value
        // goes into customData and into startLaunch.
        String conversationType = conversation.getRemoteExt("conversation_type", "fans");
        // This is a process-wide switch. It is turned off before every fans or share-order launch
        // and is not restored here, so later chats see it off too.
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, conversationId);
        String industryType = getIndustryType(conversation);
        String extra = request.getString("extra");
        int firstJoin = request.getInt("fans_first_join", 0);
        Bundle customData = new Bundle();
        customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        customData.putBoolean("isFansGroup", true);
        customData.putString("sessionId", conversationId);
        customData.putString("ownerId", conversation != null ? conversation.getOwnerId() : "");
        customData.putString("userId", IManager.getElemeUserId());
        customData.putString("imUserId", orderId);
        customData.putString("shopId", conversation.getOwnerId());
        customData.putString("sense_code", "BIG_GROUP");
        customData.putString("from_source", IManager.sfromSource);
        customData.putString("extra", extra);
        customData.putInt("fans_first_join", firstJoin);
        String ownerId = conversation.getOwnerId();
        // Only owner ids longer than two characters yield a store id, and the first two characters
        // are dropped: "xx1001" gives storeId "1001". Shorter or empty ids leave "storeId" unset,
        // so readers must handle its absence.
        if (!TextUtils.isEmpty(ownerId) && ownerId.length() > 2) {
            customData.putString("storeId", ownerId.substring(2));
        }
        // This default differs from the one used for setIndustryType above, which falls back to
        // "TAKEOUT". With no "industryType" in the remote ext, the launch carries "TAKEOUT" while
        // customData carries "FANS_TAKEOUT".
        customData.putString("industryType", conversation.getRemoteExt("industryType", "FANS_TAKEOUT"));
        customData.putString("conversationType", conversationType);
        ImGroupUtils.putCityAndLocation(customData);
        // Held weakly so the engine does not keep the caller's Activity alive after the chat
        // opens. Each launch replaces the previous reference.
        this.tempContext = new WeakReference<>(context);
        // Any exception while building or starting the intent is printed and swallowed. No chat
        // opens and the caller is not told.
        try {
            LIMLaunchIntent.Builder intentBuilder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_FANS_GROUP).setTitle(name).setChatType(roleId).setIndustryType(industryType).setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, conversationId, 1).setLimooExt(getMistLimooExt()).setFixedPhrases(new ArrayList<>()).setMessagingEnable(true, "").setCustomPhrasesCount(4).setCustomData(customData).setShardingKey("").setShowAtPanel(true).setShowShortCut(true).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setAnnouncementCallback(AnnouncementClickCallBack.class).setShowPhrasePanel(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            intentBuilder.setPopUpCallBack(IMFansGroupPopupCallBack.class);
            // Each optional loader is attached only when its flag is on. The membership toolbar
            // also requires the conversation type "vip", compared without regard to case.
            if (isEnterConMomentRequestOpen()) {
                intentBuilder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            if (isOpenCoupon()) {
                intentBuilder.setCouponsToolBarDataLoader(IMCouponsToolBarLoader.class);
            }
            if (isOpenGroupActivity()) {
                intentBuilder.setGroupActivityToolBarDataLoader(IMGroupActivityToolBarLoader.class);
            }
            if (isCloseExtension()) {
                intentBuilder.setShowExtensionIcon(false);
            }
            if (isOpenMembershipToolBar() && "vip".equalsIgnoreCase(conversation.getConversationType())) {
                intentBuilder.setMembershipToolBarDataLoader(IMMembeishipToolBarLoader.class);
            }
            // The icons are decoded from the caller's context, so the context must be usable at
            // launch time.
            intentBuilder.addMenuItem(110, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_shop), "店铺", false);
            intentBuilder.addMenuItem(111, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_action_overflow), "设置", false);
            // The router extras are applied after all the fixed settings above.
            if (request != null) {
                intentBuilder.setOptions(request.getExtras());
            }
            startLaunch(intentBuilder.build(), context, conversationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShareOrderGroup(String orderId, Context context, String conversationId, String name, RouteRequest request, String bizType, String roleId, EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16898")) {
            ipChange.ipc$dispatch("16898", new Object[]{this, orderId, context, conversationId, name, request, bizType, roleId, conversation});
            return;
        }
        FetchJarvisExprimentData();
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, conversationId);
        String extra = request.getString("extra");
        int firstJoin = request.getInt("fans_first_join", 0);
        Bundle customData = new Bundle();
        customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        customData.putBoolean("isFansGroup", true);
        customData.putString("sessionId", conversationId);
        customData.putString("ownerId", conversation != null ? conversation.getOwnerId() : "");
        customData.putString("userId", IManager.getElemeUserId());
        customData.putString("imUserId", orderId);
        customData.putString("shopId", conversation != null ? conversation.getOwnerId() : "");
        customData.putString("sense_code", "BIG_GROUP");
        customData.putString("from_source", IManager.sfromSource);
        customData.putString("extra", extra);
        customData.putInt("fans_first_join", firstJoin);
        String ownerId = conversation.getOwnerId();
        if (!TextUtils.isEmpty(ownerId) && ownerId.length() > 2) {
            customData.putString("storeId", ownerId.substring(2));
        }
        customData.putString("industryType", bizType);
        // Share-order chats always use the fixed type "shareOrder" and take their industry type
        // from bizType rather than from the conversation.
        customData.putString("conversationType", "shareOrder");
        this.tempContext = new WeakReference<>(context);
        // Any exception while building or starting the intent is printed and swallowed. No chat
        // opens and the caller is not told.
        try {
            // Same launch setup as the fans group, but with the share-order scene, a single menu
            // item and indicators hidden.
            LIMLaunchIntent.Builder intentBuilder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_SHARE_ORDER).setTitle(name).setChatType(roleId).setIndustryType(bizType).setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, conversationId, 1).setLimooExt(getMistLimooExt()).setFixedPhrases(new ArrayList<>()).setMessagingEnable(true, "").setCustomPhrasesCount(4).setCustomData(customData).setShardingKey("").setShowAtPanel(true).setShowShortCut(true).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setAnnouncementCallback(AnnouncementClickCallBack.class).setShowPhrasePanel(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setPopUpCallBack(IMFansGroupPopupCallBack.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setShowIndicators(false);
            // This is the only menu item for share-order chats, and it is the only one added with
            // true as the last argument.
            intentBuilder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
            if (request != null) {
                intentBuilder.setOptions(request.getExtras());
            }
            startLaunch(intentBuilder.build(), context, "shareOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
