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
import java.util.Arrays;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMRoleModel.EIMRoleType;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.brand.BrandNavigationCallBack;
import me.ele.im.brand.IMBrandBottomLoader;
import me.ele.im.brand.IMBrandPopupCallBack;
import me.ele.im.core.setting.AvatarClickCallback;
import me.ele.im.core.setting.AvatarExClickCallback;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.IMCToCPopUpCallBack;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.core.setting.IMPreSaleToolBarLoader;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.core.setting.LMaterialListLoader;
import me.ele.im.core.setting.MemberStatusListener;
import me.ele.im.core.setting.MenuClickHandler;
import me.ele.im.core.setting.MessageNoticeAdapter;
import me.ele.im.core.setting.MistParseAdapter;
import me.ele.im.core.setting.MsgClickCallback;
import me.ele.im.core.setting.OrderBannerView;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.core.setting.PanelClickCallback;
import me.ele.im.core.setting.PushGuideRailView;
import me.ele.im.core.setting.SpeechRecognizerLoader;
import me.ele.im.core.setting.UserRankLoader;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.limoo.brand.BrandIMLaunchIntent;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.util.BusinessData;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ShopInfoParser;
import me.ele.router.RouteRequest;

@Keep
public class IMEngine implements ChatManagerApi {
    /**
     * Every method checks this first. When a replacement is registered for the method's id, the
     * call is forwarded with all arguments boxed, and the body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Starts as an empty string. openIM_New sends this field as "chat_type", not its own chatType
     * argument.
     */
    private String chat_type = "";
    /**
     * Both references are weak so the engine never keeps a card list or an Activity context alive.
     * Readers must expect null once either is collected.
     */
    private WeakReference<ImOrderList> tempCard;
    private WeakReference<Context> tempContext;

