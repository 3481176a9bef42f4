package me.ele.im.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.RemoteSoManager;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.api.ImCardApi;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.core.engine.IMRoleEngine10;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.core.setting.AvatarClickCallback;
import me.ele.im.core.setting.BitmapLoaderAdapter;
import me.ele.im.core.setting.ClassLoaderAdapter;
import me.ele.im.core.setting.CreateConversationLoader;
import me.ele.im.core.setting.EnterConMomentLoader;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.core.setting.LMaterialListLoader;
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
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.entity.GroupInfo;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImJsonUtils;
import me.ele.im.util.ImUtils;
import me.ele.im.util.RouterReporter;
import me.ele.im.util.SceneCodes;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

/**
 * Entry point for chat routing. It drives two role engines, ELEME through imRoleEngine10 and
 * CHAT_BUY_C through imRoleEngine33, and keeps two conversation caches that live until disConnect.
 */
@Keep
public class IMEngine implements ChatManagerApi {

    /**
     * When a replacement is registered for a method's key, each method hands the call and its
     * arguments to it and returns right away, so the body below never runs.
     */
    private static transient IpChange $ipChange;


    /**
     * This is held weakly so that storing the launching context here never keeps an Activity alive
     * after it is destroyed.
     */
    private WeakReference<Context> tempContext; // 临时保存当前的上下文。
    /**
     * The value starts at -1. In this file it is only read for the login log line in
     * checkPreLogin.
     */
    private int beInitState = -1;
    /**
     * These maps are plain HashMaps, so a null orderId is a legal key and simply misses.
     */
    private final Map<String, Conversation> orderIdCacheMap = new HashMap<>();
    private final Map<String, Conversation> converIdCacheMap = new HashMap<>();
    private IMRoleEngine10 imRoleEngine10 = new IMRoleEngine10(this, EIMRoleModel.EIMRoleType.ELEME);
    private IMRoleEngine33 imRoleEngine33 = new IMRoleEngine33(this, EIMRoleModel.EIMRoleType.CHAT_BUY_C);

    /**
     * Creates a conversation through the loader and opens it with chat type 1. On failure it falls
     * back to the conversation cached for orderId. When there is no cached one, it only reports
     * and toasts.
     */
    private void extracted(EIMRoleModel.EIMRoleType type, String targetId, Context context, String orderId, String contactType, String shopUserId, String userId, String shopId, ImOrderList sellerCard, RouteRequest routeRequest){
        if (AndroidInstantRuntime.support($ipChange, "16508")) {
            $ipChange.ipc$dispatch("16508", new Object[]{this, type, targetId, context, orderId, contactType, shopUserId, userId, shopId, sellerCard, routeRequest});
            return;
        }
        final String contactKnightParam = "contactKnight";
        final String contactShopKeeperParam = "contactShopKeeper";

        new CreateConversationLoader().loadData(context, orderId, userId, "USER", shopUserId, contactType, shopId, new ResultCallback<CreateConversationLoader.CreateConversationData>() {
            @Override
            public void onSuccess(CreateConversationLoader.CreateConversationData data) {
                if (AndroidInstantRuntime.support($ipChange, "16923")) {
                    $ipChange.ipc$dispatch("16923", new Object[]{this, data});
                    return;
                }
                // Any contactType other than the two known values leaves the dialog title empty.
                String errorDialogTitle = "";
                //拼接系统正常提示字语
                if(contactKnightParam.equals(contactType)){
                    errorDialogTitle = "骑士";
                }else if(contactShopKeeperParam.equals(contactType)){
                    errorDialogTitle = "商家";
                }
                // The conversation ID used here comes from data.cidDomain, not from the caches.
                openIM(type, targetId, orderId, 1, data.cidDomain, sellerCard, context, null, null, errorDialogTitle, routeRequest);
            }

            @Override
            public void onFailure(int code, String message) {
                if (AndroidInstantRuntime.support($ipChange, "16920")) {
                    $ipChange.ipc$dispatch("16920", new Object[]{this, code, message});
                    return;
                }
                // The failure is reported before any fallback, so it is logged even when a cached
                // conversation still opens.
                RouterReporter.reportRouter(0, routeRequest, "conversationStartWithAuth is error：" + message);
                boolean isShowConver = false;
                // The fallback applies only when orderId is non-empty and the cache holds at least
                // one entry.
                if(!TextUtils.isEmpty(orderId) && orderIdCacheMap != null && !orderIdCacheMap.isEmpty()){
                    //回退到该订单缓存的会话
                    Conversation conversation = orderIdCacheMap.get(orderId);
                    if(conversation != null){
                        isShowConver = true;
                        String errorDialogTitle = "";
                        //拼接系统正常提示字语
                        if(contactKnightParam.equals(contactType)){
                            errorDialogTitle = "骑士";
                        }else if(contactShopKeeperParam.equals(contactType)){
                            errorDialogTitle = "商家";
                        }
                        //取缓存中的会话ID
                        openIM(type, targetId, orderId, 1, conversation.getConversationId(), sellerCard, context, null, null, errorDialogTitle, routeRequest);
                    }
                }
                if(!isShowConver){
                    NaiveToast.makeActivityToast("暂时无法联系对方，请稍候再试", 1500).cancel();
                }
            }
        });
    }

