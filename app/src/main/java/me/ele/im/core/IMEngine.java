package me.ele.im.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.android.network.Call2;
import me.ele.android.network.Converter2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Response2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.im.ChatManagerApi;
import me.ele.im.ImLog;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.log.EIMLogHandler;
import me.ele.im.base.ut.EIMUTTracker;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.core.engine.IMRoleEngine10;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.core.setting.MsgClickCallback;
import me.ele.im.core.setting.PushGuideRailView;
import me.ele.im.core.sound.SoundPlayer;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.network.EIMBizParamsProvider;
import me.ele.im.uikit.network.EIMHeader;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMNetworkOptions;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImUtils;
import me.ele.log.LogUtil2;
import me.ele.message.ui.PushMessageGuideActivity;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.im.IManager;
import me.ele.im.api.ImCardApi;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.EIMAvailableState;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMOnlineConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.emoji.network.EIMEmojiResultCallBack;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.emoji.network.ILoadAction;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.base.init.EIMInitCallBack;
import me.ele.im.base.init.EIMInitError;
import me.ele.im.base.log.EIMErrorReporter;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.core.ai.AiCreateConversation;
import me.ele.im.core.setting.EmojiListLoader;
import me.ele.im.core.setting.EmojiVersionLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.core.setting.mist.MistLoader;
import me.ele.im.event.IMInitEvent;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.window.EIMAPI;
import me.ele.im.util.ImStatsReporter;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import me.ele.R;
import me.ele.base.RemoteSoManager;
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
import me.ele.im.core.setting.OrderBannerView;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.core.setting.PanelClickCallback;
import me.ele.im.core.setting.SpeechRecognizerLoader;
import me.ele.im.core.setting.UserRankLoader;
import me.ele.im.core.setting.leaveinfo.IMLeaveInfoPhoneImpl;
import me.ele.im.core.setting.shortcut.IMShortCutClickListener;
import me.ele.im.entity.GroupInfo;
import me.ele.im.limoo.activity.LIMLaunchIntent;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.util.ImJsonUtils;
import me.ele.im.util.RouterReporter;
import me.ele.im.util.SceneCodes;
import me.ele.naivetoast.NaiveToast;
import android.graphics.Bitmap;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.core.ai.EnterAiLoader;
import me.ele.im.core.setting.GroupKickoutHandler;
import me.ele.im.util.BusinessData;
import me.ele.im.util.KeyboardSwitch;
import me.ele.im.util.ImHelper;
import com.alibaba.fastjson.JSONObject;
import me.ele.foundation.Device;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.core.setting.AvatarClickHandler;
import me.ele.im.core.setting.IMCouponsToolBarLoader;
import me.ele.im.core.setting.IMFansGroupPopupCallBack;
import me.ele.im.core.setting.IMGroupActivityToolBarLoader;
import me.ele.im.core.setting.IMMembeishipToolBarLoader;
import me.ele.service.address.AddressService;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.core.ai.AIOperateLoader;
import me.ele.im.core.ai.AiFirstEnterAdapter;
import me.ele.im.core.ai.AiMenuClickHandler;
import me.ele.im.core.ai.AiToastShower;
import me.ele.im.limoo.ai.AIIMLaunchIntent;
import me.ele.im.base.EIMRoleModel.EIMRoleType;
import me.ele.im.brand.BrandNavigationCallBack;
import me.ele.im.brand.IMBrandBottomLoader;
import me.ele.im.brand.IMBrandPopupCallBack;
import me.ele.im.core.setting.AvatarExClickCallback;
import me.ele.im.core.setting.IMCToCPopUpCallBack;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.core.setting.IMPreSaleToolBarLoader;
import me.ele.im.core.setting.MemberStatusListener;
import me.ele.im.limoo.brand.BrandIMLaunchIntent;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.util.ShopInfoParser;
import android.content.Intent;
import me.ele.base.ActivityTracker;
import me.ele.im.core.setting.AnnounceCardController;
import me.ele.im.core.setting.IMCommonActionListener;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.ai.AIIMActivity;
import me.ele.im.limoo.brand.BrandIMActivity;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.uikit.ServiceNotConnectException;
import me.ele.util.SimpleActivityLifecycleCallbacks;

@Keep
public class IMEngine implements ChatManagerApi {

    /**
     * Dispatcher read at the top of most methods: when AndroidInstantRuntime.support accepts the
     * method's key, the arguments (the receiver first, except in the static getJson) are handed to
     * ipc$dispatch, its result is returned and the body below is skipped. When support is false
     * the body runs as written. Each anonymous class below declares its own $ipChange used in the
     * same way.
     */
    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * Module and tag handed to LogUtil2.log by the SDK log handler that initSetting installs, so
     * every forwarded SDK log line is filed under this pair.
     */
    protected static final String TAG = "IMEngine20";
    protected static final String MODULE = "Promotion";

    /**
     * Assigned by init before initNewManager runs; initNewManager passes this.appContext to
     * EIMManager.init and MistLoader.registerLoader, so the assignment has to come first or those
     * calls receive null.
     */
    private Context appContext;
    /**
     * Routing table from an industry key to the conversation types that open through the Lmagex
     * launch path. initLimooSwitch refills it from EConfig; with the default value FANS_TAKEOUT
     * lists fans and vip, and TAKEOUT lists oBrandService. openIM passes it to
     * ImGroupUtils.isCardIdInMap together with a key and the current chat_type to choose between
     * the New open methods and the classic ones.
     */
    private final HashMap<String, List<String>> openLmagexConvTypeList = new HashMap<>();

    /**
     * Result of SDK start-up as written by the EIMInitCallBack in initNewManager: -1 until a
     * callback arrives, 1 after onSuccess, 0 after onFailed. refreshConversations does nothing but
     * log and count an error unless the value is 1, and checkPreLogin writes it to the log.
     */
    private int beInitState = -1;

