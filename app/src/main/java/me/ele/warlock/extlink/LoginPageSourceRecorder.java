/*
 * Records which page or click led the user to login, using UEF click and page-appear events, and
 * turns it into a login-scene banner and a jump after login. init subscribes to the event bus,
 * registers this object with ExtlinkManager and, for users who are not new, starts the UEF
 * observer. The observer keeps the latest spm that is not on a login page. requestExtLinkData
 * sends those spm values to an mtop request and caches the banner model. goPage either jumps at
 * once or leaves the jump for LoginEvent, which may also request a coupon and fetch the final jump
 * URL. LogoutEvent and ResetEvent clear the shared fields.
 */
package me.ele.warlock.extlink;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ViewUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.other.ExtlinkInterface;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.other.model.ExtlinkModel;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.intent.event.ResetEvent;
import me.ele.warlock.extlink.model.AdvanceCouponRequest;
import me.ele.warlock.extlink.model.GetJumpUrlMtopResultData;
import me.ele.warlock.extlink.model.GetJumpUrlRequest;
import me.ele.warlock.extlink.model.GetJumpUrlResponse;
import me.ele.warlock.extlink.model.LoginSceneMtopResultData;
import me.ele.warlock.extlink.model.LoginSceneRequest;
import me.ele.warlock.extlink.model.LoginSceneResponse;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A single eager instance serves the whole app. All state lives in its fields, which the UEF
 * callbacks, the mtop listeners and the event-bus handlers read and overwrite.
 */
@Keep
public class LoginPageSourceRecorder implements ExtlinkInterface {

    /**
     * Every method here starts with this check. When the hook is set and support returns true for
     * the method's key, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Used as the event id for every APFAnswers track call and as the tag for AppLogger lines in
     * this class.
     */
    private static final String ANSWER_LOG_ID = "loginSceneRequest";
    /**
     * Returned by the observer's observerName and passed to UEF.unobserve, so this name links
     * registering and removing the observer.
     */
    private static final String UEF_LISTENER_IN_LOGIN = "UEF_LISTENER_IN_LOGIN";
    private static LoginPageSourceRecorder mInstance = new LoginPageSourceRecorder();

    /**
     * The latest click and page spm and properties, written by the UEF observer and cleared by
     * resetRecorder. Only the spm values are sent to the server; the props fields of the request
     * are sent as empty strings.
     */
    private String mClickSpm;
    private Map<String, String> mClickProps;
    private String mPageSpm;
    private Map<String, String> mPageProps;
    /**
     * Read once when the singleton is built; init uses it to skip the observer for new users.
     */
    private AccountFacade mUserService = BaseApplication.getInstance(AccountFacade.class);

    /**
     * Cached banner model. While it is non-null, requestExtLinkData returns it at once without a
     * request, until resetRecorder clears it.
     */
    private ExtlinkModel mModel;
    /**
     * Jump data from the login-scene response. goPage uses mJumpUrl, and requestForJumpUrl sends
     * all three values. jumpType is later set from restoreType in the jump-url response.
     */
    private String mJumpUrl;
    private String mChannel;
    private String mRestoreId;
    private String jumpType;

    /**
     * Taken from every successful response that carries data, even one with an empty barStr. It is
     * consumed once on LoginEvent.
     */
    private boolean mCanRequestCoupon;
    /**
     * When true, goPage does not jump. The jump is instead resolved after login through
     * requestForJumpUrl.
     */
    private boolean mNextStepCheck;

    /**
     * Fragments that mark login pages. Events whose spm contains any of them are ignored, so the
     * recorded source stays the page the user came from.
     */
    private static final String[] LOGIN_PAGE_SPM_LIST = new String[]{"a2ogi.bx1171819", "a2ogi.bx1171803", "a2ogi.bx1171811", "a2ogi.bx1148708"};

    private LoginPageSourceRecorder() {
        resetRecorder();
    }