    /**
     * Opens a brand-account conversation. eimConversation must be non-null: a null throws inside
     * the try, and the screen is silently not opened.
     */
    private void openBrandAccount(final String imUserId, final String industryType, final String sessionId, String title,
        final Context context, BusinessData businessData, RouteRequest routeRequest, String chatType, EIMConversation eimConversation) {
        IpChange ipChange = IMEngine.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16719")) {
            ipChange.ipc$dispatch("16719", new Object[]{this, imUserId, industryType, sessionId, title, context, businessData, routeRequest, chatType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        // Brand chats have no order, so tracking gets an empty order id and a fixed type of 1.
        UTFromTrack("", 1, sessionId);
        try {
            // The owner id is sent under both "ownerId" and "shopId", and is the source for
            // "storeId" below.
            String shopId = eimConversation.getOwnerId();
            Bundle customData = new Bundle();
            customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            customData.putString("sessionId", sessionId);
            customData.putString("ownerId", shopId);
            customData.putString("userId", IManager.getElemeUserId());
            customData.putString("imUserId", imUserId);
            customData.putString("industryType", industryType);
            customData.putString("shopId", shopId);
            customData.putString("chat_type", chatType);
            customData.putString("conversationType", chatType);
            customData.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(customData);
            // "storeId" drops the first two characters of the owner id, so "ab1234" becomes
            // "1234". The length check keeps substring from failing and the result from being
            // empty. Ids of two characters or fewer send no "storeId".
            if (!TextUtils.isEmpty(shopId) && shopId.length() > 2) {
                customData.putString("storeId", shopId.substring(2));
            }
            EIMRoleType roleType = EIMRoleType.ELEME;
            String roleName = IManager.getShowName();
            // Replaced on every open. The previous conversation's context is no longer reachable
            // through this field.
            this.tempContext = new WeakReference<>(context);
            BrandIMLaunchIntent.Builder builder = BrandIMLaunchIntent.builder(getIntent(routeRequest))
                    .setImVersion(2).setChatType(chatType)
                    .setIndustryType(industryType).setLimooExt(this.getMistLimooExt())
                    .setCustomData(customData)
                    .setShowRoleInNickName(false)
                    .setRoleInfo(new EIMRoleModel(roleName, roleName, "顾客", roleType))
                    .setConversation(imUserId, sessionId, 1)
                    .setMessagingEnable(true, "")
                    .setBottomDataLoader(IMBrandBottomLoader.class)
                    .setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class)
                    .setUserRankDataLoader(UserRankLoader.class)
                    .setClassLoader(ClassLoaderAdapter.class)
                    .setPopUpCallBack(IMBrandPopupCallBack.class)
                    .setMistLoadAdapter(MistParseAdapter.class)
                    .setImageLoaderAdapter(ImageLoaderAdapter.class)
                    .setBitmapLoaderAdapter(BitmapLoaderAdapter.class)
                    .setMessageAdapter(MessageNoticeAdapter.class)
                    .setTrackerCallback(OrderTrackerCallback.class)
                    .setAvatarCallback(AvatarClickCallback.class)
                    .setMsgCallback(MsgClickCallback.class)
                    .setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            // An explicit title wins over the conversation title from businessData. With neither,
            // the title is not forced and the screen picks its own.
            if (!TextUtils.isEmpty(title)) {
                builder.setForceShowTitle(true);
                builder.setTitle(title);
            } else if (businessData != null
                    && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true);
                builder.setTitle(businessData.conversationTitle);
            }
            builder.setOverflowCallback(BrandNavigationCallBack.class);
            // Decoding the icon dereferences context. A null context ends up in the catch below,
            // with no launch.
            builder.setOverflowIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_action_overflow));
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            builder.build().launch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a customer-to-customer order conversation through the older launch path
     * (startLaunchOld). The card and context are stored before the try, so they are replaced even
     * if building the intent fails.
     */
    private void openIM_C2C(final String imUserId, final String orderId, final int orderType, final String industryType, final String scene, final String sessionId, String title, final ImOrderList imCardResponse, final Context context, IMCardOderInfo orderInfo, final BusinessData businessData, String showAtRole, RouteRequest routeRequest, String chatType, EIMConversation eimConversation) {
        IpChange ipChange = IMEngine.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16796")) {
            ipChange.ipc$dispatch("16796", new Object[]{this, imUserId, orderId, Integer.valueOf(orderType), industryType, scene, sessionId, title, imCardResponse, context, orderInfo, businessData, showAtRole, routeRequest, chatType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack(orderId, orderType, sessionId);
        final Bundle customData = new Bundle();
        this.tempCard = new WeakReference<>(imCardResponse);
        this.tempContext = new WeakReference<>(context);
        try {
            customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            EIMRoleType roleType = EIMRoleType.ELEME;
            String roleName = IManager.getShowName();
            customData.putString("sessionId", sessionId);
            customData.putString("userId", IManager.getElemeUserId());
            customData.putString("imUserId", imUserId);
            customData.putString("industryType", industryType);
            customData.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(customData);
            // The sharding key is built by plain concatenation: a null orderId gives "eosid=null".
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(routeRequest))
                    .setImVersion(2)
                    .setScene(scene).setChatType(chatType)
                    .setIndustryType(industryType).setLimooExt(this.getMistLimooExt())
                    .setShowAtRole(showAtRole)
                    .setCustomData(customData)
                    .setShowPhraseIcon(false)
                    .setShowRoleInNickName(false)
                    .setRoleInfo(new EIMRoleModel(roleName, roleName, "顾客", roleType))
                    .setConversation(imUserId, sessionId, 1)
                    .setMessagingEnable(true, "")
                    .setCustomPhrasesCount(4)
                    .setShardingKey("eosid=" + orderId)
                    .addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON)
                    .addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON)
                    .addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON)
                    .setLMenuCallback(MenuClickHandler.class)
                    .setFixedPhrasesLoader(LMaterialListLoader.class)
                    .setExtensionBoxLoader(LMaterialListLoader.class)
                    .setToolBarDataLoader(LMaterialListLoader.class)
                    .setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class)
                    .setUserRankDataLoader(UserRankLoader.class)
                    .setPanelCallback(PanelClickCallback.class)
                    .setClassLoader(ClassLoaderAdapter.class)
                    .setMenuCallback(IMenuCallback.class)
                    .setPopUpCallBack(IMCToCPopUpCallBack.class)
                    .setMistLoadAdapter(MistParseAdapter.class)
                    .setBannerViewImpl(OrderBannerView.class)
                    .setRailViewImpl(PushGuideRailView.class)
                    .setImageLoaderAdapter(ImageLoaderAdapter.class)
                    .setBitmapLoaderAdapter(BitmapLoaderAdapter.class)
                    .setMessageAdapter(MessageNoticeAdapter.class)
                    .setTrackerCallback(OrderTrackerCallback.class)
                    .setAvatarCallback(AvatarClickCallback.class)
                    .setMsgCallback(MsgClickCallback.class)
                    .setIMCardOderInfo(orderInfo)
                    .setShortCutClickListener(IMShortCutClickListener.class)
                    .setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            // The enter-moment loader is only attached while that switch is open. Otherwise the
            // builder keeps whatever default it has.
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            if (!TextUtils.isEmpty(title)) {
                builder.setForceShowTitle(true);
                builder.setTitle(title);
            } else if (businessData != null && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true);
                builder.setTitle(businessData.conversationTitle);
            }
            addKeyBoardMenu(context, builder);
            builder.setMemberStatusListener(MemberStatusListener.class);
            // Menu id 11 is the report item. openIM_New adds the same id, so both screens share
            // that menu handling.
            builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_icon_menu_report), "投诉", true);
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            startLaunchOld(builder.build(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens an order conversation. businessData and eimConversation must be non-null: both are
     * dereferenced without a check, and a null aborts the launch inside the try. Only the first
     * order of imCardResponse is read.
     */
    private void openIM_New(final String imUserId, final String orderId, final String cardOrderId, final int orderType, final String industryType, final String scene, final String sessionId, final String title, ImOrderList imCardResponse, final Context context, String shopInfo, IMCardOderInfo orderInfo, final BusinessData businessData, String showAtRole, RouteRequest routeRequest, String chatType, boolean isPreFoldBanner, EIMConversation eimConversation) {
        IpChange ipChange = IMEngine.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16835")) {
            ipChange.ipc$dispatch("16835", new Object[]{this, imUserId, orderId, cardOrderId, Integer.valueOf(orderType), industryType, scene, sessionId, title, imCardResponse, context, shopInfo, orderInfo, businessData, showAtRole, routeRequest, chatType, Boolean.valueOf(isPreFoldBanner), eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack(orderId, orderType, sessionId);
        final Bundle customData = new Bundle();
        this.tempCard = new WeakReference<>(imCardResponse);
        this.tempContext = new WeakReference<>(context);
        try {
            // The phone entry is only offered when a card order id exists but no card data came
            // with it. It is added as a separate menu item near the end.
            boolean isShowPhone = !TextUtils.isEmpty(cardOrderId) && imCardResponse == null;
            customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            // An absent response, a null list and an empty list all collapse to null. From here
            // on, only null checks are needed.
            List<ImOrderList.ImOrder> orders = (imCardResponse == null || imCardResponse.getOrders() == null || imCardResponse.getOrders().isEmpty()) ? null : imCardResponse.getOrders();
            ImOrderList.ImOrder order = orders == null ? null : orders.get(0);
            ImOrderList.SnapShot snapShot = order == null ? null : order.getSnapShot();
            ImOrderList.Distribution distribution = order == null ? null : order.getDistribution();
            customData.putString("sessionId", sessionId);
            customData.putString("userId", IManager.getElemeUserId());
            customData.putString("imUserId", imUserId);
            customData.putString("industryType", industryType);
            customData.putString("orderId", orderId);
            customData.putString("cardOrderId", cardOrderId);
            customData.putInt("orderType", orderType);
            // A missing order sends status 0, the same value used for `status` below.
            customData.putInt("orderStatus", order == null ? 0 : order.getStatusCodeV2());
            customData.putBoolean("isAnonymous", snapShot != null && snapShot.isNinja());
            customData.putString("shopScheme", snapShot == null ? "" : snapShot.getScheme());
            customData.putString("shopPhone", snapShot == null ? "" : snapShot.getRestaurantPhone());
            // The rider phone is sent only for exactly one order. With several orders the first
            // order's rider might not be the one meant, so an empty string is sent.
            customData.putString("riderPhone", (orders != null && orders.size() == 1 && distribution != null)
                    ? distribution.getRiderPhone() : "");
            customData.putString("ownerPhone", snapShot == null ? "" : snapShot.getPhone());
            customData.putString("riderUrl", distribution == null ? "" : distribution.getRiderPageUrl());
            int status = order == null ? 0 : order.getStatusCodeV2();
            // shopStatus is 1 when the delivery state is "fetch", or the status is -1 or 9. For
            // example, status 9 with no distribution gives 1, and status 3 with state "deliver"
            // gives 0.
            customData.putInt("shopStatus", ("fetch".equals(distribution == null ? null : distribution.getState())
                    || status == -1 || status == 9) ? 1 : 0);
            customData.putInt("riderStatus", 0);
            // This dereference has no null check, unlike the businessData checks further down.
            customData.putString("lbehavor_biztype", businessData.getLbeHavorBizType());
            customData.putString("chat_type", chat_type);
            customData.putBoolean("is_show_phone", isShowPhone);
            customData.putBoolean("is_fold_banner", isPreFoldBanner);
            customData.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(customData);
            // Each member whose id starts with "30" overwrites "ownerId", so the last such member
            // in list order wins. If none match, no "ownerId" is sent.
            for (EIMGroupMember member : eimConversation.getEimGroupMembers()) {
                if (member != null && !TextUtils.isEmpty(member.getId())
                        && member.getId().startsWith("30")) {
                    customData.putString("ownerId", member.getId());
                }
            }
            // The shop banner is built only when shopIcon, shopName and realPrice are all
            // non-empty. A value that is not a String fails the cast and aborts the whole launch
            // through the catch.
            JSONObject jsonObject = JSONObject.parseObject(shopInfo);
            ShopInfoBean shopInfoBean = (jsonObject != null && StringUtils2.isNotEmpty((String) jsonObject.get("shopIcon")) && StringUtils2.isNotEmpty((String) jsonObject.get("shopName")) && StringUtils2.isNotEmpty((String) jsonObject.get("realPrice"))) ? ShopInfoParser.buildShopInfo(jsonObject) : null;
            EIMRoleType roleType = EIMRoleType.ELEME;
            String roleName = "顾客";
            String showName = IManager.getShowName();
            // For ids starting with "33", the role changes to CHAT_BUY_C with the "商家" label. The
            // display name also prefers the conversation title over the user's own name.
            if (!TextUtils.isEmpty(imUserId) && imUserId.startsWith("33")) {
                roleType = EIMRoleType.CHAT_BUY_C;
                roleName = "商家";
                showName = (businessData == null || TextUtils.isEmpty(businessData.conversationTitle)) ? showName : businessData.conversationTitle;
            }
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(routeRequest))
                    .setImVersion(2)
                    .setScene(scene).setChatType(chatType)
                    .setIndustryType(industryType).setLimooExt(this.getMistLimooExt())
                    .setShowAtRole(showAtRole)
                    .setRoleInfo(new EIMRoleModel(showName, showName, roleName, roleType))
                    .setConversation(imUserId, sessionId, 1)
                    .setFixedPhrases(new ArrayList<>(Arrays.asList("您好，请问我的订单还要多久送达？",
                            "请将外卖放到门口，再电话告知我，谢谢！",
                            "您好，我的收货地址准确，请按地址配送",
                            "感谢您的服务，辛苦了")))
                    .setMessagingEnable(true, "")
                    .setCustomPhrasesCount(4)
                    .setShardingKey("eosid=" + orderId)
                    .setCustomData(customData)
                    .addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON)
                    .addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON)
                    .addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON)
                    .setLMenuCallback(MenuClickHandler.class)
                    .setFixedPhrasesLoader(LMaterialListLoader.class)
                    .setExtensionBoxLoader(LMaterialListLoader.class)
                    .setToolBarDataLoader(LMaterialListLoader.class)
                    .setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class)
                    .setUserRankDataLoader(UserRankLoader.class)
                    .setPanelCallback(PanelClickCallback.class)
                    .setClassLoader(ClassLoaderAdapter.class)
                    .setMenuCallback(IMenuCallback.class)
                    .setShowPhrasePanel(false)
                    .setMistLoadAdapter(MistParseAdapter.class)
                    .setBannerViewImpl(OrderBannerView.class)
                    .setRailViewImpl(PushGuideRailView.class)
                    .setImageLoaderAdapter(ImageLoaderAdapter.class)
                    .setBitmapLoaderAdapter(BitmapLoaderAdapter.class)
                    .setMessageAdapter(MessageNoticeAdapter.class)
                    .setTrackerCallback(OrderTrackerCallback.class)
                    .setAvatarCallback(AvatarClickCallback.class)
                    .setAvatarExCallback(AvatarExClickCallback.class)
                    .setMsgCallback(MsgClickCallback.class)
                    .setIMCardOderInfo(orderInfo)
                    .setShortCutClickListener(IMShortCutClickListener.class)
                    .setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            if (businessData.isPreSale()) {
                builder.setPreSaleToolBarDataLoader(IMPreSaleToolBarLoader.class);
            }
            builder.setCommonLoader(IMCommonLoader.class);
            // 设置打电话的menu
            if (StringUtils2.isNotEmpty(customData.getString("shopPhone")) || StringUtils2.isNotEmpty(customData.getString("riderPhone"))) {
                builder.addMenuItem(0, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_phone), "电话联系", false);
                PhoneExpro(businessData);
            }
            // The shop entry (menu id 110) appears only for pre-sale chats outside the new-retail
            // industry.
            if (businessData.isPreSale()) {
                if (!businessData.isNewRetailIndustry()) {
                    builder.addMenuItem(110, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_shop), "店铺", false);
                }
            }
            // Here the explicit title is used only together with a "33"-prefixed id. For other ids
            // it is ignored in favour of businessData.conversationTitle.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(imUserId)
                    && imUserId.startsWith("33")) {
                builder.setForceShowTitle(true);
                builder.setTitle(title);
            } else if (businessData != null && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true);
                builder.setTitle(businessData.conversationTitle);
            }

            addKeyBoardMenu(context, builder);
            if (shopInfoBean != null) {
                builder.setShopInfo(shopInfoBean);
            }
            builder.setMemberStatusListener(MemberStatusListener.class);
            builder.addMenuItem(1, BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_icon_menu_service), "联系客服", true);
            builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_icon_menu_report), "投诉", true);
            // Added through addPhoneMenuItem under id 33, separate from the id-0 call menu above.
            // Both can appear together.
            if (isShowPhone) {
                builder.addPhoneMenuItem(33,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.im_icon_menu_phone),
                        "message_center_phone");
            }
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            // Unlike openIM_C2C, this path goes through startLaunch and passes chatType along.
            startLaunch(builder.build(), context, chatType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