    /**
     * Returns beInitState unchanged, so callers can tell not answered yet (-1) from failed (0) and
     * ready (1).
     */
    @Override
    public int getInitState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16594")) {
            return ((Integer) ipChange.ipc$dispatch("16594", new Object[]{this})).intValue();
        }
        return beInitState;
    }

    /**
     * Registers the listener on the ELEME engine's conversationListener holder. If that engine has
     * no holder at this moment nothing is stored, so the listener gets no unread-count changes
     * from this call.
     */
    @Override
    public void AddOnUnreadCountChanged(ConversationChangeListener conversationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16400")) {
            ipChange.ipc$dispatch("16400", new Object[]{this, conversationListener});
            return;
        }
        if (imRoleEngine10.conversationListener != null) {
            imRoleEngine10.conversationListener.addListener(conversationListener);
        }
    }

    /**
     * Mirror of AddOnUnreadCountChanged: removal goes to the same ELEME holder and does nothing
     * when that holder is null.
     */
    @Override
    public void removeOnUnreadCountChanged(ConversationChangeListener conversationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16907")) {
            ipChange.ipc$dispatch("16907", new Object[]{this, conversationListener});
            return;
        }
        if (imRoleEngine10.conversationListener != null) {
            imRoleEngine10.conversationListener.removeListener(conversationListener);
        }
    }

    /**
     * Returns the backing map itself rather than a copy, so entries a caller puts or removes
     * change the cache that startIM and extracted read.
     */
    @Override
    public Map<String, Conversation> getOrderIdCacheMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16616")) {
            return (Map) ipChange.ipc$dispatch("16616", new Object[]{this});
        }
        return orderIdCacheMap;
    }

    /**
     * Same as getOrderIdCacheMap, for the map keyed by conversation id; the returned object is the
     * live field.
     */
    @Override
    public Map<String, Conversation> getConverIdCacheMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16520")) {
            return (Map) ipChange.ipc$dispatch("16520", new Object[]{this});
        }
        return converIdCacheMap;
    }

    /**
     * Conversations keyed by order id. refreshConversations fills it on the main handler, startIM
     * reads it to skip the conversation request, extracted falls back to it when creating a
     * conversation fails, and disConnect clears it. A later conversation with the same order id
     * replaces the earlier entry, and startIM removes an entry whose conversation id is empty.
     */
    private final Map<String, Conversation> orderIdCacheMap = new HashMap<>();
    /**
     * Conversations keyed by conversation id, written in the same loop as orderIdCacheMap and
     * cleared together with it in disConnect; code outside this class reaches it through
     * getConverIdCacheMap.
     */
    private final Map<String, Conversation> converIdCacheMap = new HashMap<>();

    /**
     * Context of the last chat being opened, written by most open methods. The error reporter in
     * initNewManager reads it to start the phone fallback; because the reference is weak a
     * finished activity can still be collected, in which case get returns null and makePhoneIM
     * only shows its toast.
     */
    private WeakReference<Context> tempContext;
    /**
     * Order card from the last openNegative, openIM_C2C, openIM_New or openIM_C2CNew call, held
     * weakly like tempContext. When it is unset or cleared, the error reporter passes null to
     * makePhoneIM, which then shows the toast instead of dialing.
     */
    private WeakReference<ImOrderList> tempCard;

    /**
     * Chat type of the conversation being opened. openIM sets it before choosing a page, and the
     * tracker's disappear event, PhoneExpro and several custom-data bundles read it later, so it
     * always holds the value from the most recent openIM rather than from whatever page is on
     * screen.
     */
    private String chat_type = "";
    /**
     * Tracker handed to the SDK through setUtTracker. It reports page appear and disappear under
     * one fixed page SPM, adds the stay time and chat_type on disappear, forwards clicks and
     * exposures to ImLog, and on back-press opens the home scheme when ImUtils.isLimActivityOnly
     * returns true.
     */
    private EIMUTTracker mEIMUTTracker = new EIMUTTracker() {

        private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

        // Wall-clock time of the last appear event, subtracted on disappear to get the stay time.
        // It starts at 0, so a disappear with no earlier appear reports the seconds since the
        // epoch.
        private long lastPageAppearTime = 0;

        // Marks a page appearance: stores the current time, reports the appear with the fixed SPM
        // instead of pageSPM, and resumes the push guide bar through PushGuideRailView.
        @Override
        public void trackPVForPageAppearDonotSkip(Activity activity, String pageName, String pageSPM, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16931")) {
                ipChange.ipc$dispatch("16931", new Object[]{this, activity, pageName, pageSPM, properties});
                return;
            }
            lastPageAppearTime = System.currentTimeMillis();
            UTTrackerUtil.pageAppear(activity, "a2ogi.bx24059");
            PushGuideRailView.resumeGuideBar();
        }

        @Override
        public void trackPVForPageDisappear(Activity activity, String pageName, String pageSPM, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16932")) {
                ipChange.ipc$dispatch("16932", new Object[]{this, activity, pageName, pageSPM, properties});
                return;
            }
            // Stay time in whole seconds, truncated by the integer division and cast: appearing at
            // 10,000 ms and disappearing at 73,500 ms gives 63500 / 1000 = 63, stored as the text
            // 63. properties has to be a non-null, writable map because two keys are put into it
            // here.
            properties.put("limoo_stay_interval", "" + (int) ((System.currentTimeMillis() - lastPageAppearTime) / 1000));
            properties.put("chat_type", chat_type);
            UTTrackerUtil.updatePageProperties(activity, properties);
            // The properties are written to the page first, then the page is closed with the same
            // fixed SPM used on appear.
            UTTrackerUtil.pageDisappear(activity, "a2ogi.bx24059");
        }

        // After a 1000 ms delay on the UI handler, starts PushMessageGuideActivity for the
        // captured activity with the argument 2. The delay runs even if the activity finishes in
        // the meantime, and any throwable from start is printed rather than thrown on the UI
        // thread.
        @Override
        public void skipPage(final Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16924")) {
                ipChange.ipc$dispatch("16924", new Object[]{this, activity});
                return;
            }
            MainHandler2.UiHandler.postDelayed(new Runnable() {

                private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void run() {
                    com.android.alibaba.ip.runtime.IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "16044")) {
                        ipChange1.ipc$dispatch("16044", new Object[]{this});
                        return;
                    }
                    try {
                        PushMessageGuideActivity.start(activity, 2);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }, 1000);
        }

        @Override
        public void trackBackPressed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16927")) {
                ipChange.ipc$dispatch("16927", new Object[]{this, activity});
                return;
            }
            // Only when ImUtils.isLimActivityOnly returns true does a back-press dispatch the home
            // scheme through SchemeDispatcher with the application context.
            if (ImUtils.isLimActivityOnly()) {
                SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://home");
            }
        }

        // Clicks go to ImLog.trackClickSpm and exposures, in the next method, to
        // ImLog.trackCustomHit, with page name, SPM, control and properties passed through
        // unchanged.
        @Override
        public void trackClickEvent(View view, String pageName, String eSpm, String eControl, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16928")) {
                ipChange.ipc$dispatch("16928", new Object[]{this, view, pageName, eSpm, eControl, properties});
            } else {
                ImLog.trackClickSpm(pageName, eSpm, eControl, properties);
            }
        }

        @Override
        public void trackExposureView(View view, String pageName, String eSpm, String eControl, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16929")) {
                ipChange.ipc$dispatch("16929", new Object[]{this, view, pageName, eSpm, eControl, properties});
            } else {
                ImLog.trackCustomHit(pageName, eSpm, eControl, properties);
            }
        }

        @Override
        public void startExposureTrack(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16926")) {
                ipChange.ipc$dispatch("16926", new Object[]{this, activity});
                return;
            }
        }

        @Override
        public void trackPVForPageAppear(Activity activity, String pageName, String pageSPM, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16930")) {
                ipChange.ipc$dispatch("16930", new Object[]{this, activity, pageName, pageSPM, properties});
                return;
            }
        }

        @Override
        public void trackStage(Activity activity, TraceStage traceStage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16933")) {
                ipChange.ipc$dispatch("16933", new Object[]{this, activity, traceStage});
                return;
            }
        }
    };

    /**
     * Engine for the ELEME role. It owns the conversationListener and observable used by the
     * unread and observer methods and handles login checks and connect for that role; it is
     * constructed with this IMEngine here but only initialised when init calls
     * imRoleEngine10.init.
     */
    private IMRoleEngine10 imRoleEngine10 = new IMRoleEngine10(this, EIMRoleModel.EIMRoleType.ELEME);
    /**
     * Engine for the CHAT_BUY_C role, used by connectShop, getShopId, the delayed second connect
     * and the chat-buy reconnect; like the ELEME engine it is built here and initialised at the
     * end of init.
     */
    private IMRoleEngine33 imRoleEngine33 = new IMRoleEngine33(this, EIMRoleModel.EIMRoleType.CHAT_BUY_C);

    /**
     * Starts the IM stack in a fixed order: store the context, register SDK providers, load
     * feature switches, start EIMManager, give SoundPlayer the context, register app lifecycle
     * callbacks with an AppStateCallBack, and initialise both role engines last. The start-up
     * result is not returned here; it arrives through the init callback that sets beInitState.
     */
    @Override
    public void init(final Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16643")) {
            ipChange.ipc$dispatch("16643", new Object[]{this, appContext});
            return;
        }
        this.appContext = appContext;
        // Providers are registered on EIMServiceProvider before initNewManager calls
        // EIMManager.init, so they are already in place when the SDK starts.
        initSetting();
        // Switches are loaded before EIMManager.init as well; initLimooSwitch also rebuilds
        // openLmagexConvTypeList, which openIM reads when routing.
        initLimooSwitch(appContext);
        initNewManager();
        SoundPlayer.getInstance().setContext(appContext);
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new AppStateCallBack());
        // Role engines are initialised after EIMManager.init has been called, the last step of
        // init.
        imRoleEngine10.init(appContext);
        imRoleEngine33.init(appContext);
    }

    /**
     * Copies start-up switches into LimooSwitchManager. Each Orange or EConfig value is compared
     * with the text 1, so only an exact 1 turns a switch on and a missing key falls back to the
     * default given in the call; for example im_ban_video_switch defaults to 0, leaving
     * Ban_video_switch off, while im_user_rank_switch defaults to 1.
     */
    private void initLimooSwitch(Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16655")) {
            ipChange.ipc$dispatch("16655", new Object[]{this, appContext});
            return;
        }
        // Photo sliding is switched on unconditionally, with no config key behind it.
        LimooSwitchManager.getInstance().setSwitchValue("Photo_slide", true);
        String porchVideo = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_ban_video_switch", "0");
        LimooSwitchManager.getInstance().setSwitchValue("Ban_video_switch", "1".equals(porchVideo));
        String speechRecognize = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_speech_recognize_switch", "1");
        boolean speechRecognizeSwitch = "1".equals(speechRecognize);
        LimooSwitchManager.setSpeechRecognizeValue(speechRecognizeSwitch);
        boolean userRankSwitch = "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_user_rank_switch", "1"));
        LimooSwitchManager.setUserRankValue(userRankSwitch);
        String OpenNewExtension = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_open_new_extension", "1");
        LimooSwitchManager.getInstance().setSwitchValue("open_new_Extension", "1".equals(OpenNewExtension));
        LimooSwitchManager.setOrderListValue(
                "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_is_show_orderlist_popup", "1")));
        String openBrandAccout = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_open_brand_accout", "1");
        LimooSwitchManager.getInstance().setSwitchValue("open_brand_account", "1".equals(openBrandAccout));

        // Stored as a raw string, not a boolean; when the key is absent the stored value is the
        // four-letter text null, not a Java null.
        String openMessageCenterChat = EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "withdraw_type", "null");
        LimooSwitchManager.getInstance().setSwitchString("open_message_center_chat", openMessageCenterChat);

        LimooSwitchManager.setOpenFolededMessage(
                "1".equals(EConfig.instance().getConfig("eleme_im_common_config", "foldMessagesEnable", "1")));
        LimooSwitchManager.setOpenMistTestTool(
                "1".equals(EConfig.instance().getConfig("eleme_im_common_config", "messageUploadTool", "1")));
        // The Mist test tool environment follows whether the app is debuggable, independent of the
        // messageUploadTool switch set just above.
        LimooSwitchManager.setMistTestToolEnv(AppUtils2.isDebuggable(appContext));
        // Passed through as a string with default 1; no parsing happens in this method.
        LimooSwitchManager
                .setFoldedMessageFirstScreenNumNum(EConfig.instance().getConfig("eleme_im_common_config", "folded_message_first_screen_num", "1"));
        // Cleared before refill, so calling initLimooSwitch again replaces the routing table
        // instead of merging into it. The default JSON yields FANS_TAKEOUT with fans and vip, and
        // TAKEOUT with oBrandService.
        openLmagexConvTypeList.clear();
        HashMap<String, List<String>> map = ImGroupUtils.parseExtensionMap(
                EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "new_lmagex_conversation_filters",
                        "{\"FANS_TAKEOUT\":[\"fans\",\"vip\"],\"TAKEOUT\":[\"oBrandService\"]}"));
        // Only a non-empty parse result is copied in; an empty one leaves the table empty, so
        // every isCardIdInMap lookup in openIM then runs against no entries.
        if (map.size() > 0) {
            openLmagexConvTypeList.putAll(map);
        }
    }

    /**
     * Installs the SDK's outward hooks on LIMRouter and EIMServiceProvider: scheme navigation,
     * logging, message click handling, common header and config lookup, and the HTTP transport.
     * None of these hooks reads or writes fields of this instance; they only call app-wide
     * services.
     */
    private void initSetting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16662")) {
            ipChange.ipc$dispatch("16662", new Object[]{this});
            return;
        }
        // Every SDK navigation request is passed to SchemeDispatcher with its context and url; the
        // extra map argument is not forwarded.
        LIMRouter.setNavRouterInterface(new LIMRouter.NavRouterInterface() {

            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void excuteScheme(Context context, String url, Map map) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16217")) {
                    ipChange1.ipc$dispatch("16217", new Object[]{this, context, url, map});
                    return;
                }
                SchemeDispatcher.dispatchUrl(context, url);
            }
        });
        EIMServiceProvider.getInstance().setLogHandler(new EIMLogHandler() {

            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void onLog(int logLevel, String message) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16118")) {
                    ipChange1.ipc$dispatch("16118", new Object[]{this, Integer.valueOf(logLevel), message});
                    return;
                }
                // Every message is written at level 3 whatever logLevel the SDK passes, under
                // MODULE and TAG.
                LogUtil2.log(MODULE, TAG, 3, message);
            }

            @Override
            public int minLogLevel() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16112")) {
                    return ((Integer) ipChange1.ipc$dispatch("16112", new Object[]{this})).intValue();
                }
                // Tells the SDK that 3 is the minimum level for messages handed to onLog.
                return 3;
            }
        });
        EIMServiceProvider.getInstance().setMsgCallback(new MsgClickCallback());
        EIMServiceProvider.getInstance().setBizParamsProvider(new EIMBizParamsProvider() {

            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @NonNull
            @Override
            public EIMHeader getCommonHttpHeader() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16299")) {
                    return (EIMHeader) ipChange1.ipc$dispatch("16299", new Object[]{this});
                }
                // The common header carries the literal app name ELEME and the running app's
                // version name read from the application context.
                return new EIMHeader("ELEME", AppUtils2.getVersionName(Application.getApplicationContext()));
            }

            @Override
            public String getConfig(String key) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16303")) {
                    return (String) ipChange1.ipc$dispatch("16303", new Object[]{this, key});
                }
                // One key is answered from the android_ele_im_config namespace with default 0;
                // every other key is looked up in the EIMSDK namespace with an empty default, so
                // unknown keys come back as an empty string.
                if ("im_use_old_process_judge".equals(key)) {
                    return OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_use_old_process_judge", "0");
                }
                return OrangeConfig.getInstance().getConfig("EIMSDK", key, "");
            }

            @Override
            public Object getBizInfo(String key) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16292")) {
                    return ipChange1.ipc$dispatch("16292", new Object[]{this, key});
                }
                // No business info is supplied: every key gets null.
                return null;
            }
        });
        // Carries SDK HTTP calls over the app's gateway client: build a request from the SDK
        // options, copy headers, enqueue it, and map the gateway outcome back to the SDK's
        // ResponseCallback as onResponse or onFail.
        EIMServiceProvider.getInstance().setHttpService(new EIMHttpService() {

            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void sendRequest(EIMNetworkOptions options, final ResponseCallback callback) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16196")) {
                    ipChange1.ipc$dispatch("16196", new Object[]{this, options, callback});
                    return;
                }
                // The converter returns the Response2 unchanged, so the BizCallback below receives
                // the raw response object and reads its body and headers itself.
                GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("")
                        .setUrl2(HttpUrl2.parse(options.getUrl())).setConverter2(new Converter2<Response2, Object>() {

                            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

                            @Nullable
                            @Override
                            public Object convert(Response2 response) throws IOException {
                                IpChange ipChange11 = $ipChange;
                                return AndroidInstantRuntime.support(ipChange11, "16938") ? ipChange11.ipc$dispatch("16938", new Object[]{this, response}) : response;
                            }
                        }).build4();
                // Copies headers value by value: a null value list is skipped, empty strings are
                // dropped and each remaining value is added as its own entry. For X mapped to [a,
                // empty, b] the request carries X: a and X: b.
                Headers2.Builder builder = new Headers2.Builder();
                if (options.getHeaders() != null) {
                    for (Map.Entry<String, List<String>> entry : options.getHeaders().entrySet()) {
                        if (entry.getValue() != null) {
                            for (String s : entry.getValue()) {
                                if (!TextUtils.isEmpty(s)) {
                                    builder.add(entry.getKey(), s);
                                }
                            }
                        }
                    }
                }
                request.setHeaders(builder.build());

                // Enqueued asynchronously; success and failure both come back through this
                // BizCallback and are translated for the SDK callback.
                NetService.createPizzaClient(BaseApplication.get()).createCall(request, Response2.class).enqueue(new BizCallback() {

                    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

                    @Override
                    public void onSuccess(Call2 call, int code, Object response) {
                        // The cast holds because the converter above passes the Response2 through
                        // untouched.
                        handleResponse(call, code, (Response2) response);
                    }

                    public void handleResponse(Call2 call, int code, Response2 response) {
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "16081")) {
                            ipChange11.ipc$dispatch("16081", new Object[]{this, call, Integer.valueOf(code), response});
                            return;
                        }
                        // A response needs a non-null body object to count as success; otherwise
                        // the failure path runs with a BUSINESS gateway error.
                        if (response != null && response.getResponseBody() != null) {
                            try {
                                String contentStr = response.getBody();
                                // The body string is turned back into bytes with getBytes, which
                                // uses the platform default charset (UTF-8 on Android), and handed
                                // over with the status code and the headers as a multimap.
                                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(contentStr.getBytes());
                                callback.onResponse(code, byteArrayInputStream, response.getHeaders().toMultimap());
                            } catch (Exception e) {
                                // Any exception in this block also leads to onFailure with a
                                // BUSINESS error, so the SDK is told through onFail.
                                onFailure(new GatewayException("response is null, " + response, ErrorType.BUSINESS));
                            }
                        } else {
                            onFailure(new GatewayException("response is null, " + response, ErrorType.BUSINESS));
                        }
                    }

                    @Override
                    public void onFailure(GatewayException e) {
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "16061")) {
                            ipChange11.ipc$dispatch("16061", new Object[]{this, e});
                        } else {
                            // The SDK receives the gateway error code as a decimal string and the
                            // exception's toString as the message.
                            callback.onFail(e.getCode() + "", e.toString());

                        }
                    }

                    @Override
                    public void onFinish(Call2 call) {
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "16070")) {
                            ipChange11.ipc$dispatch("16070", new Object[]{this, call});
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts EIMManager with a config built from build flags and Orange values, wires in the
     * tracker and error reporter, and records the outcome through the init callback. After the
     * init call it turns copy and recall on, installs the emoji request hook and registers the
     * Mist loader.
     */
    private void initNewManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16659")) {
            ipChange.ipc$dispatch("16659", new Object[]{this});
            return;
        }
        // Taken before EIMManager.init so both callbacks can report the elapsed milliseconds to
        // ImStatsReporter.
        final long startTime = System.currentTimeMillis();
        // Environment choice: a production build gets ONLINE, otherwise an isPpe build gets
        // PRERELEASE, and anything else DEBUG. Further down the chain, debug mode is enabled
        // exactly for isPpe builds and message caching and its time come from getGroupCacheOrange
        // and getGroupCacheTimeOrange.
        EIMManager.init(this.appContext, new EIMConfig.Builder().setAppKey("YOUR_APP_KEY").setIMEnv(AppUtils2.isProduction() ? EIMClient.EIMEnv.ONLINE : AppUtils2.isPpe() ? EIMClient.EIMEnv.PRERELEASE : EIMClient.EIMEnv.DEBUG).setIndustryType(IndustryType.TAKEOUT).setAppNameType(AppNameType.ELEME).setMsgLongClickWindowEnable(true).setOnlineConfig(new EIMOnlineConfig() {
            private static transient IpChange $ipChange;

            @Override
            public EIMAvailableState useIMVersion() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16934")) {
                    return (EIMAvailableState) ipChange.ipc$dispatch("16934", new Object[]{this});
                }
                // IM2 is returned in every case; no config lookup stands behind this choice.
                return EIMAvailableState.IM2;
            }
        }).setUtTracker("a2ogi", this.mEIMUTTracker).setErrorReporter(new EIMErrorReporter() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16935")) {
                    ipChange.ipc$dispatch("16935", new Object[]{this, error});
                    return;
                }
                // Plain errors go through onException with a null throwable, so both paths share
                // the phone fallback and the log call.
                onException(error, null);
            }

            @Override
            public void onException(String error, Throwable e) {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "16936")) {
                    ipChange.ipc$dispatch("16936", new Object[]{this, error, e});
                    return;
                }
                // For these three error codes the reporter starts the phone fallback with the last
                // card and context kept by the open methods; any other code is only logged. If
                // either weak reference is unset or cleared, makePhoneIM receives null and shows
                // the toast.
                if ("enter_conv2_fail".equals(error) || "LoadConvFail".equals(error) || "LoadConvMemberFail".equals(error)) {
                    makePhoneIM("PRO_IM_SDK_REPORT", tempCard == null ? null : tempCard.get(), tempContext != null ? tempContext.get() : null);
                }
                ImLog.logFormattedWithThrowable("IMSDK", "PRO_IM_SDK_REPORT", e, error);
            }
        }).setDebugEable(AppUtils2.isPpe()).setOpenMessageCache(getGroupCacheOrange()).setMessageCacheTime(getGroupCacheTimeOrange()).setBrandColor("#FF6200").build(), new EIMInitCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16954")) {
                    ipChange.ipc$dispatch("16954", new Object[]{this});
                    return;
                }
                // State becomes 1 before the event is posted, so a subscriber reacting to
                // IMInitEvent already sees getInitState return 1.
                beInitState = 1;
                ImStatsReporter.reportInitResult(beInitState, System.currentTimeMillis() - startTime, -1, "");
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.Success");
                sendInitEvent(1, "");
            }

            @Override
            public void onFailed(EIMInitError eimInitError) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16951")) {
                    ipChange.ipc$dispatch("16951", new Object[]{this, eimInitError});
                    return;
                }
                beInitState = 0;
                // With a null error the report uses code -1 and an empty reason; otherwise the
                // SDK's code and reason are passed on.
                ImStatsReporter.reportInitResult(beInitState, System.currentTimeMillis() - startTime, eimInitError != null ? eimInitError.code : -1, eimInitError != null ? eimInitError.reason : "");
                if (eimInitError != null) {
                    // The event message joins reason and extraInfo with a colon, so reason r and
                    // extraInfo x give r:x; a null error posts the fixed text in the else branch
                    // instead.
                    sendInitEvent(0, eimInitError.reason + ":" + eimInitError.extraInfo);
                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.error.reason:" + eimInitError.reason);
                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.error.extraInfo:" + eimInitError.extraInfo);

                    try {
                        // The map is an anonymous HashMap subclass filled in its initializer; an
                        // exception from the reporting call is printed and does not affect the
                        // event already posted.
                        Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                            {
                                put("reason", eimInitError.reason);
                                put("extraInfo", eimInitError.extraInfo);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sendInitEvent(0, "init error reason null");
                }
            }
        });
        // Copy and recall are switched on after the init call; FetchJarvisExprimentData turns
        // recall on again before each chat, and openChatBuy turns it off for its own page.
        EIMAPI.COPY.switchOn(true);
        EIMAPI.RECALL.switchOn(true);

        // The emoji request hook is installed here, ahead of checkEmojiAndTryLoad calling
        // EmojiLoader.load when openIM runs.
        initEmojiLoader();
        MistLoader.registerLoader(this.appContext);
    }

    /**
     * Wraps the result in an IMInitEvent and posts it on the app's default event bus; the init
     * callback passes 1 for success and 0 for failure.
     */
    private void sendInitEvent(int type, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16908")) {
            ipChange.ipc$dispatch("16908", new Object[]{this, Integer.valueOf(type), msg});
            return;
        }
        IMInitEvent event = new IMInitEvent(type, msg);
        EventBusWrapper.getDefault().post(event);
    }

    /**
     * Routes the emoji loader's network requests to the app's own loaders: a url containing
     * getEmojiVersion goes to EmojiVersionLoader, any other url to EmojiListLoader, each with its
     * own fixed API name.
     */
    private void initEmojiLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16650")) {
            ipChange.ipc$dispatch("16650", new Object[]{this});
            return;
        }
        EmojiLoader.INT().setLoadEmojiCallBack(new ILoadAction() {
            private static transient IpChange $ipChange;

            @Override
            public void doAction(String url, RequestEmojiBody body, EIMEmojiResultCallBack callBack) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16168")) {
                    ipChange.ipc$dispatch("16168", new Object[]{this, url, body, callBack});
                } else if (!TextUtils.isEmpty(url) && body != null && callBack != null) {
                    if (url.contains("getEmojiVersion")) {
                        EmojiVersionLoader.loadEmojiVersion("mtop.alsc.impaas.getEmojiVersionNew", body, callBack);
                    } else {
                        EmojiListLoader.load("mtop.alsc.impaas.getEmojiDataNew", body, callBack);

                    }
                }
            }
        });
    }

    /**
     * Checks login for the signed-in account's user id through the ELEME engine; getElemeUserId
     * gives an empty string when no AccountFacade is available.
     */
    @Override
    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16680")) {
            return ((Boolean) ipChange.ipc$dispatch("16680", new Object[]{this})).booleanValue();
        } else {
            String elemeUserId = getElemeUserId();

            return imRoleEngine10.isLogin(elemeUserId);
        }
    }

    /**
     * Builds the role-prefixed IM user id from cuid and the role with ImUtils.prefixWithRoleType
     * and asks EIMClient whether that id is logged in. startIM, openIM and openIMForLS all gate on
     * this check.
     */
    @Override
    public boolean isLogin(String cuid, EIMRoleModel.EIMRoleType eimRoleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16683")) {
            return ((Boolean) ipChange.ipc$dispatch("16683", new Object[]{this, cuid, eimRoleType})).booleanValue();
        }
        String userId = ImUtils.prefixWithRoleType(cuid, eimRoleType);

        return EIMClient.isLogin(userId);
    }

    /**
     * Connects both roles for the current account: ELEME at once and CHAT_BUY_C from a delayed
     * main-handler task. Both go through tryConnectIM, so each is skipped on its own when
     * preconditions fail or that role is already logged in.
     */
    @Override
    public void connect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16468")) {
            ipChange.ipc$dispatch("16468", new Object[]{this});
            return;
        }
        // Read once and captured, so the delayed chat-buy connect uses the same id even if the
        // account changes within that second.
        final String userId = getElemeUserId();

        tryConnectIM(userId, EIMRoleModel.EIMRoleType.ELEME);

        // The chat-buy role connects one second after the main role.
        MainHandler2.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16157")) {
                    ipChange.ipc$dispatch("16157", new Object[]{this});
                    return;
                }
                tryConnectIM(userId, EIMRoleModel.EIMRoleType.CHAT_BUY_C);
            }
        }, 1000L);
    }

    /**
     * Passes straight to the ELEME engine's connectEleme with the caller's callback and
     * first-start flag.
     */
    @Override
    public void connectEleme(String userId, EIMRequestCallback<Integer> iCallback, boolean firstStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16476")) {
            ipChange.ipc$dispatch("16476", new Object[]{this, userId, iCallback, Boolean.valueOf(firstStart)});
        } else {
            imRoleEngine10.connectEleme(userId, iCallback, firstStart);
        }
    }

    /**
     * Passes straight to the CHAT_BUY_C engine's connectShop; unlike connect, neither
     * checkPreLogin nor a delay is applied.
     */
    @Override
    public void connectShop(String userId, EIMRequestCallback<Integer> iCallback, boolean firstStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16485")) {
            ipChange.ipc$dispatch("16485", new Object[]{this, userId, iCallback, Boolean.valueOf(firstStart)});
        } else {
            imRoleEngine33.connectShop(userId, iCallback, firstStart);
        }
    }

    /**
     * Reloads the conversation list for userId into both caches and, for ids starting with 10,
     * notifies the ELEME observers. It first needs beInitState to be 1 and EIMClient to report
     * userId as logged in; either failure is logged, counted under LoadConvListFail, and nothing
     * is fetched.
     */
    @Override
    public void refreshConversations(final String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16905")) {
            ipChange.ipc$dispatch("16905", new Object[]{this, userId});
        } else if (this.beInitState != 1) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.refreshConversations return: " + this.beInitState);

            try {
                Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                    {
                        put("msg", "refreshConversations failed");
                        put("exception", "beInitState=" + beInitState);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!EIMClient.isLogin(userId)) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.refreshConversations return: is not login");

            try {
                Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                    {
                        put("msg", "refreshConversations failed");
                        put("exception", "EIMManager.isIM2Login():false");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Requests conversations after timestamp 0; the result is re-posted to
            // MainHandler2.handler, so cache writes and observer notification both happen on that
            // handler's thread.
            EIMManager.getConversationListAfterTimestamp3(userId, 0L, new EIMCallback<List<Conversation>>() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(List<Conversation> list) {
                    handleConversations(list);
                }

                public void handleConversations(final List<Conversation> list) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16345")) {
                        ipChange.ipc$dispatch("16345", new Object[]{this, list});
                    } else {
                        MainHandler2.handler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15937")) {
                                    ipChange.ipc$dispatch("15937", new Object[]{this});
                                    return;
                                }
                                // A null or empty list leaves the caches unchanged and notifies
                                // nobody. This loop only adds or replaces entries, so a
                                // conversation missing from a newer list stays cached until
                                // disConnect or startIM removes it.
                                if (!CollectionUtils2.isCollectionEmpty(list)) {
                                    for (Conversation conversation : list) {
                                        // Null conversations are skipped, and each map gets an
                                        // entry only when its key is non-empty; a conversation
                                        // without an order id lands in converIdCacheMap alone.
                                        if (conversation != null) {
                                            String converId = conversation.getConversationId();
                                            if (StringUtils2.isNotEmpty(converId)) {
                                                converIdCacheMap.put(converId, conversation);
                                            }

                                            String orderId = conversation.getOrderId();
                                            if (StringUtils2.isNotEmpty(orderId)) {
                                                orderIdCacheMap.put(orderId, conversation);
                                            }
                                        }
                                    }
                                    // Only user ids starting with 10 push the list to the ELEME
                                    // engine's observable, the one registerObserver adds to; the
                                    // caches are filled for any id.
                                    if (userId.startsWith("10")) {
                                        imRoleEngine10.observable.notifyConversations(list);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Opens a chat for an order. With requestCard the order card is fetched first and startIM
     * receives it on success or null on failure, so the chat is attempted either way; without
     * requestCard startIM runs at once with no card.
     */
    @Override
    public void startByOrderId(EIMRoleModel.EIMRoleType type, String cuid, String orderId, int bizType, boolean requestCard, final Context context, final RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16910")) {
            ipChange.ipc$dispatch("16910", new Object[]{this, type, cuid, orderId, Integer.valueOf(bizType), Boolean.valueOf(requestCard), context, request});
            return;
        }
        // Final copies so the anonymous callback below can capture the arguments.
        final EIMRoleModel.EIMRoleType eIMRoleType = type;
        final String str = cuid;
        final String str2 = orderId;
        final int i = bizType;
        if (requestCard) {
            BizCallback<ImOrderList> bizCallback = new BizCallback<ImOrderList>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Call2 requestId, int statusCode, ImOrderList imOrderList) {
                    handleSuccess(requestId, statusCode, imOrderList);
                }

                public void handleSuccess(Call2 requestId, int statusCode, ImOrderList imOrderList) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15977")) {
                        ipChange.ipc$dispatch("15977", new Object[]{this, requestId, Integer.valueOf(statusCode), imOrderList});
                        return;
                    }
                    ImLog.logMessage("IMPage", "PRO_IM_CARD");
                    startIM(eIMRoleType, str, str2, i, imOrderList, null, context, request);
                }

                @Override
                public void onFailure(GatewayException exception) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15958")) {
                        ipChange.ipc$dispatch("15958", new Object[]{this, exception});
                        return;
                    }
                    ImLog.logWithError("IMPage", "PRO_IM_CARD", "0", exception == null ? "card\u83b7\u53d6\u5931\u8d25" : exception.getMessage(), exception);
                    startIM(eIMRoleType, str, str2, i, null, null, context, request);
                }

                @Override
                public void onFinish(Call2 call) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15969")) {
                        ipChange.ipc$dispatch("15969", new Object[]{this, call});
                    }
                }
            };
            // The callback is bound to the activity resolved from context before ImCardApi fetches
            // the card for orderId and bizType.
            bizCallback.bind(ViewUtils5.getActivity(context));
            ImCardApi.fetchCard(orderId, bizType, bizCallback);
        } else {
            startIM(type, cuid, orderId, bizType, null, null, context, request);
        }
    }

    /**
     * Order entry that fetches IMCardOderInfo for sending, passing the role, order id, cuid and
     * the signed-in account's id, then calls startIM with that info on success or null on failure.
     * Both calls pass a null ImOrderList, so a later phone fallback from this entry has no card.
     */
    @Override
    public void startByOrderId(EIMRoleModel.EIMRoleType type, String cuid, String orderId, int bizType, final Context context, final RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16911")) {
            ipChange.ipc$dispatch("16911", new Object[]{this, type, cuid, orderId, Integer.valueOf(bizType), context, request});
            return;
        }
        final EIMRoleModel.EIMRoleType eIMRoleType = type;
        final String str = cuid;
        final String str2 = orderId;
        final int i = bizType;
        BizCallback<IMCardOderInfo> bizCallback = new BizCallback<IMCardOderInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 requestId, int statusCode, IMCardOderInfo orderInfo) {
                handleSuccess(requestId, statusCode, orderInfo);
            }

            public void handleSuccess(Call2 requestId, int statusCode, IMCardOderInfo orderInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16322")) {
                    ipChange.ipc$dispatch("16322", new Object[]{this, requestId, Integer.valueOf(statusCode), orderInfo});
                    return;
                }
                startIM(eIMRoleType, str, str2, i, null, orderInfo, context, request);
            }

            @Override
            public void onFailure(GatewayException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16312")) {
                    ipChange.ipc$dispatch("16312", new Object[]{this, exception});
                    return;
                }
                startIM(eIMRoleType, str, str2, i, null, null, context, request);
            }

            @Override
            public void onFinish(Call2 call) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16318")) {
                    ipChange.ipc$dispatch("16318", new Object[]{this, call});
                }
            }
        };
        bizCallback.bind(ViewUtils5.getActivity(context));
        ImCardApi.fetchCardForSend(type, orderId, cuid, BaseApplication.getInstance(AccountFacade.class).getUserId(), bizCallback);
    }

    /**
     * Life-service entry: arguments go positionally to openIMForLS, where eleUserId arrives as
     * orderId, fromUserName as title, toUserId as the menu item id and orderId as menuName.
     */
    @Override
    public void startBySessionIdForLifeService(EIMRoleModel.EIMRoleType msgRole, String fromUserId, String eleUserId, String fromUserName, String toUserId, String orderId, Context context, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16913")) {
            ipChange.ipc$dispatch("16913", new Object[]{this, msgRole, fromUserId, eleUserId, fromUserName, toUserId, orderId, context, routeRequest});
        } else {
            openIMForLS(msgRole, fromUserId, eleUserId, fromUserName, toUserId, orderId, context, routeRequest);
        }
    }

    /**
     * Opens by a known session without the startIM lookup: openIM receives eleUserId as the
     * session id, fromUserName in the tagList slot, recSource 1, no card or order info and an
     * empty extraId.
     */
    @Override
    public void startBySessionId(EIMRoleModel.EIMRoleType msgRole, String fromUserId, String eleUserId, Context context, String fromUserName, String orderId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16912")) {
            ipChange.ipc$dispatch("16912", new Object[]{this, msgRole, fromUserId, eleUserId, context, fromUserName, orderId, routeRequest});
        } else {
            openIM(msgRole, fromUserId, orderId, 1, eleUserId, null, context, fromUserName, null, "", routeRequest);
        }
    }

    /**
     * Creates an AI conversation from sla and messageId, then enters it with the returned cid as
     * session id; messageId, stuffId and tradeId become source, channel and bizParam for
     * enterAiChat, and IManager.sAiMistData becomes ext. A null bean, an empty cid or a failure
     * opens nothing.
     */
    @Override
    public void createAiChat(String eleCuid, Context context, String sla, String messageId, String stuffId, String tradeId, RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16493")) {
            ipChange.ipc$dispatch("16493", new Object[]{this, eleCuid, context, sla, messageId, stuffId, tradeId, request});
            return;
        }
        new AiCreateConversation().loadData(context, sla, messageId, new ResultCallback<AiCreateConversation.CreateAiCovData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(AiCreateConversation.CreateAiCovData bean) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16146")) {
                    ipChange.ipc$dispatch("16146", new Object[]{this, bean});
                } else if (bean != null && !TextUtils.isEmpty(bean.cid)) {
                    enterAiChat(eleCuid, context, request, bean.cid, messageId, stuffId, tradeId, IManager.sAiMistData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16137")) {
                    ipChange.ipc$dispatch("16137", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
                }
            }
        });
    }

    /**
     * Hands its arguments in order to extracted with no seller card; extracted's parameter names
     * describe how each position is used.
     */
    @Override
    public void startByNewOrderId(EIMRoleModel.EIMRoleType msgRole, String fromUserId, Context context, String eleUserId, String shopName, String buyerCuid, String buyerName, String orderId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16909")) {
            ipChange.ipc$dispatch("16909", new Object[]{this, msgRole, fromUserId, context, eleUserId, shopName, buyerCuid, buyerName, orderId, routeRequest});
        } else {
            extracted(msgRole, fromUserId, context, eleUserId, shopName, buyerCuid, buyerName, orderId, null, routeRequest);
        }
    }

    /**
     * Asks the server to create or return a conversation, then opens it through openIM with
     * recSource 1. contactType picks the label passed as extraId: contactKnight gives 骑士,
     * contactShopKeeper gives 商家, anything else an empty string. On failure it reports the route
     * error and tries the cached conversation for orderId before ending with a toast.
     */
    private void extracted(EIMRoleModel.EIMRoleType type, String targetId, Context context, String orderId, String contactType, String shopUserId, String userId, String shopId, ImOrderList sellerCard, RouteRequest routeRequest){
        if (AndroidInstantRuntime.support($ipChange, "16508")) {
            $ipChange.ipc$dispatch("16508", new Object[]{this, type, targetId, context, orderId, contactType, shopUserId, userId, shopId, sellerCard, routeRequest});
            return;
        }
        final String contactKnightParam = "contactKnight";
        final String contactShopKeeperParam = "contactShopKeeper";

        // The current user is sent with the fixed role USER, together with shopUserId, contactType
        // and shopId.
        new CreateConversationLoader().loadData(context, orderId, userId, "USER", shopUserId, contactType, shopId, new ResultCallback<CreateConversationLoader.CreateConversationData>() {
            @Override
            public void onSuccess(CreateConversationLoader.CreateConversationData data) {
                if (AndroidInstantRuntime.support($ipChange, "16923")) {
                    $ipChange.ipc$dispatch("16923", new Object[]{this, data});
                    return;
                }
                String errorDialogTitle = "";
                //拼接系统正常提示字语
                if(contactKnightParam.equals(contactType)){
                    errorDialogTitle = "骑士";
                }else if(contactShopKeeperParam.equals(contactType)){
                    errorDialogTitle = "商家";
                }
                // The conversation id comes from data.cidDomain, tagList and order info are null,
                // and the label goes in as extraId, which openIM keeps as the at-role only for
                // groups that isMutiGroup accepts.
                openIM(type, targetId, orderId, 1, data.cidDomain, sellerCard, context, null, null, errorDialogTitle, routeRequest);
            }

            @Override
            public void onFailure(int code, String message) {
                if (AndroidInstantRuntime.support($ipChange, "16920")) {
                    $ipChange.ipc$dispatch("16920", new Object[]{this, code, message});
                    return;
                }
                // The route failure is reported before any fallback, so a successful fallback open
                // is still preceded by this report.
                RouterReporter.reportRouter(0, routeRequest, "conversationStartWithAuth is error：" + message);
                boolean isShowConver = false;
                // The fallback needs a non-empty orderId and a cached conversation; the cache is
                // only filled by refreshConversations, so it is empty before the first refresh and
                // after disConnect.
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
        // Caches are cleared before both engines disconnect, so a later startIM cannot open a
        // conversation cached during the previous session.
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
        // Observers are kept only by the ELEME engine; refreshConversations notifies them for ids
        // starting with 10.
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
        // RemoteSoManager must load the im module first; if that fails the connect attempt stops
        // before the app login is even checked.
        if (!RemoteSoManager.loadModule("im")) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-SoLoadInterceptor.isInitComplete: false");
            return false;
        }
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-getInitState: " + beInitState);
        // Without a logged-in app account there is nothing to connect, so the attempt stops here
        // too.
        if (!IManager.isEleUserLogined()) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_LOGIN", "tryConnectIM-IManager.isEleUserLogined.return");
            return false;
        }
        return true;
    }

    /**
     * Converts the CHAT_BUY_C engine's shop id into an EIM user id through getEIMUserIdFromSuffix;
     * an empty string comes back only when that engine is null.
     */
    @Override
    public String getShopImUser() {
        if (AndroidInstantRuntime.support($ipChange, "16636")) {
            return ((String) $ipChange.ipc$dispatch("16636", new Object[]{this}));
        }
        if (this.imRoleEngine33 == null) {
            return "";
        }
        return this.getEIMUserIdFromSuffix(this.imRoleEngine33.getShopId());
    }

    /**
     * Shop id from the CHAT_BUY_C engine, or an empty string when that engine is null.
     */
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
     * Connects one role unless checkPreLogin fails or that role's engine reports userId as already
     * logged in. A role other than ELEME or CHAT_BUY_C passes through every branch and nothing is
     * connected.
     */
    private void tryConnectIM(String userId, EIMRoleModel.EIMRoleType type) {
        if (AndroidInstantRuntime.support($ipChange, "16918")) {
            $ipChange.ipc$dispatch("16918", new Object[]{this, userId, type});
            return;
        }
        if (!checkPreLogin()) {
            return;
        }

        // A role that is already logged in returns early, so connect is not repeated for a live
        // session.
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
        // A reconnect is scheduled only while the app account is still logged in, 300 ms later on
        // the UI handler; when the account is offline the state is just logged.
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

                    // CHAT_BUY_C retries through connectShop with a null callback, which skips
                    // tryConnectIM's checks; every other role goes back through tryConnectIM,
                    // re-running checkPreLogin and the already-logged-in test.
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

    /**
     * True when the reset_open value equals 1, which is also its default.
     */
    private boolean isResetOpen() {
        if (AndroidInstantRuntime.support($ipChange, "16695")) {
            return ((boolean) $ipChange.ipc$dispatch("16695", new Object[]{this}));
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "reset_open", "1"));
    }

    /**
     * Finds the conversation for orderId and opens it. It first requires the chat user to be
     * logged in, then tries orderIdCacheMap, and only on a miss or a cached entry without a
     * conversation id asks the server. The card and order info pass through unchanged to openIM
     * and to the phone fallback.
     */
    private void startIM(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final int chatType, final ImOrderList sellerCard, final IMCardOderInfo cardOrderInfo, final Context context, final RouteRequest request) {

        if (AndroidInstantRuntime.support($ipChange, "16914")) {
            $ipChange.ipc$dispatch("16914", new Object[]{this, type, targetId, orderId, chatType, sellerCard, cardOrderInfo, context, request});
            return;
        }
        // Not logged in: try the phone fallback, log and maybe schedule a reconnect through
        // printLogOnDDOut, and report the route as failed. The chat is not opened by this call
        // even if the reconnect later succeeds.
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
            // The order type comes from the raw conversation's order type parsed with 1 as the
            // default; a missing raw conversation parses the empty string. On this cached path the
            // caller's chatType is not used.
            int orderType = ImJsonUtils.parseIntOrDefault(conversation.getRawConversation() == null ? "" : conversation.getRawConversation().getOrderType(), 1);
            String conversationId = conversation.getConversationId();
            if (StringUtils2.isNotEmpty(conversationId)) {
                openIM(type, targetId, orderId, orderType, conversationId, sellerCard, context, null, cardOrderInfo, "", request);
                return;
            } else {
                // A cached entry with an empty conversation id is removed, so the next call does
                // not hit it again, and the code falls through to the server lookup.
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
                ImLog.logWithError("IMPage", "PRO_IM_CONVER", "0", exception == null ? "会话ID获取失败" : exception.getMessage(), exception);
                IMEngine.this.makePhoneIM("PRO_IM_CONVER", sellerCard, context);
                RouterReporter.reportRouter(0, request, "");
            }

            public void handleConversation(Call2 call2, int statusCode, GroupInfo groupInfo) {
                if (AndroidInstantRuntime.support($ipChange, "16948")) {
                    $ipChange.ipc$dispatch("16948", new Object[]{this, call2, statusCode, groupInfo});
                    return;
                }
                // A successful response still counts as a failure when groupInfo is null, has no
                // group id or reports imPaaSVersion 0; all three take the phone fallback and
                // report the route as failed.
                if (groupInfo == null || StringUtils2.isEmpty(groupInfo.getGroupId()) || groupInfo.getImPaaSVersion() == 0) {
                    ImLog.logWithError("IMPage", "PRO_IM_CONVER", "-1", "conversation请求成功，但数据为空", null);
                    IMEngine.this.makePhoneIM("PRO_IM_CONVER", sellerCard, context);
                    RouterReporter.reportRouter(0, request, "");
                } else {
                    ImLog.logMessage("IMPage", "PRO_IM_CONVER");
                    String conversationId = groupInfo.getGroupId();
                    // On this path the caller's chatType is passed as recSource and the group id
                    // becomes the session id.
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
        // Bound to the activity resolved from context before fetchConversation starts for orderId
        // and chatType.
        callback.bind(ViewUtils5.getActivity(context));
        ImCardApi.fetchConversation(orderId, chatType, callback);

    }

    /**
     * Life-service open: checks login for targetId and the role first; on failure it runs the
     * phone fallback without a card, which ends in the toast, lets printLogOnDDOut decide on a
     * reconnect, and reports failure.
     */
    private void openIMForLS(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final String title, final String id, final String menuName, final Context context, final RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "16780")) {
            $ipChange.ipc$dispatch("16780", new Object[]{this, type, targetId, orderId, title, id, menuName, context, request});
            return;
        }
        if (!isLogin(targetId, type)) {
            // 登录异常监测
            makePhoneIM("PRO_IM_OPEN", null, context);
            printLogOnDDOut(targetId, type);
            RouterReporter.reportRouter(0, request, "isLogin is error");
            return;
        }

        openIMForLS_new(type, targetId, orderId, title, id, menuName, context, request);
        // Success is reported once openIMForLS_new returns.
        RouterReporter.reportRouter(1, request, "");
    }

    /**
     * Builds and launches the life-service chat page: refreshes feature switches, fills custom
     * data, configures the builder with the life-service scene and four fixed phrases, adds the
     * menu item named by id and tips plus a complaint item, and launches on the classic path.
     */
    private void openIMForLS_new(final EIMRoleModel.EIMRoleType type, String targetId, final String orderId, final String title, final String id, final String menuName, final Context context, final RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "16786")) {
            $ipChange.ipc$dispatch("16786", new Object[]{this, type, targetId, orderId, title, id, menuName, context, request});
            return;
        }
        FetchJarvisExprimentData();
        LIMLaunchIntent.Builder builder;
        // The IM user id is the role-prefixed targetId, the same form isLogin checked in
        // openIMForLS.
        String uid = ImUtils.prefixWithRoleType(targetId, type);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putString("sessionId", orderId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", uid);
        bundle.putString("industryType", IndustryType.LIFE_SERVICE.name);
        tempContext = new WeakReference<>(context);
        // Four phrases, matching the setCustomPhrasesCount(4) call on the builder.
        ArrayList<String> customPhraseList = new ArrayList<>(Arrays.asList(
                "你好啊",
                "有优惠活动吗？",
                "我想预约去门店了解",
                "我想了解下报价"));
        // An empty menuName makes the menu item show the text 店铺.
        final String tips = TextUtils.isEmpty(menuName) ? "店铺":menuName;
        try {
                // The title is forced visible, the message receiver and indicators are off,
                // shortcuts and the at panel are hidden, and gallery, camera and location panel
                // items are added; addMenuItem(id, null, tips, false) adds the menu item without
                // an icon.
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

            // Each open method adds EnterConMomentLoader only when enter_con_moment_request is 1,
            // its default.
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            addKeyBoardMenu(context, builder);
            // 投诉菜单项
            builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
            // Route extras are attached as options only when a RouteRequest was given.
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            LIMLaunchIntent launchIntent = builder.build();
            // Classic launch: startLaunchOld calls startLaunchForAB with useLmagex false.
            startLaunchOld(launchIntent, context);
        } catch (Exception e) {
            // Any exception while building or launching is printed and the method returns without
            // a page.
            e.printStackTrace();
        }
    }

    /**
     * When KeyboardSwitch is open, adds two keyboard menu items labelled 屏蔽对话 (value 1) and 开启对话
     * (value 0). When it is closed the builder gets setForbiddenInvalid(true) and no items. If
     * either icon fails to decode neither item is added, so the two appear together or not at all.
     */
    private void addKeyBoardMenu(Context context, LIMLaunchIntent.Builder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16442")) {
            if (!KeyboardSwitch.getInstance().isKeyboardOpen()) {
                builder.setForbiddenInvalid(true);
                return;
            }
            Bitmap forbidBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_menu_uncomm);
            Bitmap allowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_menu_comm);
            if (forbidBitmap != null && allowBitmap != null) {
                builder.addKeyBoadMenuItem("forbidAction_1", forbidBitmap, "屏蔽对话", "1");
                builder.addKeyBoadMenuItem("forbidAction_0", allowBitmap, "开启对话", "0");
            }
        } else {
            ipChange.ipc$dispatch("16442", new Object[]{this, context, builder});
        }
    }

    /**
     * Returns the shop member chosen by the inner loop, or an empty string when the conversation,
     * its raw conversation or its member list is null or empty, or when no member matches; members
     * 10x, 30y, 31z give 30y. openIM stores the result with IManager.setCallShopId.
     */
    private String getShopId(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16633")) {
            return (String) ipChange.ipc$dispatch("16633", new Object[]{this, conversation});
        }
        List<EIMGroupMember> eimGroupMembers = (conversation == null || conversation.getRawConversation() == null) ? null : conversation.getRawConversation().getEimGroupMembers();
        if (eimGroupMembers != null && eimGroupMembers.size() != 0) {
            // The first member whose id starts with "3" is taken as the shop
            for (EIMGroupMember member : eimGroupMembers) {
                if (member != null && !TextUtils.isEmpty(member.getId()) && member.getId().startsWith("3")) {
                    return member.getId();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Loads emoji data only when EmojiMananger has none yet, so opening chats while data is
     * present triggers no request.
     */
    public void checkEmojiAndTryLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16448")) {
            ipChange.ipc$dispatch("16448", new Object[]{this});
            return;
        }
        if (EmojiMananger.INT().isHaveData()) {
            return;
        }
        EmojiLoader.INT().load();
    }

    /**
     * Central router for opening a known session. After the login check it ensures emoji data,
     * fetches the conversation for the encoded IM user id and session id, and picks a page from
     * chat_type, group kind and business data. It reports route success as soon as a conversation
     * is found and route failure, with the phone fallback, when none is.
     */
    private void openIM(EIMRoleModel.EIMRoleType userType, String userId, String orderNum, int recSource, String sessionId, ImOrderList orderList, Context context, String tagList, IMCardOderInfo orderInfo, String extraId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16773")) {
            if (!isLogin(userId, userType)) {
                makePhoneIM("PRO_IM_OPEN", orderList, context);
                printLogOnDDOut(userId, userType);
                RouterReporter.reportRouter(0, routeRequest, "isLogin is error");
                return;
            }
            checkEmojiAndTryLoad();
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.openIM:" + sessionId);
            // ImHelper.encodeRoleId builds the id used for the lookup and passed to the open
            // methods as imUserId; the prefix checks for 33 further down run against this encoded
            // id.
            String imUserId = ImHelper.encodeRoleId(userId, userType);
            EIMManager.getConversation(imUserId, sessionId, new EIMCallback() {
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
                    // A null conversation is a route failure: it is reported with the session id
                    // and the phone fallback is tried with the given card.
                    if (conversation == null) {
                        RouterReporter.reportRouter(0, routeRequest, "getConversation is null,sessionId:" + sessionId);
                        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.LIMManager.getConversation: is null");
                        IMEngine.this.makePhoneIM("PRO_IM_OPEN", orderList, context);
                        return;
                    }
                    String promiseOrderId = "";
                    // Route success is reported before a page is chosen or launched.
                    RouterReporter.reportRouter(1, routeRequest, "");
                    // The shop member id becomes IManager's call shop id, which PhoneExpro later
                    // puts in its tracking map.
                    IManager.setCallShopId(IMEngine.this.getShopId(conversation));
                    if (conversation.getRawConversation() != null) {
                        name = conversation.getRawConversation().getName();
                    } else {
                        name = "";
                    }
                    // parseBusinessData(EIMConversation) starts from the TAKEOUT industry and only
                    // replaces it with a non-empty value, so branches below get an industry type
                    // even without business ext.
                    BusinessData businessData = IMEngine.this.parseBusinessData(conversation);
                    // chat_type starts as preSale and, when im_use_new_chat_type is 1 (the
                    // default), is replaced by the conversation's chat type with preSale as
                    // fallback. The two brand checks below read this value before any group check.
                    IMEngine.this.chat_type = "preSale";
                    if (IMEngine.this.isUseNewChatType()) {
                        IMEngine.this.chat_type = ImGroupUtils.getChatTypeOrDefault(conversation.getRawConversation(), "preSale");
                    } else {
                        IMEngine.this.chat_type = "preSale";
                    }
                    // brandService opens the brand page with the industry type from the business
                    // data.
                    if ("brandService".equals(IMEngine.this.chat_type)) {
                        IMEngine.this.openBrandAccount(imUserId, businessData.industryType, sessionId, name, context, businessData, routeRequest, IMEngine.this.chat_type, conversation.rawConversation);
                    } else if ("oBrandService".equals(IMEngine.this.chat_type)) {
                        if (ImGroupUtils.isCardIdInMap("TAKEOUT", IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                            IMEngine engine = IMEngine.this;
                            engine.openBrandAccountNew(imUserId, "TAKEOUT", sessionId, name, context, businessData, routeRequest, engine.chat_type, conversation.rawConversation);
                        }
                    } else {
                        // Extra-large groups are split into fans, share-order and plain large
                        // groups before the AI, negative and chat-buy checks, so a large group is
                        // never routed by its business data.
                        if (IMEngine.this.isLargeGroup(conversation)) {
                            if (IMEngine.this.isFansGroup(conversation)) {
                                IMEngine engine = IMEngine.this;
                                // For fans groups chat_type becomes the conversation_type remote
                                // ext and is looked up under FANS_TAKEOUT; with the default table
                                // fans and vip are listed there and select the Lmagex page.
                                engine.chat_type = engine.getConversationType(conversation);
                                if (ImGroupUtils.isCardIdInMap("FANS_TAKEOUT", IMEngine.this.chat_type, IMEngine.this.openLmagexConvTypeList)) {
                                    engine.openFansGroupNew(imUserId, context, sessionId, name, routeRequest, engine.chat_type, conversation.getRawConversation());
                                } else {
                                    engine.openFansGroup(imUserId, context, sessionId, name, routeRequest, engine.chat_type, conversation.getRawConversation());
                                }
                            } else if (IMEngine.this.isShareOrderGroup(conversation)) {
                                // Share-order groups fix chat_type to shareOrder and look it up
                                // under SHARE_TAKEOUT; the default table has no SHARE_TAKEOUT
                                // entry.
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
                            // Default path: the scene is derived from the industry type, and a
                            // shop-side IM id (starting with 33) whose scene is the default one is
                            // moved to SCENE_SHOP_SIDE.
                            String scene = SceneCodes.mapIndustryToScene(industryType);
                            if (imUserId.startsWith("33") && SceneCodes.SCENE_DEFAULT.equals(scene)) {
                                scene = SceneCodes.SCENE_SHOP_SIDE;
                            }
                            // extraId is kept as the at-role only for conversations that
                            // isMutiGroup accepts; in a two-person chat it is cleared.
                            String groupExtraId = extraId;
                            if (!TextUtils.isEmpty(groupExtraId) && !IMEngine.this.isMutiGroup(conversation.getRawConversation())) {
                                groupExtraId = "";
                            }
                            // chat_type is overwritten again, now with the business data's
                            // conversation_type.
                            IMEngine.this.chat_type = businessData.conversationType;
                            // Promise orders get an order id (the caller's orderNum, or the
                            // conversation's order id when that is empty) and no card order info;
                            // other orders keep promiseOrderId empty and pass orderInfo on.
                            if (businessData.isPromise()) {
                                promiseOrderId = IMEngine.this.getPromiseOrderId(orderNum, conversation);
                            }
                            IMCardOderInfo cardOrderInfo = businessData.isPromise() ? null : orderInfo;
                            // Greeting-card scene: the first other member's nickname becomes the
                            // page title and the business data's title, and the Lmagex page is
                            // used when the table lists chat_type under the industry type.
                            if (SceneCodes.SCENE_GREETING_CARD.equals(scene)) {
                                String greetingCardNickName = IMEngine.this.getGreetingCardNickName(conversation);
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
                                // Other scenes may be adjusted by resolvePreSaleScene, and
                                // isOnSale decides whether the banner starts folded. openIM_New
                                // receives promiseOrderId as orderId and getPromiseOrderId as
                                // cardOrderId: for a non-promise order E1, orderId is empty and
                                // cardOrderId is E1.
                                String resolvePreSaleScene = SceneCodes.resolvePreSaleScene(scene, businessData);
                                boolean isOnSale = businessData.isOnSale();
                                IMEngine engine = IMEngine.this;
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

    /**
     * Entry from the message list: source and channel are both messageList, and bizParam and ext
     * are empty.
     */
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
                // Success passes the loaded data and failure passes null; both open the page with
                // an empty title.
                IMEngine.this.openAiChat(imUserId, context, sessionId, "", routeRequest, data);
            }

            @Override
            public void onFailure(int code, String message) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16956")) {
                    ipChange2.ipc$dispatch("16956", new Object[]{this, code, message});
                    return;
                }
                IMEngine.this.openAiChat(imUserId, context, sessionId, "", routeRequest, null);
            }
        });
    }

    /**
     * Prefers the caller's orderNum; when it is empty the conversation's order id is used, and
     * with no conversation the empty orderNum comes back. An empty orderNum and a conversation
     * with order id 42 give 42.
     */
    private String getPromiseOrderId(String orderNum, Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16620")) {
            return (String) ipChange.ipc$dispatch("16620", new Object[]{this, orderNum, conversation});
        }
        if (!TextUtils.isEmpty(orderNum)) {
            return orderNum;
        }
        return conversation != null ? conversation.getOrderId() : orderNum;
    }

    /**
     * Exposure event for the phone icon, carrying the business data's biz type, the current
     * chat_type and the call shop id that openIM stored.
     */
    private void PhoneExpro(BusinessData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16419")) {
            ipChange.ipc$dispatch("16419", new Object[]{this, data});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("lbehavor_biztype", data.getLbeHavorBizType());
        map.put("chat_type", chat_type);
        map.put("shopid", IManager.getCallShopId());
        ImLog.trackCustomHit("IM", "EXPRO_IM_Phone_icon", "a2ogi.bx24059.cx164355.dx223203", map);
    }

    /**
     * Opens the chat-buy page. For CHAT_BUY_C it uses the shop-side scene, shows the business
     * data's conversation title as display name, allows sending video and titles the page with the
     * conversation name; other roles keep the default scene and get a title-bar image instead of a
     * forced title.
     */
    private void openChatBuy(String imUserId, Context context, String sessionId, String name, BusinessData data,
            EIMRoleModel.EIMRoleType type, RouteRequest routeRequest, String chatType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16731")) {
            ipChange.ipc$dispatch("16731", new Object[]{this, imUserId, context, sessionId, name, data, type, routeRequest, chatType});
            return;
        }
        FetchJarvisExprimentData();
        // Recall is switched off after FetchJarvisExprimentData, which switches it on; reversing
        // these two calls would leave recall enabled on this page.
        EIMAPI.RECALL.switchOn(false);
        UTFromTrack("", 1, sessionId);
        String conversationTitle = data.conversationTitle;
        String sceneCode = SceneCodes.SCENE_DEFAULT;
        String showName = IManager.getShowName();
        String roleName;
        if (type == EIMRoleModel.EIMRoleType.CHAT_BUY_C) {
            sceneCode = SceneCodes.SCENE_SHOP_SIDE;
            if (data != null && !TextUtils.isEmpty(data.conversationTitle)) {
                showName = data.conversationTitle;
            }
            // Overrides the Ban_send_video_switch value that FetchJarvisExprimentData has just set
            // to true, so this must stay after that call.
            LimooSwitchManager.getInstance().setSwitchValue("Ban_send_video_switch", false);
            roleName = "\u5546\u5bb6";
            conversationTitle = name;
        } else {
            roleName = "\u987e\u5ba2";
        }
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putString("sessionId", sessionId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", imUserId);
        bundle.putString("storeId", data.conversationStoreId);
        bundle.putString("sense_code", sceneCode);
        bundle.putString("industryType", data.industryType);
        bundle.putString("lbehavor_biztype", data.getLbeHavorBizType());
        bundle.putString("chat_type", chat_type);
        bundle.putString("from_source", IManager.sfromSource);
        ImGroupUtils.putCityAndLocation(bundle);
        tempContext = new WeakReference<>(context);
        try {
            // Four fixed phrases with setCustomPhrasesCount(4), an empty sharding key, shortcuts
            // shown, phrase panel and at panel hidden, and the group kick-out handler set.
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
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            // Only CHAT_BUY_C forces a title; other roles show the title-bar image.
            if (type == EIMRoleModel.EIMRoleType.CHAT_BUY_C) {
                builder.setTitle(conversationTitle).setForceShowTitle(true);
            } else {
                builder.setTitleBarImageURl("https://images.example/title-bar.png");
            }
            // Adds menu items with ids 1 and 11, then the phone item with id 22 and the key
            // new_tail_phone.
            builder.addMenuItem(1,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_service),
                    "\u8054\u7cfb\u5ba2\u670d", true);
            builder.addMenuItem(11,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report),
                    "\u6295\u8bc9", true);
            builder.addPhoneMenuItem(22,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_phone),
                    "new_tail_phone");
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            startLaunchOld(builder.build(), context);
            // The phone exposure is tracked only when the launch call returns without throwing.
            PhoneExpro(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe wrapper: a null conversation yields a BusinessData with its default fields
     * (industryType is not set to TAKEOUT on this path); otherwise the raw conversation is parsed.
     */
    private BusinessData parseBusinessData(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16902")) {
            return (BusinessData) ipChange.ipc$dispatch("16902", new Object[]{this, conversation});
        } else if (conversation == null) {
            return new BusinessData();
        } else {
            return parseBusinessData(conversation.getRawConversation());
        }
    }

    /**
     * Parses the business ext JSON into BusinessData. industryType starts as TAKEOUT and other
     * fields are filled only for keys present, so an empty ext or unparsable JSON returns the
     * TAKEOUT-only object. Input with channel limoo_new_retail and order_status 3 yields
     * NEW_RETAIL and orderStatus 3.
     */
    private BusinessData parseBusinessData(EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16903")) {
            return (BusinessData) ipChange.ipc$dispatch("16903", new Object[]{this, conversation});
        }
        BusinessData businessData = new BusinessData();
        businessData.industryType = IndustryType.TAKEOUT.name;
        if (conversation == null) {
            return businessData;
        }
        // The ext is read with an empty-string default, so a missing ext returns early.
        String businessExt = conversation.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(businessExt)) {
            return businessData;
        }
        JSONObject json = getJson(businessExt);
        if (json == null) {
            return businessData;
        }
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
            for (EIMGroupMember member : list) {
                // The emptiness test is on getId while the comparison uses getUserId against the
                // current account id; the first member whose user id differs wins. For members me
                // and shopA, with me the current user, shopA's nickname is returned.
                if (member != null && !TextUtils.isEmpty(member.getId()) && currentUserId != null && !currentUserId.equals(member.getUserId())) {
                    userName = member.getNickName();
                    return userName;
                }
            }
            return userName;
        } catch (Throwable th) {
            // Any throwable is printed and the empty name returned, so a failure here only leaves
            // the title unset.
            th.printStackTrace();
            return userName;
        }
    }

    /**
     * An explicit industryType in the JSON wins; otherwise channel limoo_new_retail maps to
     * NEW_RETAIL and limoo_life_service to LIFE_SERVICE. Anything else, including a missing
     * channel or an exception while reading, gives an empty string, which parseBusinessData treats
     * as keep TAKEOUT.
     */
    private String getIndustryType(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16573")) {
            return (String) ipChange.ipc$dispatch("16573", new Object[]{this, jsonObject});
        } else if (jsonObject == null) {
            return "";
        } else {
            try {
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

    /**
     * This and the following predicates expect a non-null Conversation; openIM calls them only
     * after its null check, and a missing raw conversation makes each return false.
     */
    private boolean isFansGroup(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16676")) {
            return ((Boolean) ipChange.ipc$dispatch("16676", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            return conversation.getRawConversation().isFansGroup();
        }
    }

    /**
     * Reads the conversation_type remote ext; a null conversation, null raw conversation or any
     * exception gives an empty string.
     */
    private String getConversationType(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16535")) {
            return (String) ipChange.ipc$dispatch("16535", new Object[]{this, conversation});
        }
        try {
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
            return conversation.getRawConversation().isExtraLargeGroup();
        }
    }

    /**
     * conversationType takes precedence and chatType is read only when it is empty: empty
     * conversationType with chatType shareOrder is true, while conversationType fans with chatType
     * shareOrder is false.
     */
    private boolean isShareOrderGroup(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16698")) {
            return ((Boolean) ipChange.ipc$dispatch("16698", new Object[]{this, conversation})).booleanValue();
        } else if (conversation.getRawConversation() == null) {
            return false;
        } else {
            EIMConversation raw = conversation.getRawConversation();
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
            return conversation.getRawConversation().getGroupType() == EIMBizGroupType.UN;
        }
    }

    /**
     * Parses with fastjson; empty input and malformed JSON both give null, the parse error being
     * printed, so callers need only a null check.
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

    /**
     * Builds the limoo ext JSON: deviceId always, coordinates only when AddressService exists and
     * getLatLng returns exactly two values. Index 0 is latitude and index 1 longitude, so {1.5,
     * 2.5} becomes latitude 1.5 and longitude 2.5.
     */
    private String getMistLimooExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16609")) {
            return (String) ipChange.ipc$dispatch("16609", new Object[]{this});
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", Device.getAppUUID());
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] xy = addressService.getLatLng();
            if (xy != null && xy.length == 2) {
                jsonObject.put("longitude", Double.valueOf(xy[1]));
                jsonObject.put("latitude", Double.valueOf(xy[0]));
            }
        }
        return jsonObject.toJSONString();
    }

    /**
     * industryType remote ext with TAKEOUT as default, also returned for a null conversation.
     */
    private String getIndustryType(EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16591")) {
            return (String) ipChange.ipc$dispatch("16591", new Object[]{this, eimConversation});
        } else if (eimConversation == null) {
            return "TAKEOUT";
        } else {
            return eimConversation.getRemoteExt("industryType", "TAKEOUT");
        }
    }

    /**
     * Classic fans-group page; orderId carries the IM user id and roleId the chat type from
     * openIM. new_at_member_switch is turned off after FetchJarvisExprimentData, which sets it
     * from config, so the order matters. request is read before any null check and must be
     * non-null.
     */
    private void openFansGroup(String orderId, Context context, String conversationId, String name, RouteRequest request, String roleId, EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16748")) {
            ipChange.ipc$dispatch("16748", new Object[]{this, orderId, context, conversationId, name, request, roleId, conversation});
            return;
        }
        FetchJarvisExprimentData();
        // Conversation type falls back to fans when the remote ext is missing.
        String conversationType = conversation.getRemoteExt("conversation_type", "fans");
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
        // storeId drops the first two characters of the owner id: owner 30123 gives 123, and
        // owners of two characters or fewer get no storeId.
        if (!TextUtils.isEmpty(ownerId) && ownerId.length() > 2) {
            customData.putString("storeId", ownerId.substring(2));
        }
        // The bundle's industry type falls back to FANS_TAKEOUT while the builder uses
        // getIndustryType, which falls back to TAKEOUT, so the two differ when the ext is missing.
        customData.putString("industryType", conversation.getRemoteExt("industryType", "FANS_TAKEOUT"));
        customData.putString("conversationType", conversationType);
        ImGroupUtils.putCityAndLocation(customData);
        this.tempContext = new WeakReference<>(context);
        try {
            // Fans scene with an empty fixed phrase list, at panel and shortcuts shown,
            // announcement, kick-out and popup callbacks, and avatar clicks handled by
            // AvatarClickHandler.
            LIMLaunchIntent.Builder intentBuilder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_FANS_GROUP).setTitle(name).setChatType(roleId).setIndustryType(industryType).setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, conversationId, 1).setLimooExt(getMistLimooExt()).setFixedPhrases(new ArrayList<>()).setMessagingEnable(true, "").setCustomPhrasesCount(4).setCustomData(customData).setShardingKey("").setShowAtPanel(true).setShowShortCut(true).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setAnnouncementCallback(AnnouncementClickCallBack.class).setShowPhrasePanel(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class);
            intentBuilder.setPopUpCallBack(IMFansGroupPopupCallBack.class);
            if (isEnterConMomentRequestOpen()) {
                intentBuilder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            // Coupon, group-activity and membership toolbars each depend on their own switch; the
            // membership toolbar also requires the conversation type vip, ignoring case.
            if (isOpenCoupon()) {
                intentBuilder.setCouponsToolBarDataLoader(IMCouponsToolBarLoader.class);
            }
            if (isOpenGroupActivity()) {
                intentBuilder.setGroupActivityToolBarDataLoader(IMGroupActivityToolBarLoader.class);
            }
            // isCloseExtension is true for 1, the default, which hides the extension icon.
            if (isCloseExtension()) {
                intentBuilder.setShowExtensionIcon(false);
            }
            if (isOpenMembershipToolBar() && "vip".equalsIgnoreCase(conversation.getConversationType())) {
                intentBuilder.setMembershipToolBarDataLoader(IMMembeishipToolBarLoader.class);
            }
            // Shop (110) and settings (111) items are added with false as the last flag, while the
            // complaint items elsewhere pass true.
            intentBuilder.addMenuItem(110, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_shop), "店铺", false);
            intentBuilder.addMenuItem(111, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_action_overflow), "设置", false);
            if (request != null) {
                intentBuilder.setOptions(request.getExtras());
            }
            // startLaunch receives the conversation type as third argument and launches on the
            // classic path.
            startLaunch(intentBuilder.build(), context, conversationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Classic share-order page built like openFansGroup but with the share-order scene, bizType as
     * industry type, conversationType fixed to shareOrder, indicators off and a complaint item.
     * request is read before any null check and must be non-null.
     */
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
        // isFansGroup is set to true in the custom data on this page as well.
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
        customData.putString("conversationType", "shareOrder");
        this.tempContext = new WeakReference<>(context);
        try {
            LIMLaunchIntent.Builder intentBuilder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_SHARE_ORDER).setTitle(name).setChatType(roleId).setIndustryType(bizType).setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, conversationId, 1).setLimooExt(getMistLimooExt()).setFixedPhrases(new ArrayList<>()).setMessagingEnable(true, "").setCustomPhrasesCount(4).setCustomData(customData).setShardingKey("").setShowAtPanel(true).setShowShortCut(true).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setAnnouncementCallback(AnnouncementClickCallBack.class).setShowPhrasePanel(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setPopUpCallBack(IMFansGroupPopupCallBack.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setShowIndicators(false);
            intentBuilder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
            if (request != null) {
                intentBuilder.setOptions(request.getExtras());
            }
            startLaunch(intentBuilder.build(), context, "shareOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This helper and the coupon, group-activity, membership and close-extension helpers below
     * each read one android_ele_im_config key and return true only for the value 1, which is the
     * default for all of them, so a missing key reads as on.
     */
    private boolean isEnterConMomentRequestOpen() {
        IpChange ipChange = $ipChange;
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

    /**
     * Reads from EConfig rather than Orange; with the default 1 openIM takes chat_type from the
     * conversation.
     */
    private boolean isUseNewChatType() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "16703") ? "1".equals(EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "im_use_new_chat_type", "1")) : ((Boolean) ipChange.ipc$dispatch("16703", new Object[]{this})).booleanValue();
    }

    private void openAiChat(String str, Context context, String str2, String str3, RouteRequest routeRequest, EnterAiLoader.EnterAiCovData enterAiCovData) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16710")) {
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
            this.tempContext = new WeakReference<>(context);
            AiFirstEnterAdapter.cachedEnterData = enterAiCovData;
            try {
                // AIIMLaunchIntent with the big-group scene, the AI operate, menu and toast
                // handlers, and AiFirstEnterAdapter as first-enter loader.
                AIIMLaunchIntent.Builder extras = AIIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(SceneCodes.SCENE_BIG_GROUP).setTitle(str3).setChatType("").setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(str, str2, 1).setLimooExt(getMistLimooExt()).setMessagingEnable(true, "").setCustomData(bundle2).setShardingKey("").setShowAtPanel(true).setShowShortCut(false).setLMenuCallback(MenuClickHandler.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setAIOperateLoader(AIOperateLoader.class).setAiMenuClick(AiMenuClickHandler.class).setAiToastShow(AiToastShower.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setFirstEnterLoader(AiFirstEnterAdapter.class).setMistLoadAdapter(MistParseAdapter.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setShortCutClickListener(IMShortCutClickListener.class);
                if (routeRequest != null) {
                    extras.setOptions(routeRequest.getExtras());
                }
                // Launches directly instead of through startLaunchForAB, so an open chat page is
                // not closed first.
                extras.build().launch(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16710", new Object[]{this, str, context, str2, str3, routeRequest, enterAiCovData});
        }
    }

    /**
     * Plain extra-large group page: str is the IM user id, str2 the session id, str3 the title and
     * str4 the chat type. It uses the big-group scene, TAKEOUT in custom data, four fixed phrases
     * and a complaint item, and launches on the classic path.
     */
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
                if (isEnterConMomentRequestOpen()) {
                    builder = limooExt.setEnterConMomentLoader(EnterConMomentLoader.class);
                } else {
                    builder = limooExt;
                }
                builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
                if (routeRequest != null) {
                    builder.setOptions(routeRequest.getExtras());
                }
                startLaunch(builder.build(), context, str4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16877", new Object[]{this, str, context, str2, str3, routeRequest, str4});
        }
    }

    /**
     * Unread-clear tracking event built on the SDK's default map for session str2: pageid is the
     * from-source, orderid is str and delivery_type is i as a decimal string.
     */
    private void UTFromTrack(String str, int i, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16435")) {
            Map defaultMap = EIMUTManager.getDefaultMap(str2);
            defaultMap.put("pageid", IManager.sfromSource);
            defaultMap.put("orderid", str);
            defaultMap.put("delivery_type", "" + i);
            ImLog.trackCustomHit("IM", "EXPRO_IM_Unread_Clear", "a2ogi.bx24059.cx92883.1", defaultMap);
            return;
        }
        ipChange.ipc$dispatch("16435", new Object[]{this, str, Integer.valueOf(i), str2});
    }

    /**
     * Negative-conversation page: str is the IM user id, str2 the order number, i the order type,
     * str3 the industry, str4 the scene, str5 the session id, str7 the chat type and str8 the
     * title.
     */
    private void openNegative(String str, String str2, int i, String str3, String str4, String str5, ImOrderList imOrderList, Context context, String str6, IMCardOderInfo iMCardOderInfo, BusinessData businessData, RouteRequest routeRequest, String str7, String str8) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16884")) {
            String str9 = str;
            int i2 = i;
            String str10 = str5;
            ImOrderList imOrderList2 = imOrderList;
            BusinessData businessData2 = businessData;
            FetchJarvisExprimentData();
            UTFromTrack(str2, i, str5);
            Bundle bundle = new Bundle();
            List<ImOrderList.ImOrder> list = null;
            // Keeps the card and context for the error reporter's phone fallback.
            this.tempCard = new WeakReference<>(imOrderList);
            this.tempContext = new WeakReference<>(context);
            try {
                bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
                // Card data comes from the first order only; a missing card or empty order list
                // leaves all order fields at defaults: status 0, empty phones and scheme, not
                // anonymous.
                if (imOrderList2 != null && imOrderList.getOrders() != null && !imOrderList.getOrders().isEmpty()) {
                    list = imOrderList.getOrders();
                }
                ImOrderList.ImOrder imOrder = list == null ? null : list.get(0);
                ImOrderList.SnapShot snapShot = imOrder == null ? null : imOrder.getSnapShot();
                ImOrderList.Distribution distribution = imOrder == null ? null : imOrder.getDistribution();
                bundle.putString("sessionId", str10);
                bundle.putString("userId", IManager.getElemeUserId());
                bundle.putString("imUserId", str9);
                bundle.putString("industryType", str3);
                bundle.putString("orderId", str2);
                bundle.putInt("orderType", i2);
                bundle.putInt("orderStatus", imOrder == null ? 0 : imOrder.getStatusCodeV2());
                bundle.putBoolean("isAnonymous", snapShot != null && snapShot.isNinja());
                bundle.putString("shopScheme", snapShot == null ? "" : snapShot.getScheme());
                bundle.putString("shopPhone", snapShot == null ? "" : snapShot.getRestaurantPhone());
                // The rider phone is filled only when the card has exactly one order and that
                // order has a distribution.
                bundle.putString("riderPhone", (list == null || list.size() != 1 || distribution == null) ? "" : distribution.getRiderPhone());
                bundle.putString("ownerPhone", snapShot == null ? "" : snapShot.getPhone());
                bundle.putString("riderUrl", distribution == null ? "" : distribution.getRiderPageUrl());
                // shopStatus is fixed at 1 and riderStatus at 0 on this page, whereas openIM_New
                // derives shopStatus.
                bundle.putInt("shopStatus", 1);
                bundle.putInt("riderStatus", 0);
                bundle.putString("from_source", IManager.sfromSource);
                ImGroupUtils.putCityAndLocation(bundle);
                EIMRoleModel.EIMRoleType eIMRoleType = EIMRoleModel.EIMRoleType.ELEME;
                String showName = IManager.getShowName();
                String str11 = "顾客";
                // IM user ids starting with "33" open a conversation with a merchant
                if (!TextUtils.isEmpty(str) && str9.startsWith("33")) {
                    // For these ids the role becomes CHAT_BUY_C with the label 商家, and the display
                    // name is the business data's conversation title when present.
                    eIMRoleType = EIMRoleModel.EIMRoleType.CHAT_BUY_C;
                    str11 = "商家";
                    if (businessData2 != null && !TextUtils.isEmpty(businessData2.conversationTitle)) {
                        showName = businessData2.conversationTitle;
                    }
                }
                EIMRoleModel.EIMRoleType eIMRoleType2 = eIMRoleType;
                String str12 = showName;
                String str13 = str11;
                // The sharding key is eosid= followed by the order number: order E1 gives eosid=E1
                // and an empty one gives eosid=.
                LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(routeRequest)).setImVersion(2).setScene(str4).setChatType(str7).setIndustryType(str3).setLimooExt(getMistLimooExt()).setRoleInfo(new EIMRoleModel(str12, str12, str13, eIMRoleType2)).setConversation(str9, str10, 1).setFixedPhrases(new ArrayList(Arrays.asList("您好，请问我的订单还要多久送达？", "请将外卖放到门口，再电话告知我，谢谢！", "您好，我的收货地址准确，请按地址配送", "感谢您的服务，辛苦了"))).setMessagingEnable(true, "").setCustomPhrasesCount(4).setShardingKey("eosid=" + str2).setCustomData(bundle).addExtraPanelItem("相册", ExtensionUtils.GALLERY, ExtensionUtils.GALLERY_ICON).addExtraPanelItem("拍摄", ExtensionUtils.CAMERA, ExtensionUtils.CAMERA_ICON).addExtraPanelItem("位置", ExtensionUtils.LOCATION, ExtensionUtils.LOCATION_ICON).setLMenuCallback(MenuClickHandler.class).setFixedPhrasesLoader(LMaterialListLoader.class).setExtensionBoxLoader(LMaterialListLoader.class).setToolBarDataLoader(LMaterialListLoader.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setPanelCallback(PanelClickCallback.class).setClassLoader(ClassLoaderAdapter.class).setMenuCallback(IMenuCallback.class).setMistLoadAdapter(MistParseAdapter.class).setBannerViewImpl(OrderBannerView.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setMessageAdapter(MessageNoticeAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setIMCardOderInfo(iMCardOderInfo).setShortCutClickListener(IMShortCutClickListener.class).setShowShortCut(true).setShowAtPanel(false);
                if (isEnterConMomentRequestOpen()) {
                    builder.setEnterConMomentLoader(EnterConMomentLoader.class);
                }
                // Title precedence: the passed name, else the business data's conversation title,
                // else no forced title.
                if (!TextUtils.isEmpty(str8)) {
                    builder.setForceShowTitle(true).setTitle(str8);
                } else if (businessData2 != null && !TextUtils.isEmpty(businessData2.conversationTitle)) {
                    builder.setForceShowTitle(true).setTitle(businessData2.conversationTitle);
                }
                builder.addMenuItem(1, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_service), "联系客服", true);
                builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_report), "投诉", true);
                if (routeRequest != null) {
                    builder.setOptions(routeRequest.getExtras());
                }
                // Classic launch path through startLaunchOld.
                startLaunchOld(builder.build(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("16884", new Object[]{this, str, str2, Integer.valueOf(i), str3, str4, str5, imOrderList, context, str6, iMCardOderInfo, businessData, routeRequest, str7, str8});
        }
    }

    /**
     * Brand page on BrandIMLaunchIntent: the conversation owner is the shop id, storeId is that id
     * without its first two characters, and chat_type doubles as conversationType. It adds the
     * brand bottom loader and popup and an overflow icon handled by BrandNavigationCallBack.
     */
    private void openBrandAccount(final String imUserId, final String industryType, final String sessionId, String title,
        final Context context, BusinessData businessData, RouteRequest routeRequest, String chatType, EIMConversation eimConversation) {
        IpChange ipChange = IMEngine.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16719")) {
            ipChange.ipc$dispatch("16719", new Object[]{this, imUserId, industryType, sessionId, title, context, businessData, routeRequest, chatType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack("", 1, sessionId);
        try {
            // eimConversation is dereferenced first inside the try, so a null conversation ends in
            // the catch and no page opens.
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
            if (!TextUtils.isEmpty(shopId) && shopId.length() > 2) {
                customData.putString("storeId", shopId.substring(2));
            }
            EIMRoleType roleType = EIMRoleType.ELEME;
            String roleName = IManager.getShowName();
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
            if (!TextUtils.isEmpty(title)) {
                builder.setForceShowTitle(true);
                builder.setTitle(title);
            } else if (businessData != null
                    && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true);
                builder.setTitle(businessData.conversationTitle);
            }
            builder.setOverflowCallback(BrandNavigationCallBack.class);
            builder.setOverflowIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.im_ic_action_overflow));
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            // Launches directly, not through startLaunchForAB, so no open chat page is closed
            // first.
            builder.build().launch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Classic one-to-one page for greeting cards. It keeps card and context for the fallback,
     * hides the phrase icon and roles in nicknames, uses showAtRole as at-role, sets the eosid
     * sharding key from orderId and the C2C popup, and adds keyboard, member-status and complaint
     * items.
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
            builder.addMenuItem(11, BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_icon_menu_report), "投诉", true);
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            // Classic launch path through startLaunchOld.
            startLaunchOld(builder.build(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default classic chat page. It fills custom data from the first card order, tracking fields
     * and the shop owner member, optionally parses shop info JSON, picks the role from the IM id
     * prefix, and adds toolbars and menu items by pre-sale status and available phone numbers
     * before launching.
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
            // isShowPhone is true when cardOrderId is non-empty and no card was fetched;
            // cardOrderId E1 with a null card gives true and adds phone item 33 further down.
            boolean isShowPhone = !TextUtils.isEmpty(cardOrderId) && imCardResponse == null;
            customData.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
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
            customData.putInt("orderStatus", order == null ? 0 : order.getStatusCodeV2());
            customData.putBoolean("isAnonymous", snapShot != null && snapShot.isNinja());
            customData.putString("shopScheme", snapShot == null ? "" : snapShot.getScheme());
            customData.putString("shopPhone", snapShot == null ? "" : snapShot.getRestaurantPhone());
            // Rider phone only for a single-order card with a distribution, as in openNegative.
            customData.putString("riderPhone", (orders != null && orders.size() == 1 && distribution != null)
                    ? distribution.getRiderPhone() : "");
            customData.putString("ownerPhone", snapShot == null ? "" : snapShot.getPhone());
            customData.putString("riderUrl", distribution == null ? "" : distribution.getRiderPageUrl());
            int status = order == null ? 0 : order.getStatusCodeV2();
            // shopStatus is 1 when the distribution state is fetch or the order status is -1 or 9,
            // otherwise 0: status 9 gives 1, and no card gives status 0 and no distribution, so 0.
            customData.putInt("shopStatus", ("fetch".equals(distribution == null ? null : distribution.getState())
                    || status == -1 || status == 9) ? 1 : 0);
            customData.putInt("riderStatus", 0);
            customData.putString("lbehavor_biztype", businessData.getLbeHavorBizType());
            customData.putString("chat_type", chat_type);
            customData.putBoolean("is_show_phone", isShowPhone);
            customData.putBoolean("is_fold_banner", isPreFoldBanner);
            customData.putString("from_source", IManager.sfromSource);
            ImGroupUtils.putCityAndLocation(customData);
            // Every member id starting with 30 is written to ownerId, so the last such member
            // wins: 30a, 10b, 30c give 30c. A null eimConversation or member list throws here and
            // ends in the catch.
            for (EIMGroupMember member : eimConversation.getEimGroupMembers()) {
                if (member != null && !TextUtils.isEmpty(member.getId())
                        && member.getId().startsWith("30")) {
                    customData.putString("ownerId", member.getId());
                }
            }
            // The shop info becomes a ShopInfoBean only when shopIcon, shopName and realPrice are
            // all non-empty; otherwise no shop info is set on the builder.
            JSONObject jsonObject = JSONObject.parseObject(shopInfo);
            ShopInfoBean shopInfoBean = (jsonObject != null && StringUtils2.isNotEmpty((String) jsonObject.get("shopIcon")) && StringUtils2.isNotEmpty((String) jsonObject.get("shopName")) && StringUtils2.isNotEmpty((String) jsonObject.get("realPrice"))) ? ShopInfoParser.buildShopInfo(jsonObject) : null;
            EIMRoleType roleType = EIMRoleType.ELEME;
            String roleName = "顾客";
            String showName = IManager.getShowName();
            // An IM id starting with 33 switches the role to CHAT_BUY_C with the label 商家 and
            // shows the conversation title as display name when present.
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
            // Pre-sale conversations get the pre-sale toolbar and, unless in the new-retail
            // industry, the shop menu item 110.
            if (businessData.isPreSale()) {
                builder.setPreSaleToolBarDataLoader(IMPreSaleToolBarLoader.class);
            }
            builder.setCommonLoader(IMCommonLoader.class);
            // 设置打电话的menu
            if (StringUtils2.isNotEmpty(customData.getString("shopPhone")) || StringUtils2.isNotEmpty(customData.getString("riderPhone"))) {
                builder.addMenuItem(0, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_menu_phone), "电话联系", false);
                // A shop or rider phone in the custom data adds menu item 0 and logs the phone
                // exposure.
                PhoneExpro(businessData);
            }
            if (businessData.isPreSale()) {
                if (!businessData.isNewRetailIndustry()) {
                    builder.addMenuItem(110, BitmapFactory.decodeResource(context.getResources(), R.drawable.im_icon_shop), "店铺", false);
                }
            }
            // Unlike other pages, the passed title is forced only for IM ids starting with 33;
            // otherwise the business data's conversation title is used when present.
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
            // Phone item 33 with key message_center_phone appears only in the isShowPhone case.
            if (isShowPhone) {
                builder.addPhoneMenuItem(33,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.im_icon_menu_phone),
                        "message_center_phone");
            }
            if (routeRequest != null) {
                builder.setOptions(routeRequest.getExtras());
            }
            // Classic path through startLaunch with the chat type as third argument.
            startLaunch(builder.build(), context, chatType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when message_chat_buy_close is 0, also its default, so the entry shows unless config
     * sets another value.
     */
    @Override // me.ele.im.ChatManagerApi
    public boolean isOpenChatBuyEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16689")) {
            return ((Boolean) ipChange.ipc$dispatch("16689", new Object[]{this})).booleanValue();
        }
        return "0".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "message_chat_buy_close", "0"));
    }

    /**
     * Lmagex share-order page: accountId is the IM user id, openSource the session id, targetId
     * the industry (SHARE_TAKEOUT from openIM) and conversationType the chat type. Owner and store
     * ids come from ImUtils on the conversation, and the page launches with useLmagex true.
     * request is used without a null check.
     */
    private void openShareOrderGroupNew(String accountId, Context context, String openSource, String title, RouteRequest request, String targetId, String conversationType, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16901")) {
            ipChange.ipc$dispatch("16901", new Object[]{this, accountId, context, openSource, title, request, targetId, conversationType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        LimooSwitchManager sm = LimooSwitchManager.getInstance();
        sm.setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, openSource);
        String iExt = request.getString("extra");
        String orderId = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putString("sessionId", openSource);
        bundle.putString("ownerId", orderId);
        bundle.putString("shopId", orderId);
        bundle.putString("storeId", shopId);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", accountId);
        // This second shopId put replaces the first, so the bundle ends with the owner id read
        // directly from the conversation.
        bundle.putString("shopId", eimConversation.getOwnerId());
        bundle.putString("sense_code", "BIG_GROUP");
        bundle.putString("from_source", IManager.sfromSource);
        bundle.putString("extra", iExt);
        bundle.putString("industryType", targetId);
        bundle.putString("conversationType", conversationType);
        this.tempContext = new WeakReference<>(context);
        // Track params follow one order in every Lmagex opener: conversation, IM user id, session
        // id, chat type, industry, owner id, store id, first-join flag (0 here) and from-source.
        HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, accountId, openSource, conversationType, targetId, orderId, shopId, 0, IManager.sfromSource);
        try {
            EIMRoleModel roleModel = new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME);
            startLaunchForAB(LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_SHARE_ORDER).setTitle(title).setChatType(conversationType).setCustomData(bundle).setRequestParams(params).setIndustryType(targetId).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(roleModel).setConversation(accountId, openSource, 1).setLimooExt(getMistLimooExt()).setShardingKey("").setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setClassLoader(ClassLoaderAdapter.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setAnnouncementViewImpl(AnnounceCardController.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setShowIndicators(false).setOptions(request.getExtras()).build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lmagex one-to-one page for greeting cards listed in the routing table: accountId is the IM
     * user id, userType the industry, canIn the order type and targetId the chat type. Owner and
     * store ids come from the conversation owner, and the page launches with useLmagex true.
     */
    private void openIM_C2CNew(String accountId, String orderId, int canIn, String userType, String scene, String sessionId, String title, ImOrderList imOrderList, Context context, RouteRequest request, String targetId, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16820")) {
            ipChange.ipc$dispatch("16820", new Object[]{this, accountId, orderId, Integer.valueOf(canIn), userType, scene, sessionId, title, imOrderList, context, request, targetId, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack(orderId, canIn, sessionId);
        this.tempCard = new WeakReference<>(imOrderList);
        this.tempContext = new WeakReference<>(context);
        String orderId2 = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId2);
        String showName = IManager.getShowName();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            bundle.putString("sessionId", sessionId);
            bundle.putString("userId", IManager.getElemeUserId());
            bundle.putString("imUserId", accountId);
            bundle.putString("ownerId", orderId2);
            bundle.putString("shopId", orderId2);
            bundle.putString("storeId", shopId);
            bundle.putString("industryType", userType);
            bundle.putString("from_source", IManager.sfromSource);
            HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, accountId, sessionId, targetId, userType, orderId2, shopId, 0, IManager.sfromSource);
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(scene).setTitle(title).setChatType(targetId).setIndustryType(userType).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setLMagexSceneName("ELEME_ONLINE_CHAT").setShowRoleInNickName(false).setRoleInfo(new EIMRoleModel(showName, showName, "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(accountId, sessionId, 1).setShardingKey("eosid=" + orderId).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setClassLoader(ClassLoaderAdapter.class).setPopUpCallBack(IMCToCPopUpCallBack.class).setMistLoadAdapter(MistParseAdapter.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class);
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lmagex brand page for oBrandService: openSource receives the IM user id, accountId the
     * industry (TAKEOUT from openIM), orderId the session id and openName the title.
     */
    private void openBrandAccountNew(String openSource, String accountId, String orderId, String openName, Context context, BusinessData businessData, RouteRequest request, String conversationType, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16725")) {
            ipChange.ipc$dispatch("16725", new Object[]{this, openSource, accountId, orderId, openName, context, businessData, request, conversationType, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        UTFromTrack("", 1, orderId);
        try {
            // The owner id doubles as shopId and, with its prefix removed by
            // ImUtils.trimIdPrefixSafely, as storeId.
            String orderId2 = eimConversation.getOwnerId();
            String shopId = ImUtils.trimIdPrefixSafely(orderId2);
            Bundle bundle = new Bundle();
            bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
            bundle.putString("sessionId", orderId);
            bundle.putString("ownerId", orderId2);
            bundle.putString("storeId", shopId);
            bundle.putString("userId", IManager.getElemeUserId());
            bundle.putString("imUserId", openSource);
            bundle.putString("industryType", accountId);
            bundle.putString("shopId", orderId2);
            bundle.putString("chat_type", conversationType);
            bundle.putString("conversationType", conversationType);
            bundle.putString("from_source", IManager.sfromSource);
            EIMRoleModel.EIMRoleType eimRole = EIMRoleModel.EIMRoleType.ELEME;
            String name = IManager.getShowName();
            this.tempContext = new WeakReference<>(context);
            HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, openSource, orderId, conversationType, accountId, orderId2, shopId, 0, IManager.sfromSource);
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setChatType(conversationType).setIndustryType(accountId).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setShowRoleInNickName(false).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(new EIMRoleModel(name, name, "顾客", eimRole)).setConversation(openSource, orderId, 1).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setClassLoader(ClassLoaderAdapter.class).setMistLoadAdapter(MistParseAdapter.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickCallback.class).setMsgCallback(MsgClickCallback.class).setCommonActionListener(IMCommonActionListener.class);
            // Title precedence: openName, else the business data's conversation title.
            if (!TextUtils.isEmpty(openName)) {
                builder.setForceShowTitle(true).setTitle(openName);
            } else if (businessData != null && !TextUtils.isEmpty(businessData.conversationTitle)) {
                builder.setForceShowTitle(true).setTitle(businessData.conversationTitle);
            }
            if (request != null) {
                builder.setOptions(request.getExtras());
            }
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message caching is on unless im_message_cache_switch is set to something other than 1.
     */
    private boolean getGroupCacheOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16563")) {
            return ((Boolean) ipChange.ipc$dispatch("16563", new Object[]{this})).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_message_cache_switch", "1"));
    }

    /**
     * Cache time defaults to 800; a non-numeric value such as abc also falls back to 800 rather
     * than failing init.
     */
    private long getGroupCacheTimeOrange() {
        long defaultValue = 800;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16572")) {
            return ((Long) ipChange.ipc$dispatch("16572", new Object[]{this})).longValue();
        }
        try {
            return Long.parseLong(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_message_cache_time", String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Lmagex fans-group page: orderId carries the IM user id, scence the session id and targetId
     * the chat type. It keeps openFansGroup's order of FetchJarvisExprimentData then
     * new_at_member_switch off, passes fans_first_join as the first-join flag, and uses request
     * without a null check, so request must be non-null.
     */
    private void openFansGroupNew(String orderId, Context context, String scence, String title, RouteRequest request, String targetId, EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16763")) {
            ipChange.ipc$dispatch("16763", new Object[]{this, orderId, context, scence, title, request, targetId, eimConversation});
            return;
        }
        FetchJarvisExprimentData();
        String conversationType = eimConversation.getRemoteExt("conversation_type", "fans");
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", false);
        UTFromTrack("", 1, scence);
        String industryType = getIndustryType(eimConversation);
        String iExt = request.getString("extra");
        int isNew = request.getInt("fans_first_join", 0);
        String orderId2 = ImUtils.getConversationOwnerId(eimConversation);
        String shopId = ImUtils.trimIdPrefixSafely(orderId2);
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", ImGroupUtils.getCurrentUserAvatarUrl());
        bundle.putBoolean("isFansGroup", true);
        bundle.putString("sessionId", scence);
        bundle.putString("userId", IManager.getElemeUserId());
        bundle.putString("imUserId", orderId);
        bundle.putString("ownerId", orderId2);
        bundle.putString("shopId", orderId2);
        bundle.putString("storeId", shopId);
        bundle.putString("extra", iExt);
        bundle.putString("sense_code", "BIG_GROUP");
        bundle.putString("from_source", IManager.sfromSource);
        bundle.putString("conversationType", conversationType);
        bundle.putString("industryType", eimConversation.getRemoteExt("industryType", "FANS_TAKEOUT"));
        HashMap<String, Object> params = ImUtils.buildTrackParams(eimConversation, orderId, scence, conversationType, industryType, orderId2, shopId, isNew, IManager.sfromSource);
        this.tempContext = new WeakReference<>(context);
        try {
            LIMLaunchIntent.Builder builder = LIMLaunchIntent.builder(getIntent(request)).setImVersion(2).setScene(SceneCodes.SCENE_FANS).setTitle(title).setChatType(targetId).setIndustryType(industryType).setLMagexSceneName("ELEME_ONLINE_CHAT").setRoleInfo(new EIMRoleModel(IManager.getShowName(), IManager.getShowName(), "顾客", EIMRoleModel.EIMRoleType.ELEME)).setConversation(orderId, scence, 1).setLimooExt(getMistLimooExt()).setCustomData(bundle).setRequestParams(params).setShardingKey("").setClassLoader(ClassLoaderAdapter.class).setGroupKickoutAndDissmisCallback(GroupKickoutHandler.class).setSpeechRecognizerDataLoader(SpeechRecognizerLoader.class).setUserRankDataLoader(UserRankLoader.class).setMistLoadAdapter(MistParseAdapter.class).setAnnouncementViewImpl(AnnounceCardController.class).setRailViewImpl(PushGuideRailView.class).setImageLoaderAdapter(ImageLoaderAdapter.class).setBitmapLoaderAdapter(BitmapLoaderAdapter.class).setTrackerCallback(OrderTrackerCallback.class).setAvatarCallback(AvatarClickHandler.class).setMsgCallback(MsgClickCallback.class).setEIMLeaveInfoPhone(IMLeaveInfoPhoneImpl.class).setCommonLoader(IMCommonLoader.class).setCommonActionListener(IMCommonActionListener.class);
            if (isEnterConMomentRequestOpen()) {
                builder.setEnterConMomentLoader(EnterConMomentLoader.class);
            }
            builder.setOptions(request.getExtras());
            startLaunchForAB(builder.build(), context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the route request into an Intent for the launch builders: null for a missing request
     * or missing extras, and null when createIntent throws; the builders then receive null.
     */
    private Intent getIntent(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16600")) {
            return (Intent) ipChange.ipc$dispatch("16600", new Object[]{this, request});
        }
        Intent intent = null;
        if (request != null) {
            try {
                if (request.getExtras() != null) {
                    intent = request.createIntent((Class) null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Classic launch: forwards to startLaunchForAB with useLmagex false.
     */
    private void startLaunchOld(LIMLaunchIntent intent, Context context) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16917")) {
            ipChange.ipc$dispatch("16917", new Object[]{this, intent, context});
            return;
        }
        startLaunchForAB(intent, context, false);
    }

    /**
     * Forwards to startLaunchForAB with useLmagex false, the same as startLaunchOld.
     */
    private void startLaunch(LIMLaunchIntent intent, Context context, String sessionId) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16915")) {
            ipChange.ipc$dispatch("16915", new Object[]{this, intent, context, sessionId});
            return;
        }
        startLaunchForAB(intent, context, false);
    }

    /**
     * Starts a chat page, first closing an open chat page when im_close_limactivity_before_jump is
     * 1. A null intent or context does nothing. If nothing was closed the intent launches at once;
     * otherwise a lifecycle callback waits for an EIMActivity or LIMActivity to be destroyed,
     * launches then, and unregisters itself.
     */
    private void startLaunchForAB(final LIMLaunchIntent intent, final Context context, final boolean useLmagex) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16916")) {
            if (intent != null && context != null) {
                try {
                    List<String> activityNames = ActivityTracker.getInstance2().getActivityNames();
                    ArrayList<Class> closeArray = new ArrayList<>();
                    closeArray.add(EIMActivity.class);
                    closeArray.add(LIMActivity.class);
                    closeArray.add(AIIMActivity.class);
                    closeArray.add(BrandIMActivity.class);
                    // With the switch off, or when ImUtils.finishMatchingActivities returns false
                    // for the tracked activity names, the page launches immediately on the Lmagex
                    // or classic path.
                    if (!getCloseLimActivityOrange() || !ImUtils.finishMatchingActivities(closeArray, activityNames)) {
                        if (useLmagex) {
                            intent.launchLmagex(context);
                            return;
                        } else {
                            intent.launch(context);
                            return;
                        }
                    } else {
                        // Launch only after the open chat page has been destroyed
                        BaseApplication.get().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16028")) {
                                    ipChange.ipc$dispatch("16028", new Object[]{this, activity});
                                    return;
                                }
                                super.onActivityDestroyed(activity);
                                // The launch fires on the destroy of an EIMActivity or
                                // LIMActivity; other destroyed activities leave the callback
                                // registered. Launch errors here are swallowed.
                                if (activity != null && (activity.getClass().equals(EIMActivity.class) || activity.getClass().equals(LIMActivity.class))) {
                                    try {
                                        if (useLmagex) {
                                            intent.launchLmagex(context);
                                        } else {
                                            intent.launch(context);
                                        }
                                    } catch (Throwable th) {
                                    }
                                    // Unregistered after the first matching destroy, so the page
                                    // is launched once.
                                    BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
                                }
                            }
                        });
                        // The current activity is finished with its transition animation
                        // suppressed by overridePendingTransition(0, 0); when it is an EIMActivity
                        // or LIMActivity its destroy triggers the callback above.
                        ActivityTracker.getInstance2().getCurrentActivity().finish();
                        ActivityTracker.getInstance2().getCurrentActivity().overridePendingTransition(0, 0);
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any throwable in this block falls back to the classic launch, even when
                    // useLmagex was requested.
                    intent.launch(context);
                }
            } else {
                return;
            }
        } else {
            ipChange.ipc$dispatch("16916", new Object[]{this, intent, context, Boolean.valueOf(useLmagex)});
        }
    }

    /**
     * True when the close-before-jump switch is 1, its default.
     */
    private boolean getCloseLimActivityOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16517")) {
            return ((Boolean) ipChange.ipc$dispatch("16517", new Object[]{this})).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_close_limactivity_before_jump", "1"));
    }

    /**
     * Reads the IM feature switches from the Orange config into LimooSwitchManager.
     */
    public void FetchJarvisExprimentData() {
        if (AndroidInstantRuntime.support($ipChange, "16409")) {
            $ipChange.ipc$dispatch("16409", new Object[]{this});
            return;
        }
        // Recall is switched on at each call, so a page that needs it off must switch it after
        // this method, as openChatBuy does.
        EIMAPI.RECALL.switchOn(true);
        String ways = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_mist_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("mist_switch", "1".equals(ways));

        String fixPhrase = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_phrase_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("fix_phrase_switch", "1".equals(fixPhrase));

        String shortcup = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_short_cup_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("short_cup_switch", "1".equals(shortcup));

        // Phrase_switch is forced off and, further down, Ban_send_video_switch forced on
        // regardless of config; openChatBuy turns the video ban off again for CHAT_BUY_C after
        // this runs.
        LimooSwitchManager.getInstance().setSwitchValue("Phrase_switch", false);
        // 加号打砸开关
        String box = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_extension_switch", "0");
        // The extension box defaults to off (0), unlike most switches here.
        LimooSwitchManager.getInstance().setSwitchValue("extension_box_switch", "1".equals(box));

        String p = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_at_member_switch", "1");
        // new_at_member_switch is set from config here, and the group openers switch it off again
        // right after calling this method.
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_switch", "1".equals(p));
        String p2 = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_at_member_second_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("new_at_member_second_switch", "1".equals(p2));
        LimooSwitchManager.getInstance().setSwitchValue("Ban_send_video_switch", true);

        //链路开关
        String chain = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_chain_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("chain_im_switch", "1".equals(chain));
        //图片选择开关
        String gallery = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_gallery_switch", "1");
        LimooSwitchManager.getInstance().setSwitchValue("Gallery_switch", "1".equals(gallery));
        try {
            // Logs both at-member values; a formatting error is printed and ignored.
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", String.format("IM-Orange:member_1-%s,member_2-%s", p, p2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a 1500 ms toast from the UI handler; empty content is ignored, so callers can pass
     * text without checking it.
     */
    private void UIToast(final String content) {
        if (AndroidInstantRuntime.support($ipChange, "16429")) {
            $ipChange.ipc$dispatch("16429", new Object[]{this, content});
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "16940")) {
                    $ipChange.ipc$dispatch("16940", new Object[]{this});
                    return;
                }
                NaiveToast.makeText(content, 1500).show();
            }
        });
    }

    /**
     * Phone fallback when a chat cannot be opened: dials the rider of the first card order through
     * the app's dial route. A missing context or card, an empty order list, a null first order or
     * a missing rider phone shows the toast and logs under category instead.
     */
    private void makePhoneIM(@NonNull @ImLog.ImLogCode String category, ImOrderList imOrderList, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "16707")) {
            $ipChange.ipc$dispatch("16707", new Object[]{this, category, imOrderList, context});
            return;
        }
        if (context == null || imOrderList == null || imOrderList.getOrders() == null ||
            imOrderList.getOrders().isEmpty() || imOrderList.getOrders().get(0) == null) {
            UIToast("暂时无法联系对方，请稍候再试");
            ImLog.logWithError("IMPhone", category, "-1", "相关对象为空，不能获取电话", null);
            return;
        }
        ImOrderList.ImOrder order = imOrderList.getOrders().get(0);
        ImOrderList.SnapShot snapShot = order.getSnapShot();
        ImOrderList.Distribution distribution = order.getDistribution();
        // ownerPhone holds the rider phone from the first order's distribution; the snapshot's own
        // phone goes into owner_phone further down.
        String ownerPhone = distribution == null ? "" : distribution.getRiderPhone();
        if (StringUtils2.isEmpty(ownerPhone)) {
            UIToast("暂时无法联系对方，请稍候再试");
            ImLog.logWithError("IMPhone", category, "-1", "没有任何电话信息，不能获取电话", null);
            return;
        }

        // The route carries the order id, the rider phone, is_shop false, the anonymous flag and
        // the snapshot phone, and is started with go.
        RouteRequest
            .newBuilder(context, "eleme://dial")
            .addParam("order_id", order.getOrderId())
            .addParam("phone", ownerPhone)
            .addParam("is_shop", false)
            .addParam("is_ninja", snapShot != null && snapShot.isNinja())
            .addParam("owner_phone", snapShot == null ? "" : snapShot.getPhone())
            .go();
    }

    /**
     * get eim user id from suffix id
     *
     * @param suffixId user suffix id
     * @return eim user id
     */
    @Override
    public String getEIMUserIdFromSuffix(String suffixId) {
        if (AndroidInstantRuntime.support($ipChange, "16546")) {
            return (String) $ipChange.ipc$dispatch("16546", new Object[]{this, suffixId});
        }
        return EIMClient.getEIMUserIdFromSuffixId(suffixId);
    }

    /**
     * Current account's user id from AccountFacade: an empty string when that service is
     * unavailable, otherwise whatever getUserId returns.
     */
    @Override
    public String getElemeUserId() {
        if (AndroidInstantRuntime.support($ipChange, "16549")) {
            return (String) $ipChange.ipc$dispatch("16549", new Object[]{this});
        }
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null) {
            return "";
        }
        return accountFacade.getUserId();
    }

    /**
     * True when the conversation has more than two members and more than two of them have a
     * non-null id not starting with 9. Members 10a, 30b, 90c count 2 and give false; 10a, 30b,
     * 90c, 10d count 3 and give true. Errors are printed and give false.
     */
    private boolean isMutiGroup(EIMConversation conversation) {
        if (AndroidInstantRuntime.support($ipChange, "16685")) {
            return (Boolean) $ipChange.ipc$dispatch("16685", new Object[]{this, conversation});
        }
        boolean multiGroup = false;
        try {
            if (conversation != null && conversation.getEimGroupMembers() != null && conversation.getEimGroupMembers().size() > 2) {
                int count = 0;
                // members whose id starts with "9" are not counted
                for (EIMGroupMember member : conversation.getEimGroupMembers()) {
                    if (member != null && member.getId() != null
                        && !member.getId().startsWith("9")) {
                        ++count;
                    }
                }
                if (count > 2) {
                    multiGroup = true;
                } else {
                    multiGroup = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return multiGroup;
    }

    @Override
    public void getConversationListByCount(int count, EIMCallback<List<Conversation>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "16523")) {
            $ipChange.ipc$dispatch("16523", new Object[]{this, count, callback});
            return;
        }
    }
}