    /**
     * Matches by substring, so "a2ogi.bx1171819.0.0" counts as a login event because of the first
     * entry. A null or empty spm always returns false.
     */
    private boolean isLoginEvent(String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67883")) {
            return ((Boolean) ipChange.ipc$dispatch("67883", new Object[]{this, spm})).booleanValue();
        }
        for (String s : LOGIN_PAGE_SPM_LIST) {
            if (!TextUtils.isEmpty(spm) && spm.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only the captured source and the cached model. The jump and coupon fields are cleared
     * separately by resetRequestParams.
     */
    private void resetRecorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67911")) {
            ipChange.ipc$dispatch("67911", new Object[]{this});
            return;
        }
        mClickSpm = null;
        mClickProps = null;
        mPageSpm = null;
        mPageProps = null;
        mModel = null;
    }

    public static LoginPageSourceRecorder getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67877")) {
            return (LoginPageSourceRecorder) ipChange.ipc$dispatch("67877", new Object[0]);
        }
        return mInstance;
    }

    /**
     * Unregisters before registering, so calling init more than once leaves a single event-bus
     * subscription. Users reported as new get no UEF observer here.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67880")) {
            ipChange.ipc$dispatch("67880", new Object[]{this});
            return;
        }
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        EventBusWrapper.getDefault().register(this);
        ExtlinkManager.getInstance().onExtlinkData(this);
        if (!mUserService.isNewUser()) {
            registerUEFListener();
        }
    }

    /**
     * The default is "1", so the feature stays on when the config has no value. Any other string
     * turns off both requestExtLinkData and goPage.
     */
    private boolean isLoginSceneOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67887")) {
            return ((Boolean) ipChange.ipc$dispatch("67887", new Object[]{this})).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("login_scene_switch", "isOpen", "1"));
    }

    /**
     * Each call registers a new anonymous observer under the same name UEF_LISTENER_IN_LOGIN.
     */
    private void registerUEFListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67899")) {
            ipChange.ipc$dispatch("67899", new Object[]{this});
            return;
        }
        UEF.observe(new IUEFObserver() {

            private static transient IpChange $ipChange;

            @Override
            public void beginEvent(UEFEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67840")) {
                    ipChange.ipc$dispatch("67840", new Object[]{this, event});
                } else if (!LoginPageSourceRecorder.this.isLoginEvent(event.spm)) {
                    LoginPageSourceRecorder.this.mClickSpm = event.spm;
                    LoginPageSourceRecorder.this.mClickProps = event.properties;
                }
            }

            @Override
            public void updateEvent(UEFEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67852")) {
                    ipChange.ipc$dispatch("67852", new Object[]{this, event});
                } else if (!LoginPageSourceRecorder.this.isLoginEvent(event.spm)) {
                    LoginPageSourceRecorder.this.mPageSpm = event.spm;
                    LoginPageSourceRecorder.this.mPageProps = event.properties;
                }
            }

            @Override
            public String observerName() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67849")) {
                    return (String) ipChange.ipc$dispatch("67849", new Object[]{this});
                }
                return LoginPageSourceRecorder.UEF_LISTENER_IN_LOGIN;
            }

            @Override
            public void endEvent(UEFEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67843")) {
                    ipChange.ipc$dispatch("67843", new Object[]{this, event});
                }
            }

            @Override
            public List<EventFilter> getEventFilters() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67846")) {
                    return (List) ipChange.ipc$dispatch("67846", new Object[]{this});
                }
                ArrayList<EventFilter> filters = new ArrayList<>();
                EventFilter filter = new EventFilter();
                filter.eventid = "2101";
                filter.uefBiz = "click";
                filters.add(filter);
                EventFilter filter2 = new EventFilter();
                filter2.eventid = "19995";
                filter2.uefBiz = "pageLifeCycle";
                filter2.uefPhase = "pageAppear";
                filters.add(filter2);
                return filters;
            }
        });
    }

    private void unregisterUEFListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67916")) {
            ipChange.ipc$dispatch("67916", new Object[]{this});
        } else {
            UEF.unobserve(UEF_LISTENER_IN_LOGIN);
        }
    }

    @Override
    public void requestExtLinkData(String clickSpm, final ExtlinkInterface.ExtlinkCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67904")) {
            ipChange.ipc$dispatch("67904", new Object[]{this, clickSpm, callback});
        } else if (!isLoginSceneOpen()) {
        } else {
            if (mModel != null) {
                callback.onDataReceived(mModel);
            } else if (!TextUtils.isEmpty(mPageSpm) || !TextUtils.isEmpty(mClickSpm) || !TextUtils.isEmpty(clickSpm)) {
                if (!TextUtils.isEmpty(clickSpm)) {
                    mClickSpm = clickSpm;
                }
                LoginSceneRequest request = new LoginSceneRequest();
                request.clickSpm = mClickSpm;
                request.clickProps = "";
                request.pageSpm = mPageSpm;
                request.pageProps = "";
                MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
                business.registerListener(new IRemoteBaseListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(int id, MtopResponse response, BaseOutDo action, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "67942")) {
                            ipChange.ipc$dispatch("67942", new Object[]{this, Integer.valueOf(id), response, action, o});
                            return;
                        }
                        // A model is built, cached and passed to the callback only when barStr is
                        // non-empty. Otherwise the callback is not called, but mCanRequestCoupon
                        // is still updated.
                        LoginSceneResponse loginSceneResponse = (LoginSceneResponse) ViewUtil2.cast(action);
                        if (!(loginSceneResponse == null || loginSceneResponse.getData() == null || loginSceneResponse.getData().data == null)) {
                            LoginSceneMtopResultData.LoginSceneResultData resultData = loginSceneResponse.getData().data;
                            if (!TextUtils.isEmpty(resultData.barStr)) {
                                LoginPageSourceRecorder.this.mModel = new ExtlinkModel();
                                LoginPageSourceRecorder.this.mModel.setType(ExtlinkModel.Type.TEXT);
                                LoginPageSourceRecorder.this.mModel.setMessge(resultData.barStr);
                                LoginPageSourceRecorder.this.mModel.setmJumpUrl(resultData.jumpUrl);
                                LoginPageSourceRecorder.this.mModel.setRestoreId(resultData.restoreId);
                                LoginPageSourceRecorder.this.mJumpUrl = resultData.jumpUrl;
                                LoginPageSourceRecorder.this.mChannel = resultData.channel;
                                LoginPageSourceRecorder.this.mRestoreId = resultData.restoreId;
                                LoginPageSourceRecorder.this.mNextStepCheck = resultData.canShowConfirmPop;
                                callback.onDataReceived(LoginPageSourceRecorder.this.mModel);
                            }
                            LoginPageSourceRecorder.this.mCanRequestCoupon = resultData.canRequestCoupon;
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "67936")) {
                            ipChange.ipc$dispatch("67936", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                            return;
                        }
                        // The callback gets an empty ExtlinkModel that is not cached, so the next
                        // call sends a new request. The failure is tracked with its retMsg,
                        // retCode, responseCode and the method name.
                        ExtlinkModel model = new ExtlinkModel();
                        callback.onDataReceived(model);
                        HashMap<String, Object> attributeMap = new HashMap<>();
                        attributeMap.put("retMsg", mtopResponse.getRetMsg());
                        HashMap<String, String> texParamsMap = new HashMap<>();
                        texParamsMap.put("retCode", mtopResponse.getRetCode());
                        texParamsMap.put("responseCode", "" + mtopResponse.getResponseCode());
                        texParamsMap.put("method", "onError");
                        APFAnswers.getInstance().trackClickWithBuilder(LoginPageSourceRecorder.ANSWER_LOG_ID, attributeMap, texParamsMap, "Havana", LogLevel2.Error);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "67951")) {
                            ipChange.ipc$dispatch("67951", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                            return;
                        }
                        // Same handling as onError, tracked with the method name "onSystemError".
                        ExtlinkModel model = new ExtlinkModel();
                        callback.onDataReceived(model);
                        HashMap<String, Object> attributeMap = new HashMap<>();
                        attributeMap.put("retMsg", mtopResponse.getRetMsg());
                        HashMap<String, String> texParamsMap = new HashMap<>();
                        texParamsMap.put("retCode", mtopResponse.getRetCode());
                        texParamsMap.put("responseCode", "" + mtopResponse.getResponseCode());
                        texParamsMap.put("method", "onSystemError");
                        APFAnswers.getInstance().trackClickWithBuilder(LoginPageSourceRecorder.ANSWER_LOG_ID, attributeMap, texParamsMap, "Havana", LogLevel2.Error);
                    }
                });
                business.startRequest(LoginSceneResponse.class);
            }
        }
    }

    @Override
    public void goPage(String pageSign) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67878")) {
            ipChange.ipc$dispatch("67878", new Object[]{this, pageSign});
        } else if (isLoginSceneOpen() && !TextUtils.isEmpty(this.mJumpUrl)) {
            if (!this.mNextStepCheck) {
                SchemeDispatcher.dispatchUrl(BaseApplication.get(), this.mJumpUrl);
                resetRequestParams();
            }
            resetRecorder();
        }
    }

    /**
     * Removes the observer, because recording is needed only before login. requestForJumpUrl
     * copies mChannel, mRestoreId and mJumpUrl into its request synchronously, so it must run
     * before resetRequestParams clears them.
     */
    public void onEventMainThread(LoginEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67891")) {
            ipChange.ipc$dispatch("67891", new Object[]{this, event});
            return;
        }
        unregisterUEFListener();
        if (this.mCanRequestCoupon) {
            advanceCoupon();
            this.mCanRequestCoupon = false;
        }
        if (this.mNextStepCheck) {
            requestForJumpUrl();
            resetRequestParams();
        }
    }

    /**
     * Clears all state and registers the observer again so the next login source is recorded. This
     * runs whether or not the user is new.
     */
    public void onEventMainThread(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67894")) {
            ipChange.ipc$dispatch("67894", new Object[]{this, event});
            return;
        }
        resetRecorder();
        resetRequestParams();
        registerUEFListener();
    }

    /**
     * Clears both groups of fields but leaves the UEF observer as it is.
     */
    public void onEventMainThread(ResetEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67897")) {
            ipChange.ipc$dispatch("67897", new Object[]{this, event});
            return;
        }
        resetRecorder();
        resetRequestParams();
    }

    /**
     * Sends the saved channel, restoreId and jumpUrl, and receives the final scheme to open.
     * Nothing in this method checks that these values are set.
     */
    public void requestForJumpUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67908")) {
            ipChange.ipc$dispatch("67908", new Object[]{this});
            return;
        }
        GetJumpUrlRequest request = new GetJumpUrlRequest();
        request.channel = this.mChannel;
        request.restoreId = this.mRestoreId;
        request.jumpUrl = this.mJumpUrl;
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        // The socket timeout for this request is 100 ms.
        business.setSocketTimeoutMilliSecond(100);
        business.registerListener(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67967")) {
                    ipChange.ipc$dispatch("67967", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                HashMap<String, Object> attributeMap = new HashMap<>();
                attributeMap.put("retMsg", mtopResponse.getRetMsg());
                HashMap<String, String> texParamsMap = new HashMap<>();
                texParamsMap.put("retCode", mtopResponse.getRetCode());
                texParamsMap.put("responseCode", "" + mtopResponse.getResponseCode());
                texParamsMap.put("method", "requestUrlError");
                APFAnswers.getInstance().trackClickWithBuilder(LoginPageSourceRecorder.ANSWER_LOG_ID, attributeMap, texParamsMap, "Havana", LogLevel2.Error);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67977")) {
                    ipChange.ipc$dispatch("67977", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                GetJumpUrlResponse response = (GetJumpUrlResponse) ViewUtil2.cast(baseOutDo);
                if (!(response == null || response.getData() == null || response.getData().data == null)) {
                    GetJumpUrlMtopResultData.GetJumpUrlResponse data = response.getData().data;
                    // An empty popScheme is only logged; no jump happens and the fields stay
                    // unchanged.
                    if (TextUtils.isEmpty(data.popScheme)) {
                        AppLogger.logInfo("Havana", LoginPageSourceRecorder.ANSWER_LOG_ID, true, "requestForJumpUrl error, popScheme is null");
                        return;
                    }
                    // Overwrites mJumpUrl with popScheme, which is what the delayed runnable
                    // dispatches.
                    LoginPageSourceRecorder.this.jumpType = data.restoreType;
                    LoginPageSourceRecorder.this.mJumpUrl = data.popScheme;
                    Map<String, Object> map = new HashMap<>();
                    map.put("jumpUrl", LoginPageSourceRecorder.this.mJumpUrl);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("restoreType", LoginPageSourceRecorder.this.jumpType);
                    APFAnswers.getInstance().trackClickWithBuilder(LoginPageSourceRecorder.ANSWER_LOG_ID, map, hashMap, "Havana", LogLevel2.Info);
                    long delay = 0;
                    // A "pop" type waits 400 ms before the runnable runs; any other type runs with
                    // no delay.
                    if ("pop".equals(LoginPageSourceRecorder.this.jumpType)) {
                        delay = 400;
                    }
                    BackgroundHandler.postDelayed(new Runnable() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "67996")) {
                                ipChange.ipc$dispatch("67996", new Object[]{this});
                                return;
                            }
                            try {
                                String activityName = ActivityTracker.getInstance().getCurrentActivity().getClass().getSimpleName();
                                // Jumps unless the type is "pop" and the current activity is
                                // UserLoginActivity, SavePwdActivity or ResultActivity. For
                                // example, "pop" while UserLoginActivity is shown is only logged,
                                // while any other type jumps regardless of the activity.
                                if (!"pop".equals(LoginPageSourceRecorder.this.jumpType) || (!"UserLoginActivity".equals(activityName) && !"SavePwdActivity".equals(activityName) && !"ResultActivity".equals(activityName))) {
                                    SchemeDispatcher.dispatchUrl(BaseApplication.get(), LoginPageSourceRecorder.this.mJumpUrl);
                                } else {
                                    AppLogger.logInfoFormat("Havana", LoginPageSourceRecorder.ANSWER_LOG_ID, true, "can not jump, activityName is %s", activityName);
                                }
                            } catch (Exception e) {
                                // An exception while reading the current activity or dispatching
                                // the URL is logged and not rethrown.
                                AppLogger.logErrorThrowable("Havana", LoginPageSourceRecorder.ANSWER_LOG_ID, e, "requestForJumpUrl error");
                            }
                        }
                    }, delay);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "67982")) {
                    ipChange.ipc$dispatch("67982", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                HashMap<String, Object> attributeMap = new HashMap<>();
                attributeMap.put("retMsg", mtopResponse.getRetMsg());
                HashMap<String, String> texParamsMap = new HashMap<>();
                texParamsMap.put("retCode", mtopResponse.getRetCode());
                texParamsMap.put("responseCode", "" + mtopResponse.getResponseCode());
                texParamsMap.put("method", "requestUrlSystemError");
                APFAnswers.getInstance().trackClickWithBuilder(LoginPageSourceRecorder.ANSWER_LOG_ID, attributeMap, texParamsMap, "Havana", LogLevel2.Error);
            }
        });
        business.startRequest(GetJumpUrlResponse.class);
    }

    /**
     * Clears the jump, confirm-step and coupon fields, but leaves the cached model and the
     * recorded spm.
     */
    public void resetRequestParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67915")) {
            ipChange.ipc$dispatch("67915", new Object[]{this});
            return;
        }
        this.mNextStepCheck = false;
        this.mChannel = null;
        this.mRestoreId = null;
        this.mJumpUrl = null;
        this.mCanRequestCoupon = false;
    }

    /**
     * The request is logged first. Latitude and longitude are set only when AddressService is
     * available and getLatLng returns at least two values, latitude first; otherwise the request
     * keeps its own defaults.
     */
    public void advanceCoupon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67875")) {
            ipChange.ipc$dispatch("67875", new Object[]{this});
            return;
        }
        AppLogger.logInfo("Havana", ANSWER_LOG_ID, true, "advanceCoupon request");
        AdvanceCouponRequest request = new AdvanceCouponRequest();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] latlng = addressService.getLatLng();
            if (!(latlng == null || latlng.length < 2)) {
                request.latitude = latlng[0];
                request.longitude = latlng[1];
            }
        }
        // Started with no listener, so the coupon result and any failure are not handled here.
        MtopBusiness.build(MtopManager.getMtopInstance(), request).startRequest();
    }
}
