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
import me.ele.android.network.form.HttpUrl2;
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

@Keep
public class IMEngine implements ChatManagerApi {

    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

    protected static final String TAG = "IMEngine20";
    protected static final String MODULE = "Promotion";

    private Context appContext;
    private final HashMap<String, List<String>> openLmagexConvTypeList = new HashMap<>();

    /**
     * Starts at -1, and getInitState returns it as is.
     */
    private int beInitState = -1;

    @Override
    public int getInitState() {
        // Every method here starts with this check: when a replacement is registered for the
        // method's key, the call is forwarded to it and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16594")) {
            return ((Integer) ipChange.ipc$dispatch("16594", new Object[]{this})).intValue();
        }
        return beInitState;
    }

    @Override
    public void AddOnUnreadCountChanged(ConversationChangeListener conversationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16400")) {
            ipChange.ipc$dispatch("16400", new Object[]{this, conversationListener});
            return;
        }
        // Listeners are registered only with the ELEME role engine. When its conversationListener
        // is null, the call is dropped without notice.
        if (imRoleEngine10.conversationListener != null) {
            imRoleEngine10.conversationListener.addListener(conversationListener);
        }
    }

    @Override
    public void removeOnUnreadCountChanged(ConversationChangeListener conversationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16907")) {
            ipChange.ipc$dispatch("16907", new Object[]{this, conversationListener});
            return;
        }
        // Mirrors AddOnUnreadCountChanged, so removal also affects only the ELEME role engine.
        if (imRoleEngine10.conversationListener != null) {
            imRoleEngine10.conversationListener.removeListener(conversationListener);
        }
    }

    @Override
    public Map<String, Conversation> getOrderIdCacheMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16616")) {
            return (Map) ipChange.ipc$dispatch("16616", new Object[]{this});
        }
        // Returns the live HashMap, not a copy, so callers share and can change the cache. HashMap
        // is not synchronized.
        return orderIdCacheMap;
    }

    @Override
    public Map<String, Conversation> getConverIdCacheMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16520")) {
            return (Map) ipChange.ipc$dispatch("16520", new Object[]{this});
        }
        return converIdCacheMap;
    }

    private final Map<String, Conversation> orderIdCacheMap = new HashMap<>();
    private final Map<String, Conversation> converIdCacheMap = new HashMap<>();

    private WeakReference<Context> tempContext;
    private WeakReference<ImOrderList> tempCard;

    private String chat_type = "";
    private EIMUTTracker mEIMUTTracker = new EIMUTTracker() {

        private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

        // Stays 0 until the first trackPVForPageAppearDonotSkip call.
        private long lastPageAppearTime = 0;

        @Override
        public void trackPVForPageAppearDonotSkip(Activity activity, String pageName, String pageSPM, Map<String, String> properties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16931")) {
                ipChange.ipc$dispatch("16931", new Object[]{this, activity, pageName, pageSPM, properties});
                return;
            }
            lastPageAppearTime = System.currentTimeMillis();
            // Uses one fixed page id whatever pageName and pageSPM are passed. The disappear call
            // below uses the same id.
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
            // Whole seconds since the last appear, truncated, so 2,900 ms gives "2". If no appear
            // was recorded, this is seconds since the epoch. properties is written to, so the
            // caller must pass a non-null, mutable map.
            properties.put("limoo_stay_interval", "" + (int) ((System.currentTimeMillis() - lastPageAppearTime) / 1000));
            properties.put("chat_type", chat_type);
            UTTrackerUtil.updatePageProperties(activity, properties);
            UTTrackerUtil.pageDisappear(activity, "a2ogi.bx24059");
        }

        @Override
        public void skipPage(final Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16924")) {
                ipChange.ipc$dispatch("16924", new Object[]{this, activity});
                return;
            }
            // The guide launch runs 1000 ms later on the UI handler, and the activity is held
            // strongly until then. Any Throwable from launch is printed and swallowed, so the
            // posted task cannot throw on the main thread.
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
                        PushMessageGuideActivity.launch(activity, 2);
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
            // The home scheme is dispatched only when ImUtils.isLimActivityOnly() is true.
            // Otherwise this method does nothing.
            if (ImUtils.isLimActivityOnly()) {
                SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://home");
            }
        }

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
            // Does nothing past the check. Page views are tracked only by
            // trackPVForPageAppearDonotSkip.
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
     * Both engines are built during field initialisation with a reference to this engine. The
     * caches and tracker declared above already exist at that point, but appContext stays null
     * until init runs.
     */
    private IMRoleEngine10 imRoleEngine10 = new IMRoleEngine10(this, EIMRoleModel.EIMRoleType.ELEME);
    private IMRoleEngine33 imRoleEngine33 = new IMRoleEngine33(this, EIMRoleModel.EIMRoleType.CHAT_BUY_C);

    @Override
    public void init(final Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16643")) {
            ipChange.ipc$dispatch("16643", new Object[]{this, appContext});
            return;
        }
        // Order matters here. Providers and switch values are installed before either role engine
        // is initialised, so both engines start with them in place.
        this.appContext = appContext;
        initSetting();
        initLimooSwitch(appContext);
        initNewManager();
        SoundPlayer.getInstance().setContext(appContext);
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new AppStateCallBack());
        imRoleEngine10.init(appContext);
        imRoleEngine33.init(appContext);
    }

    private void initLimooSwitch(Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16655")) {
            ipChange.ipc$dispatch("16655", new Object[]{this, appContext});
            return;
        }
        LimooSwitchManager.getInstance().setSwitchValue("Photo_slide", true);
        // Each Orange switch is on only when its value is exactly "1", so any other text, such as
        // "true", counts as off. The video ban defaults to "0" (off), and the other Orange
        // switches here default to "1" (on).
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

        // Passed through as a raw string. The default is the four-letter text "null", not a null
        // reference.
        String openMessageCenterChat = EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "withdraw_type", "null");
        LimooSwitchManager.getInstance().setSwitchString("open_message_center_chat", openMessageCenterChat);

        LimooSwitchManager.setOpenFolededMessage(
                "1".equals(EConfig.instance().getConfig("eleme_im_common_config", "foldMessagesEnable", "1")));
        LimooSwitchManager.setOpenMistTestTool(
                "1".equals(EConfig.instance().getConfig("eleme_im_common_config", "messageUploadTool", "1")));
        // The test tool environment follows whether the app is debuggable.
        LimooSwitchManager.setMistTestToolEnv(AppUtils2.isDebuggable(appContext));
        LimooSwitchManager
                .setFoldedMessageFirstScreenNumNum(EConfig.instance().getConfig("eleme_im_common_config", "folded_message_first_screen_num", "1"));
        // Cleared before refilling, so a repeated init drops filters that are gone from the
        // config. If parsing yields an empty map, the list stays empty. The default maps
        // FANS_TAKEOUT to [fans, vip] and TAKEOUT to [oBrandService].
        openLmagexConvTypeList.clear();
        HashMap<String, List<String>> map = ImGroupUtils.parseExtensionMap(
                EConfig.instance().getConfig("eleme_IM_MsgCenter_config", "new_lmagex_conversation_filters",
                        "{\"FANS_TAKEOUT\":[\"fans\",\"vip\"],\"TAKEOUT\":[\"oBrandService\"]}"));
        if (map.size() > 0) {
            openLmagexConvTypeList.putAll(map);
        }
    }

    private void initSetting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16662")) {
            ipChange.ipc$dispatch("16662", new Object[]{this});
            return;
        }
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
                // Every SDK message is written at level 3, whatever logLevel is passed.
                LogUtil2.log(MODULE, TAG, 3, message);
            }

            @Override
            public int minLogLevel() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16112")) {
                    return ((Integer) ipChange1.ipc$dispatch("16112", new Object[]{this})).intValue();
                }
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
                // The header carries the fixed name "ELEME" and the app version read from the
                // application context.
                return new EIMHeader("ELEME", AppUtils2.getVersionName(Application.getApplicationContext()));
            }

            @Override
            public String getConfig(String key) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16303")) {
                    return (String) ipChange1.ipc$dispatch("16303", new Object[]{this, key});
                }
                // Only this key is read from android_ele_im_config, and it defaults to "0". Every
                // other key is read from the EIMSDK namespace and defaults to "" when absent.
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
                // No business info is supplied for any key.
                return null;
            }
        });
        EIMServiceProvider.getInstance().setHttpService(new EIMHttpService() {

            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void sendRequest(EIMNetworkOptions options, final ResponseCallback callback) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16196")) {
                    ipChange1.ipc$dispatch("16196", new Object[]{this, options, callback});
                    return;
                }
                // The converter hands back the raw Response2 unchanged, so handleResponse can read
                // the body and headers itself.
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
                // Headers are copied, skipping null value lists and null or empty values. A key
                // with several values is added once per value: Accept [a, "", b] yields two Accept
                // entries.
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

                NetService.createPizzaClient(BaseApplication.get()).requestAsync(request, Response2.class).setCallback(new BizCallback() {

                    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

                    @Override
                    public void onSuccess(Call2 call, int code, Object response) {
                        // Casts to Response2 because the request was made with Response2.class.
                        // This method has no replacement check of its own, but handleResponse
                        // does.
                        handleResponse(call, code, (Response2) response);
                    }

                    public void handleResponse(Call2 call, int code, Response2 response) {
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "16081")) {
                            ipChange11.ipc$dispatch("16081", new Object[]{this, call, Integer.valueOf(code), response});
                            return;
                        }
                        // The body string is wrapped again as a byte stream, encoded with
                        // getBytes() in the platform default charset. A missing response or body
                        // becomes a BUSINESS GatewayException. So does any exception inside the
                        // try, including one thrown by callback.onResponse.
                        if (response != null && response.getResponseBody() != null) {
                            try {
                                String contentStr = response.getBody();
                                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(contentStr.getBytes());
                                callback.onResponse(code, byteArrayInputStream, response.getHeaders().toMultimap());
                            } catch (Exception e) {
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
                            // The gateway error code is passed as a decimal string, and the
                            // message is the exception's toString().
                            callback.onFail(e.getCode() + "", e.toString());

                        }
                    }

                    @Override
                    public void onFinish(Call2 call) {
                        // Does nothing past the check.
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "16070")) {
                            ipChange11.ipc$dispatch("16070", new Object[]{this, call});
                        }
                    }
                });
            }
        });
    }

}
