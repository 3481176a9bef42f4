package me.ele.im.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.core.ai.EnterAiLoader;
import me.ele.im.core.setting.AvatarClickCallback;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.GroupKickoutHandler;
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
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.LIMManager;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.window.EIMAPI;
import me.ele.im.util.BusinessData;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.KeyboardSwitch;
import me.ele.im.util.RoleIdUtils;
import me.ele.im.util.RouterReporter;
import me.ele.im.util.SceneCodes;
import me.ele.router.RouteRequest;

@Keep
public class IMEngine implements ChatManagerApi {
    private static transient IpChange $ipChange;
    private WeakReference<Context> tempContext;
    private final HashMap<String, List<String>> openLmagexConvTypeList = new HashMap<>();
    private String chat_type = "";

    private void addKeyBoardMenu(Context context, LIMLaunchIntent.Builder builder) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded with all
        // arguments and the body below is skipped.
        if (!AndroidInstantRuntime.support(ipChange, "16442")) {
            // With the keyboard switch closed, the builder is only flagged and no forbid/allow
            // items are added.
            if (!KeyboardSwitch.getInstance().isKeyboardOpen()) {
                builder.setForbiddenInvalid(true);
                return;
            }
            Bitmap forbidBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_menu_uncomm);
            Bitmap allowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_menu_comm);
            // Both icons must decode, or neither item is added, so the two actions always appear
            // as a pair.
            if (forbidBitmap != null && allowBitmap != null) {
                builder.addKeyBoadMenuItem("forbidAction_1", forbidBitmap, "屏蔽对话", "1");
                builder.addKeyBoadMenuItem("forbidAction_0", allowBitmap, "开启对话", "0");
            }
        } else {
            ipChange.ipc$dispatch("16442", new Object[]{this, context, builder});
        }
    }

    private String getShopId(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16633")) {
            return (String) ipChange.ipc$dispatch("16633", new Object[]{this, conversation});
        }
        // A null conversation, raw conversation or member list all yield "", never null.
        List<EIMGroupMember> eimGroupMembers = (conversation == null || conversation.getRawConversation() == null) ? null : conversation.getRawConversation().getEimGroupMembers();
        if (eimGroupMembers != null && eimGroupMembers.size() != 0) {
            // The first member whose id starts with "3" is taken as the shop
            for (EIMGroupMember member : eimGroupMembers) {
                if (member != null && !TextUtils.isEmpty(member.getId()) && member.getId().startsWith("3")) {
                    return member.getId();
                }
            }
            // Reached when no member id starts with "3", so callers always get "" rather than
            // null.
            return "";
        }
        return "";
    }

    public void checkEmojiAndTryLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16448")) {
            ipChange.ipc$dispatch("16448", new Object[]{this});
            return;
        }
        // Loading runs only while the emoji manager has no data, so calling this on every open is
        // cheap after the first load.
        if (EmojiMananger.INT().isHaveData()) {
            return;
        }
        EmojiLoader.INT().load();
    }

    private void openIM(EIMRoleModel.EIMRoleType userType, String userId, String orderNum, int recSource, String sessionId, ImOrderList orderList, Context context, String tagList, IMCardOderInfo orderInfo, String extraId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16773")) {
            // Without a login, no conversation lookup is made. The user is sent to the phone
            // fallback and the route is reported as failed (code 0).
            if (!isLogin(userId, userType)) {
                makePhoneIM("PRO_IM_OPEN", orderList, context);
                printLogOnDDOut(userId, userType);
                RouterReporter.reportRouter(0, routeRequest, "isLogin is error");
                return;
            }
            checkEmojiAndTryLoad();
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.openIM:" + sessionId);
            // The role-prefixed id is used both for the lookup and by every open method below. The
            // raw userId is not passed on.
            String imUserId = RoleIdUtils.prefixWithRoleType(userId, userType);
            LIMManager.getConversation(imUserId, sessionId, new EIMCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Object result) {
                    handleConversation((Conversation) result);
                }

                // Routes the conversation to the matching chat page
                public void handleConversation(Conversation conversation) {
                    String name;
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16254")) {
                        ipChange2.ipc$dispatch("16254", new Object[]{this, conversation});
                        return;
                    }
                    // A missing conversation falls back to the phone path, the same as a failed
                    // login, and reports code 0 with the sessionId.
                    if (conversation == null) {
                        RouterReporter.reportRouter(0, routeRequest, "getConversation is null,sessionId:" + sessionId);
                        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.LIMManager.getConversation: is null");
                        IMEngine.this.makePhoneIM("PRO_IM_OPEN", orderList, context);
                        return;
                    }
                    String promiseOrderId = "";
                    // Success (code 1) is reported as soon as a conversation is found, before any
                    // page is chosen. A branch that then opens nothing still counts as routed.
                    RouterReporter.reportRouter(1, routeRequest, "");
                    IManager.setCallShopId(IMEngine.this.getShopId(conversation));
                    if (conversation.getRawConversation() != null) {
                        name = conversation.getRawConversation().getName();
                    } else {
                        name = "";
                    }
                    BusinessData businessData = IMEngine.this.parseBusinessData(conversation);
                    IMEngine.this.chat_type = "preSale";
                    if (IMEngine.this.isUseNewChatType()) {
                        IMEngine.this.chat_type = ImGroupUtils.getChatTypeOrDefault(conversation.getRawConversation(), "preSale");
                    } else {
                        IMEngine.this.chat_type = "preSale";
                    }
                    if ("brandService".equals(IMEngine.this.chat_type)) {
                        IMEngine.this.openBrandAccount(imUserId, businessData.industryType, sessionId, name, context, businessData, routeRequest, IMEngine.this.chat_type, conversation.rawConversation);
                    } else if ("oBrandService".equals(IMEngine.this.chat_type)) {
                        // An "oBrandService" chat opens only when the TAKEOUT card is registered
                        // for this chat type in openLmagexConvTypeList. Otherwise no page is
                        // opened and no phone fallback runs.
                        if (ImGroupUtils.isCardIdInMap("TAKEOUT", IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                            IMEngine engine = IMEngine.this;
                            engine.openBrandAccountNew(imUserId, "TAKEOUT", sessionId, name, context, businessData, routeRequest, engine.chat_type, conversation.rawConversation);
                        }
                    } else {
                        if (IMEngine.this.isLargeGroup(conversation)) {
                            if (IMEngine.this.isFansGroup(conversation)) {
                                IMEngine engine = IMEngine.this;
                                // Fans groups take their chat type from the conversation before
                                // the map lookup, so the lookup and the opened page use that type
                                // rather than the "preSale" default.
                                engine.chat_type = engine.getConversationType(conversation);
                                if (ImGroupUtils.isCardIdInMap("FANS_TAKEOUT", IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                                    engine.openFansGroupNew(imUserId, context, sessionId, name, routeRequest, engine.chat_type, conversation.getRawConversation());
                                } else {
                                    engine.openFansGroup(imUserId, context, sessionId, name, routeRequest, engine.chat_type, conversation.getRawConversation());
                                }
                            } else if (IMEngine.this.isShareOrderGroup(conversation)) {
                                // chat_type must be set to "shareOrder" before the map lookup,
                                // because the lookup keys on the current chat_type.
                                IMEngine.this.chat_type = "shareOrder";
                                IMEngine engine = IMEngine.this;
                                if (ImGroupUtils.isCardIdInMap("SHARE_TAKEOUT", IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                                    engine.openShareOrderGroupNew(imUserId, context, sessionId, name, routeRequest, "SHARE_TAKEOUT", engine.chat_type, conversation.getRawConversation());
                                } else {
                                    engine.openShareOrderGroup(imUserId, context, sessionId, name, routeRequest, "SHARE_TAKEOUT", engine.chat_type, conversation.getRawConversation());
                                }
                            } else {
                                IMEngine engine = IMEngine.this;
                                engine.openLargeGroup(imUserId, context, sessionId, name, routeRequest, engine.chat_type);
                            }
                        } else if (IMEngine.this.isAiChat(conversation)) {
                            IMEngine.this.enterAiChatFromMsgList(imUserId, context, routeRequest, sessionId);
                        } else if (IMEngine.this.isNegative(conversation)) {
                            String industryType = businessData.industryType;
                            String negativeScene = SceneCodes.SCENE_NEGATIVE;
                            IMEngine engine = IMEngine.this;
                            engine.openNegative(imUserId, orderNum, recSource, industryType, negativeScene, sessionId, orderList, context, tagList, orderInfo, businessData, routeRequest, engine.chat_type, name);
                        } else if (businessData.isChatBuyPreSale()) {
                            IMEngine.this.openChatBuy(imUserId, context, sessionId, name, businessData, userType, routeRequest, IMEngine.this.chat_type);
                        } else {
                            String industryType = businessData.industryType;
                            String scene = SceneCodes.mapIndustryToScene(industryType);
                            // Only for ids starting with "33": the default scene is replaced by
                            // the shop-side scene. Any scene other than the default is left as
                            // mapped from the industry type.
                            if (imUserId.startsWith("33") && SceneCodes.SCENE_DEFAULT.equals(scene)) {
                                scene = SceneCodes.SCENE_SHOP_SIDE;
                            }
                            String groupExtraId = extraId;
                            // A non-empty extraId is kept only for multi-member groups and is
                            // cleared for every other conversation.
                            if (!TextUtils.isEmpty(groupExtraId) && !IMEngine.this.isMutiGroup(conversation.getRawConversation())) {
                                groupExtraId = "";
                            }
                            IMEngine.this.chat_type = businessData.conversationType;
                            // For promise orders the order id falls back to the conversation's
                            // order id. Otherwise promiseOrderId stays "".
                            if (businessData.isPromise()) {
                                promiseOrderId = IMEngine.this.getPromiseOrderId(orderNum, conversation);
                            }
                            // Promise orders never carry the caller's order card. The card is
                            // passed on only for non-promise conversations.
                            IMCardOderInfo cardOrderInfo = businessData.isPromise() ? null : orderInfo;
                            if (SceneCodes.SCENE_GREETING_CARD.equals(scene)) {
                                String greetingCardNickName = IMEngine.this.getGreetingCardNickName(conversation);
                                // The greeting-card nick name replaces the title only when it is
                                // non-empty. An empty name keeps the existing conversationTitle.
                                if (!TextUtils.isEmpty(greetingCardNickName)) {
                                    businessData.conversationTitle = greetingCardNickName;
                                }
                                IMEngine engine = IMEngine.this;
                                if (ImGroupUtils.isCardIdInMap(industryType, IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                                    engine.openIM_C2CNew(imUserId, promiseOrderId, recSource, industryType, scene, sessionId, greetingCardNickName, orderList, context, routeRequest, engine.chat_type, conversation.getRawConversation());
                                } else {
                                    engine.openIM_C2C(imUserId, promiseOrderId, recSource, industryType, scene, sessionId, greetingCardNickName, orderList, context, cardOrderInfo, businessData, groupExtraId, routeRequest, engine.chat_type, conversation.getRawConversation());
                                }
                            } else {
                                String resolvePreSaleScene = SceneCodes.resolvePreSaleScene(scene, businessData);
                                boolean isOnSale = businessData.isOnSale();
                                IMEngine engine = IMEngine.this;
                                // openIM_New gets two order ids. The first is empty unless this is
                                // a promise order; the second is always resolved from orderNum or
                                // the conversation.
                                engine.openIM_New(imUserId, promiseOrderId, engine.getPromiseOrderId(orderNum, conversation), recSource, industryType, resolvePreSaleScene, sessionId, name, orderList, context, tagList, cardOrderInfo, businessData, groupExtraId, routeRequest, IMEngine.this.chat_type, isOnSale, conversation.getRawConversation());
                            }
                        }
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("16773", new Object[]{this, userType, userId, orderNum, Integer.valueOf(recSource), sessionId, orderList, context, tagList, orderInfo, extraId, routeRequest});
        }
    }

    private void enterAiChatFromMsgList(String imUserId, Context context, RouteRequest routeRequest, String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16505")) {
            ipChange.ipc$dispatch("16505", new Object[]{this, imUserId, context, routeRequest, sessionId});
            return;
        }
        enterAiChat(imUserId, context, routeRequest, sessionId, "messageList", "messageList", "", "");
    }

    // Loads the AI conversation data first; the AI chat opens whether or not loading succeeds
    private void enterAiChat(String imUserId, Context context, RouteRequest routeRequest, String sessionId, String source, String channel, String bizParam, String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16500")) {
            ipChange.ipc$dispatch("16500", new Object[]{this, imUserId, context, routeRequest, sessionId, source, channel, bizParam, ext});
            return;
        }
        new EnterAiLoader()
                .loadData(context, sessionId, source, channel, ext, bizParam,
                new ResultCallback<EnterAiLoader.EnterAiCovData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(EnterAiLoader.EnterAiCovData data) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16959")) {
                    ipChange2.ipc$dispatch("16959", new Object[]{this, data});
                    return;
                }
                IMEngine.this.openAiChat(imUserId, context, sessionId, "", routeRequest, data);
            }

            @Override
            public void onFail(int code, String message) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16956")) {
                    ipChange2.ipc$dispatch("16956", new Object[]{this, code, message});
                    return;
                }
                // On failure the AI chat still opens with null data, so openAiChat has to handle a
                // null data argument.
                IMEngine.this.openAiChat(imUserId, context, sessionId, "", routeRequest, null);
            }
        });
    }

    private String getPromiseOrderId(String orderNum, Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16620")) {
            return (String) ipChange.ipc$dispatch("16620", new Object[]{this, orderNum, conversation});
        }
        if (!TextUtils.isEmpty(orderNum)) {
            return orderNum;
        }
        // A non-empty orderNum always wins. With no conversation, the original orderNum (null or
        // "") is returned unchanged.
        return conversation != null ? conversation.getOrderId() : orderNum;
    }

    private void PhoneExpro(BusinessData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16419")) {
            ipChange.ipc$dispatch("16419", new Object[]{this, data});
            return;
        }
        // Sends the current chat_type and the shop id that handleConversation stored through
        // IManager.setCallShopId. Before any routing both may hold stale or initial values.
        Map<String, String> map = new HashMap<>();
        map.put("lbehavor_biztype", data.getLbeHavorBizType());
        map.put("chat_type", chat_type);
        map.put("shopid", IManager.getCallShopId());
        ImLog.trackExposure("IM", "EXPRO_IM_Phone_icon", "a2ogi.bx24059.cx164355.dx223203", map);
    }

    private void openChatBuy(String imUserId, Context context, String sessionId, String name, BusinessData data,
            EIMRoleModel.EIMRoleType type, RouteRequest routeRequest, String chatType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16731")) {
            ipChange.ipc$dispatch("16731", new Object[]{this, imUserId, context, sessionId, name, data, type, routeRequest, chatType});
            return;
        }
        FetchJarvisExprimentData();
        EIMAPI.RECALL.switchOn(false);
        UTFromTrack("", 1, sessionId);
        String conversationTitle = data.conversationTitle;
        String sceneCode = SceneCodes.SCENE_DEFAULT;
        String showName = IManager.getShowName();
        String roleName;
        // Only the CHAT_BUY_C role gets the shop-side scene, the conversation title as the display
        // name, and the raw conversation name as the page title. Every other role keeps the
        // default scene and name.
        if (type == EIMRoleModel.EIMRoleType.CHAT_BUY_C) {
            sceneCode = SceneCodes.SCENE_SHOP_SIDE;
            if (data != null && !TextUtils.isEmpty(data.conversationTitle)) {
                showName = data.conversationTitle;
            }
            // This switch is set on the shared LimooSwitchManager instance, not only on this
            // page's builder.
            LimooSwitchManager.getInstance().setSwitchValue("Ban_send_video_switch", false);
            roleName = "\u5546\u5bb6";
            conversationTitle = name;
        } else {
            roleName = "\u987e\u5ba2";
        }
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getUserAvatar());
        bundle.putString("sessionId", sessionId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", imUserId);
        bundle.putString("storeId", data.conversationStoreId);
        bundle.putString("sense_code", sceneCode);
        bundle.putString("industryType", data.industryType);
        bundle.putString("lbehavor_biztype", data.getLbeHavorBizType());
        bundle.putString("chat_type", chat_type);
        bundle.putString("from_source", IManager.sfromSource);
        ImGroupUtils.fillCommonParams(bundle);
        // Held weakly so the engine does not keep the caller's context alive after the page
        // closes.
        tempContext = new WeakReference<>(context);
        try {
            // The custom phrase count of 4 matches the four fixed phrases listed. Changing one
            // without the other makes them disagree.
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(sceneCode)
                    .setChatType(chatType).setLimooExt(getMistLimooExt()).setIndustryType(data.industryType)
                    .setRoleInfo(new EIMRoleModel(showName, showName, roleName, type)).setConversation(imUserId, sessionId, 1)
                    .setFixedPhrases(new ArrayList<>(Arrays.asList(new String[]{"\u60a8\u597d\uff0c\u8bf7\u95ee\u6211\u7684\u8ba2\u5355\u8fd8\u8981\u591a\u4e45\u9001\u8fbe\uff1f",
                    "\u8bf7\u5c06\u5916\u5356\u653e\u5230\u95e8\u53e3\uff0c\u518d\u7535\u8bdd\u544a\u77e5\u6211\uff0c\u8c22\u8c22\uff01",
                    "\u60a8\u597d\uff0c\u6211\u7684\u6536\u8d27\u5730\u5740\u51c6\u786e\uff0c\u8bf7\u6309\u5730\u5740\u914d\u9001",
                    "\u611f\u8c22\u60a8\u7684\u670d\u52a1\uff0c\u8f9b\u82e6\u4e86"}))).setMessagingEnable(true, "")
                    .setCustomPhrasesCount(4).setCustomData(bundle).setShardingKey("")
                    .setInputHint("\u60f3\u4e70\u4ec0\u4e48\u95ee\u8001\u677f").setShowAtPanel(false)
                    .setShowShortCut(true)
                    .addExtraPanelItem("\u76f8\u518c", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON)
                    .addExtraPanelItem("\u62cd\u6444", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON)
                    .addExtraPanelItem("\u4f4d\u7f6e", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON)
                    .setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setLMenuCallback(MenuClickHandler.class)
                    .setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class)
                    .setShowPhrasePanel(false).setFixedPhrasesLoader(LMaterialListLoader.class)
                    .setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class)
                    .setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class)
                    .setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class)
                    .setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class)
                    .setImageLoaderAdapter(ImageLoaderAdapter.class)
                    .setBitmapLoaderAdapter(BitmapLoaderAdapter.class)
                    .setMessageAdapter(MessageNoticeAdapter.class)
                    .setTrackerCallback(OrderTrackerCallback.class)
                    .setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class)
                    .setShortCutClickListener(IMShortCutClickListener.class)
                    .setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            // The enter-moment loader is attached only when that request is switched on. Otherwise
            // the builder gets no loader for it.
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            // CHAT_BUY_C shows a forced text title, while other roles show a title-bar image
            // instead.
            if (type == EIMRoleModel.EIMRoleType.CHAT_BUY_C) {
                builder.setTitle(conversationTitle).setForceShowTitle(true);
            } else {
                builder.setTitleBarImageURl("https://images.example/title-bar.png");
            }
            // Menu item ids 1, 11 and 22 identify the service, report and phone actions to the
            // menu callbacks, so they must stay distinct.
            builder.addMenuItem(1,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_service),
                    "\u8054\u7cfb\u5ba2\u670d", true);
            builder.addMenuItem(11,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report),
                    "\u6295\u8bc9", true);
            builder.addPhoneMenuItem(22,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_phone),
                    "new_tail_phone");
            // Route options are copied only when a route request exists. A null request launches
            // without them.
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getOptions());
            }
            // The exposure is tracked only after the launch returns normally.
            startLaunchOld(builder.build(), context);
            PhoneExpro(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