    /**
     * 清除会话缓存和内部数据 断开IM连接
     */
    @Override
    public void disConnect() {
        if (AndroidInstantRuntime.support($ipChange, "16497")) {
            $ipChange.ipc$dispatch("16497", new Object[]{this});
            return;
        }
        // The caches are cleared before the engines disconnect, so the next startIM cannot reuse a
        // conversation ID from the old session.
        orderIdCacheMap.clear();
        converIdCacheMap.clear();
        imRoleEngine10.disConnect();
        imRoleEngine33.disConnect();
    }

    /**
     * 注册观察者
     */
    @Override
    public void registerObserver(ImListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "16906")) {
            $ipChange.ipc$dispatch("16906", new Object[]{this, listener});
            return;
        }
        // Listeners are attached only to imRoleEngine10's observable. unregisterObserver must
        // remove them from the same one.
        imRoleEngine10.observable.addListener(listener);
    }

    @Override
    public void unregisterObserver(ImListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "16919")) {
            $ipChange.ipc$dispatch("16919", new Object[]{this, listener});
            return;
        }
        imRoleEngine10.observable.removeListener(listener);
    }

    /**
     * IM连接前的检测
     */
    private boolean checkPreLogin(){
        if (AndroidInstantRuntime.support($ipChange, "16459")) {
            return (boolean) $ipChange.ipc$dispatch("16459", new Object[]{this});
        }
        if (!RemoteSoManager.loadModule("im")) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-SoLoadInterceptor.isInitComplete: false");
            return false;
        }
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-getInitState: " + beInitState);
        if (!IManager.isEleUserLogined()) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-IManager.isEleUserLogined.return");
            return false;
        }
        return true;
    }

    @Override
    public String getShopImUser() {
        if (AndroidInstantRuntime.support($ipChange, "16636")) {
            return ((String) $ipChange.ipc$dispatch("16636", new Object[]{this}));
        }
        // Both getters return an empty string, never null, when the engine is missing.
        if (this.imRoleEngine33 == null) {
            return "";
        }
        return this.getEIMUserIdFromSuffix(this.imRoleEngine33.getShopId());
    }

    @Override
    public String getShopId() {
        if (AndroidInstantRuntime.support($ipChange, "16629")) {
            return ((String) $ipChange.ipc$dispatch("16629", new Object[]{this}));
        }
        if (this.imRoleEngine33 == null) {
            return "";
        }
        return this.imRoleEngine33.getShopId();
    }

    /**
     * Does nothing when the pre-checks fail or when the matching engine is already logged in for
     * userId. A role type that is neither ELEME nor CHAT_BUY_C connects nothing.
     */
    private void tryConnectIM(String userId, EIMRoleModel.EIMRoleType type) {
        if (AndroidInstantRuntime.support($ipChange, "16918")) {
            $ipChange.ipc$dispatch("16918", new Object[]{this, userId, type});
            return;
        }
        if (!checkPreLogin()) {
            return;
        }

        if (isElemeRole(type) && imRoleEngine10.checkLoginIM(userId)) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-imRoleEngine10.checkLoginIM().return:" + userId + ", type :" + type);
            return;
        }

        if (isChatBuyCRole(type) && imRoleEngine33.checkLoginIM(userId)) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-imRoleEngine33.checkLoginIM().return:" + userId + ", type :" + type);
            return;
        }

        if (isElemeRole(type)) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "imRoleEngine10-connect():" + userId + ", type :" + type);
            imRoleEngine10.connect(userId);
        }else if(isChatBuyCRole(type)){
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "imRoleEngine33-connect():" + userId + ", type :" + type);
            imRoleEngine33.connect(userId);
        }
    }

    /**
     * 判断是否是 ELEME 角色
     */
    private boolean isElemeRole(EIMRoleModel.EIMRoleType type) {
        if (AndroidInstantRuntime.support($ipChange, "16673")) {
            return ((boolean) $ipChange.ipc$dispatch("16673", new Object[]{this, type}));
        }
        return type == EIMRoleModel.EIMRoleType.ELEME;
    }

    private boolean isChatBuyCRole(EIMRoleModel.EIMRoleType type) {
        if (AndroidInstantRuntime.support($ipChange, "16669")) {
            return ((boolean) $ipChange.ipc$dispatch("16669", new Object[]{this, type}));
        }
        return type == EIMRoleModel.EIMRoleType.CHAT_BUY_C;
    }

    /**
     * 登录异常监测
     */
    private void printLogOnDDOut(final String userId, final EIMRoleModel.EIMRoleType roleType) {
        if (AndroidInstantRuntime.support($ipChange, "16904")) {
            $ipChange.ipc$dispatch("16904", new Object[]{this, userId, roleType});
            return;
        }
        if (IManager.isEleUserLogined()) {
            ImLog.logWithError("IMPhone", "PRO_IM_START", "-1", "当前账号登录态,但是钉钉离线态", null);
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "15916")) {
                        $ipChange.ipc$dispatch("15916", new Object[]{this});
                        return;
                    }
                    ImLog.logFormatted("IMPhone", "PRO_IM_START", "-1" , "printLogOnDDOut-tryConnectIM");

                    if(isChatBuyCRole(roleType)) {
                        imRoleEngine33.connectShop(userId, null);
                    }else {
                        tryConnectIM(userId, roleType);
                    }
                }
            }, 300);
        } else {
            ImLog.logWithError("IMPhone", "PRO_IM_START", "-1", "当前账号离线态,钉钉离线态", null);
        }
    }

    private boolean isResetOpen() {
        if (AndroidInstantRuntime.support($ipChange, "16695")) {
            return ((boolean) $ipChange.ipc$dispatch("16695", new Object[]{this}));
        }
        // The default is "1", so a missing config key counts as enabled. Any other value disables
        // it.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "reset_open", "1"));
    }

    /**
     * A cached conversation with a non-empty ID opens at once. Otherwise the ID is fetched for
     * orderId and chatType. A null or empty group ID, imPaaSVersion 0, or a failed request all
     * fall back to makePhoneIM.
     */
    private void startIM(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final int chatType, final ImOrderList sellerCard, final IMCardOderInfo cardOrderInfo, final Context context, final RouteRequest request) {

        if (AndroidInstantRuntime.support($ipChange, "16914")) {
            $ipChange.ipc$dispatch("16914", new Object[]{this, type, targetId, orderId, chatType, sellerCard, cardOrderInfo, context, request});
            return;
        }
        // Order matters here. The phone fallback is shown first, then a reconnect is attempted,
        // and the route is reported as failed. The chat is never opened on this path.
        if (!isLogin(targetId, type)) {
            // 登录异常监测
            makePhoneIM("PRO_IM_START", sellerCard, context);
            printLogOnDDOut(targetId, type);
            RouterReporter.reportRouter(0, request, "isLogin is error");
            return;
        }

        Conversation conversation = orderIdCacheMap.get(orderId);
        if (conversation != null) {

            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.orderIdCacheMap:" + conversation.getConversationId());
            // The cached path uses the order type stored on the raw conversation, not the chatType
            // argument. A missing raw conversation passes an empty string, with 1 as the fallback
            // value.
            int orderType = ImJsonUtils.parseIntOrDefault(conversation.getRawConversation() == null ? "" : conversation.getRawConversation().getOrderType(), 1);
            String conversationId = conversation.getConversationId();
            if (StringUtils2.isNotEmpty(conversationId)) {
                openIM(type, targetId, orderId, orderType, conversationId, sellerCard, context, null, cardOrderInfo, "", request);
                return;
            } else {
                // An entry whose ID is empty is evicted and the code falls through to a fresh
                // fetch, so the same bad entry is not hit again.
                orderIdCacheMap.remove(orderId);
            }

        }

        BizCallback<GroupInfo> callback = new BizCallback<GroupInfo>() {
            @Override
            public void onSuccess(Call2 call2, int statusCode, GroupInfo groupInfo) {
                handleConversation(call2, statusCode, groupInfo);
            }

            @Override
            public void onFailure(GatewayException exception) {
                if (AndroidInstantRuntime.support($ipChange, "16944")) {
                    $ipChange.ipc$dispatch("16944", new Object[]{this, exception});
                    return;
                }
                // When the exception is null, a fixed message is logged instead of dereferencing
                // it.
                ImLog.logWithError("IMPage", "PRO_IM_CONVER", "0", exception == null ? "会话ID获取失败" : exception.getMessage(), exception);
                IMEngine.this.makePhoneIM("PRO_IM_CONVER", sellerCard, context);
                RouterReporter.reportRouter(0, request, "");
            }

            public void handleConversation(Call2 call2, int statusCode, GroupInfo groupInfo) {
                if (AndroidInstantRuntime.support($ipChange, "16948")) {
                    $ipChange.ipc$dispatch("16948", new Object[]{this, call2, statusCode, groupInfo});
                    return;
                }
                // The three checks run in this order, so a null groupInfo stops before any getter
                // is called. A version of 0 counts as no data, the same as a missing group ID.
                if (groupInfo == null || StringUtils2.isEmpty(groupInfo.getGroupId()) || groupInfo.getImPaaSVersion() == 0) {
                    ImLog.logWithError("IMPage", "PRO_IM_CONVER", "-1", "conversation请求成功，但数据为空", null);
                    IMEngine.this.makePhoneIM("PRO_IM_CONVER", sellerCard, context);
                    RouterReporter.reportRouter(0, request, "");
                } else {
                    ImLog.logMessage("IMPage", "PRO_IM_CONVER");
                    String conversationId = groupInfo.getGroupId();
                    IMEngine.this.openIM(type, targetId, orderId, chatType, conversationId, sellerCard, context, null, cardOrderInfo, "", request);
                }
            }

            @Override
            public void onFinish(Call2 call2) {
                if (AndroidInstantRuntime.support($ipChange, "16947")) {
                    $ipChange.ipc$dispatch("16947", new Object[]{this, call2});
                    return;
                }
            }
        };
        callback.bind(ViewUtils5.getActivity(context));
        ImCardApi.fetchConversation(orderId, chatType, callback);

    }


    private void openIMForLS(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final String title, final String id, final String menuName, final Context context, final RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "16780")) {
            $ipChange.ipc$dispatch("16780", new Object[]{this, type, targetId, orderId, title, id, menuName, context, request});
            return;
        }
        // The route is reported as a success (1) as soon as openIMForLS_new returns. Exceptions
        // while building or starting the launch intent are caught inside it, so they still report
        // 1 here.
        if (!isLogin(targetId, type)) {
            // 登录异常监测
            makePhoneIM("PRO_IM_OPEN", null, context);
            printLogOnDDOut(targetId, type);
            RouterReporter.reportRouter(0, request, "isLogin is error");
            return;
        }

        openIMForLS_new(type, targetId, orderId, title, id, menuName, context, request);
        RouterReporter.reportRouter(1, request, "");
    }

    private void openIMForLS_new(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final String title, final String id, final String menuName, final Context context, final RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "16786")) {
            $ipChange.ipc$dispatch("16786", new Object[]{this, type, targetId, orderId, title, id, menuName, context, request});
            return;
        }
        // This is called before the intent is built, on every open.
        FetchJarvisExprimentData();
        LIMLaunchIntent.Builder builder;
        // The conversation key is targetId prefixed with the role type. The same uid is passed
        // both in the bundle and to setConversation.
        String uid = ImUtils.prefixWithRoleType(targetId, type);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putString("sessionId", orderId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", uid);
        bundle.putString("industryType", IndustryType.LIFE_SERVICE.name);
        tempContext = new WeakReference<>(context);
        // setCustomPhrasesCount(4) below matches these four entries, so both must change together.
        ArrayList<String> customPhraseList = new ArrayList<>(Arrays.asList(
                "你好啊",
                "有优惠活动吗？",
                "我想预约去门店了解",
                "我想了解下报价"));
        // A null or empty menuName falls back to "店铺" as the label of the first menu item.
        final String tips = TextUtils.isEmpty(menuName) ? "店铺":menuName;
        try {
                builder = LIMLaunchIntent.builder(getIntent(request))
                        .setImVersion(2)
                        .setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", type))
                        .setConversation(uid, orderId, 1)
                        .setMessageReceiverEnable(false)
                        .setLimooExt(getMistLimooExt())
                        .setIndustryType(IndustryType.LIFE_SERVICE.name)
                        .setFixedPhrases(customPhraseList)
                        .setMessagingEnable(true, "")
                        .addMenuItem(id, null, tips, false)
                        .setLMenuCallback(MenuClickHandler.class)
                        .setShowAtPanel(false)
                        .setPanelCallback(PanelClickCallback.class)
                        .setShowIndicators(false)
                        .setTitle(title)
                        .setScene(SceneCodes.SCENE_LIFE_SERVICE)
                        .setFixedPhrasesLoader(LMaterialListLoader.class)
                        .setExtensionBoxLoader(LMaterialListLoader.class)
                        .setToolBarDataLoader(LMaterialListLoader.class)
                        .setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class)
                        .setUserRankDataLoader(UserRankLoader.class)
                        .setForceShowTitle(true)
                        .setMistLoadAdapter(MistParseAdapter.class)
                        .setShowShortCut(false)
                        .setCustomPhrasesCount(4)
                        .addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON)
                        .addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON)
                        .addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON)
                        .setCustomData(bundle)
                        .setClassLoader(ClassLoaderAdapter.class)
                        .setMenuCallback(IMenuCallback.class)
                        .setBannerViewImpl(OrderBannerView.class)
                        .setRailViewImpl(PushGuideRailView.class)
                        .setImageLoaderAdapter(ImageLoaderAdapter.class)
                        .setBitmapLoaderAdapter(BitmapLoaderAdapter.class)
                        .setMessageAdapter(MessageNoticeAdapter.class)
                        .setTrackerCallback(OrderTrackerCallback.class)
                        .setAvatarCallback(AvatarClickCallback.class)
                        .setShortCutClickListener(IMShortCutClickListener.class)
                        .setMsgCallback(MsgClickCallback.class)
                        .setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class)
                        ;

            // The moment loader is attached only when its switch is on. Otherwise the builder
            // default applies.
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            addKeyBoardMenu(context, builder);
            // 投诉菜单项
            builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
            // Route extras are applied only when a request exists. They are set last, after every
            // other builder option.
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            // Any exception from the builder chain, resource decoding or launch is caught and only
            // printed, so no chat opens and no error reaches the caller.
            LIMLaunchIntent launchIntent = builder.build();
            startLaunchOld(launchIntent, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
