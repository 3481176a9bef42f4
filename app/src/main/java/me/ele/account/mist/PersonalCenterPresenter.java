/*
 * Loads personal-center data for a view and keeps a cached copy of the last response. loadData may
 * first show cached JSON, read asynchronously from SecondaryCacheService under a fixed group and
 * key, and then sends a network request built from location, user agent, city and login state. A
 * fresh response replaces the view's data and is written back to the same cache entry. The
 * tracker's global property "x-cache-personalcenter" carries state between the paths: the cache
 * path sets it to "1", and the network path reads it and then sets "0".
 */
package me.ele.account.mist;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.account.dinamic.utils.AccountServiceProvider;
import me.ele.account.mist.request.PersonalCenterLoader;
import me.ele.account.mist.request.PersonalCenterRequest;
import me.ele.account.mist.request.PersonalDataCallback;
import me.ele.account.utils.PersonalCenterConfig;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.BaseApplication;
import me.ele.base.network.GatewayInfoProvider;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.eleadapter.business.util.Preconditions2;
import me.ele.jvsabtest.JarvisTools;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.warlock.cache.api.CacheService;
import me.ele.warlock.cache.api.SecondaryCacheService;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;

public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {
    /**
     * saveToCache and readFromCache use this same group and key pair, so reads target exactly the
     * entry that saves write.
     */
    private static final String CACHE_GROUP = "acount";
    private static final String CACHE_KEY = "personalcenter";
    private static transient /* synthetic */ IpChange $ipChange;
    private SecondaryCacheService cache;
    private Context context;
    /**
     * May be null until injection or loadData sets it; each loadData passes it to
     * AccountServiceProvider.getAccountService and keeps the result.
     */
    @Inject
    protected AccountFacade accountService;
    /**
     * If injection has not set it, loadData looks one up from BaseApplication.
     */
    @Inject
    protected AddressManager bridgeService;
    private PersonalCenterContract.View2 view;

    static {
        ReportUtil.addClassCallTime(1579421259);
        ReportUtil.addClassCallTime(-1627764429);
    }

    public PersonalCenterPresenter(@NonNull Context context2, @NonNull PersonalCenterContract.View2 view2) {
        this.context = Preconditions2.checkNotNull(context2);
        this.view = Preconditions2.checkNotNull(view2);
        // The view receives the presenter before cache is assigned, so any call the view makes
        // back from onResult runs while cache is still null.
        this.view.onResult(this);
        this.cache = BaseApplication.getInstance(SecondaryCacheService.class);
    }

    @Override // me.ele.account.mist.PersonalCenterContract.Presenter
    public void loadData(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25559")) {
            change.ipc$dispatch("25559", new Object[]{this, z});
            return;
        }
        // Loading is shown before either source answers; both the cached and the network result
        // reach the view through showData.
        this.view.showLoading();
        System.currentTimeMillis();
        // When z is true, the load uses the network only. When z is false and caching is enabled,
        // the asynchronous cache read runs alongside the request below, not before it.
        if (!z && PersonalCenterConfig.BoostConfig.isCacheEnabled()) {
            readFromCache(new CacheCallback<String>(false) {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1700375576);
                }

                @Override
                public void onSuccess(final String str) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "25625")) {
                        change1.ipc$dispatch("25625", new Object[]{this, str});
                        return;
                    }
                    // An empty or null cached value shows nothing and leaves the tracker flag
                    // unchanged.
                    if (!TextUtils.isEmpty(str)) {
                        // The view update runs on MainHandler.handler, not on whatever thread
                        // delivers the cache result.
                        MainHandler.handler.post(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1973357221);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override // java.lang.Runnable
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "25523")) {
                                    change2.ipc$dispatch("25523", new Object[]{this});
                                    return;
                                }
                                // true marks the data as cached; the flag set next tells the
                                // network path that cached content was shown.
                                PersonalCenterPresenter.this.view.showData(JSONObject.parseObject(str), true);
                                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-cache-personalcenter", "1");
                            }
                        });
                    }
                }

                // Cache failures are ignored apart from the patch hook; the network request still
                // supplies the data.
                @Override
                public void onError(@NonNull Exception exc) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "25616")) {
                        change1.ipc$dispatch("25616", new Object[]{this, exc});
                    }
                }
            });
        }
        PersonalCenterRequest personalCenterRequest = new PersonalCenterRequest();
        // Injection may not have run, so the address manager is looked up from BaseApplication.
        if (this.bridgeService == null) {
            this.bridgeService = BaseApplication.getInstance(AddressManager.class);
        }
        // Re-resolved on every load; the result replaces the field and is what isLogin and
        // getUserId below use.
        this.accountService = AccountServiceProvider.getAccountService(this.accountService);
        double[] latLng = this.bridgeService.getLatLng();
        // Only an exact latitude/longitude pair is used: for example {31.2, 121.4} sets both
        // fields, while any other length leaves the request's coordinates at their defaults. The
        // doubles are narrowed to float.
        if (latLng.length == 2) {
            personalCenterRequest.latitude = (float) latLng[0];
            personalCenterRequest.longitude = (float) latLng[1];
        }
        Context context2 = this.context;
        personalCenterRequest.userAgent = UserAgent.getUserAgentWithIds(context2, AppUtils2.getVersionName(context2), GatewayInfoProvider.getInstance());
        // A logged-in user sends the user id when the experiment allows it, or sets NEED_ECODE
        // otherwise; a logged-out request carries neither.
        if (this.accountService.isLogin()) {
            if (isUserIdEnabled()) {
                personalCenterRequest.userId = this.accountService.getUserId();
            } else {
                personalCenterRequest.NEED_ECODE = true;
            }
        }
        personalCenterRequest.cityId = this.bridgeService.getCityCode();
        PersonalCenterLoader.requestPersonalData(personalCenterRequest, new PersonalDataCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1700375577);
                ReportUtil.addClassCallTime(-1501629732);
            }

            @Override // me.ele.account.mist.request.PersonalDataCallback
            public void onSuccess(final JSONObject jSONObject) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "25657")) {
                    change1.ipc$dispatch("25657", new Object[]{this, jSONObject});
                    return;
                }
                // "1" means cached content was shown earlier, so exposure data is committed before
                // the fresh response replaces it.
                if ("1".equals(UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("x-cache-personalcenter"))) {
                    UTAnalytics.getInstance().getDefaultTracker().commitExposureData();
                }
                PersonalCenterPresenter.this.view.showData(jSONObject, false);
                // Reset to "0" so a later network success does not commit exposure again unless
                // the cache path shows data once more.
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-cache-personalcenter", "0");
                if (PersonalCenterConfig.BoostConfig.isCacheEnabled()) {
                    // Stored as a JSON string, the same form the cache path later parses with
                    // JSONObject.parseObject.
                    PersonalCenterPresenter.this.saveToCache(jSONObject.toJSONString(), new ResultCallback<String>() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1973358182);
                        }

                        // Both save callbacks do nothing beyond the patch hook, so the outcome of
                        // the save is ignored.
                        @Override
                        public void onError(@NonNull Exception exc) {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "25590")) {
                                change2.ipc$dispatch("25590", new Object[]{this, exc});
                            }
                        }

                        @Override
                        public void onSuccess(String str) {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "25594")) {
                                change2.ipc$dispatch("25594", new Object[]{this, str});
                            }
                        }
                    });
                }
            }

            @Override // me.ele.account.mist.request.PersonalDataCallback
            public void onError(String str) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "25644")) {
                    change1.ipc$dispatch("25644", new Object[]{this, str});
                    return;
                }
                // Only network failures reach the view; showError gets the message string
                // unchanged.
                PersonalCenterPresenter.this.view.showError(str);
            }
        });
    }

    private void saveToCache(String str, ResultCallback<String> resultCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25564")) {
            change.ipc$dispatch("25564", new Object[]{this, str, resultCallback});
            return;
        }
        // The empty TypedKey array leaves the varargs list empty.
        this.cache.put(CACHE_GROUP, CACHE_KEY, str, resultCallback, new CacheService.TypedKey[0]);
    }

    /**
     * The result arrives through cacheCallback from getAsync, not as a return value.
     */
    public void readFromCache(CacheCallback<String> cacheCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25543")) {
            change.ipc$dispatch("25543", new Object[]{this, cacheCallback});
            return;
        }
        this.cache.getAsync(CACHE_GROUP, CACHE_KEY, cacheCallback, new CacheService.TypedKey[0]);
    }

    public boolean isUserIdEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25554")) {
            return (Boolean) change.ipc$dispatch("25554", new Object[]{this});
        }
        // A map holding "1" for the switch key is passed to JarvisTools together with the
        // experiment code.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("enable_usercenter_userId", "1");
        Map activatedExprimentByCode = JarvisTools.activatedExprimentByCode("nvm_account_usercenter_userId", hashMap);
        // When the experiment returns a value, it decides by string form: Integer 1 or "1" gives
        // true, and "0" gives false. With no value the feature stays on.
        if (activatedExprimentByCode.get("enable_usercenter_userId") != null) {
            TLog.logd("account", "PersonalCenterPresenter", "Javis get memory config enable_usercenter_userId " + activatedExprimentByCode.get("enable_usercenter_userId"));
            return TextUtils.equals(String.valueOf(activatedExprimentByCode.get("enable_usercenter_userId")), "1");
        }
        return true;
    }
}
