/*
 * Supplies the ads personalization layer with app, account and remote-config data, and decides for
 * each logged-in account whether personalized recommendations apply. The constructor builds a
 * PersonalizationController from four collaborators: an account-hash supplier, a SharedPreferences
 * cache keyed by that hash, an Mtop user-tag query, and an event sink that logs through
 * recordEvent. The public Personalization methods either forward to that controller (getOutcome,
 * reset, setChangeListener) or read values from OrangeConfig, the package manager and the account
 * component. Each method first asks AndroidInstantRuntime whether $ipChange handles its id, and if
 * so returns that dispatch instead of running its own body.
 */
package me.ele.ads;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.service.account.AccountComponent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public final class AdConfigImpl implements Personalization {
    private static transient IpChange $ipChange;
    /**
     * This group name is passed to every OrangeConfig lookup in this class, so the enabled flag,
     * app_id and allowlist keys all come from one remote namespace.
     */
    private static final String orangeGroup = "ele_ads_android";
    private final Application application;
    private final PersonalizationController personalization;

    AdConfigImpl(Application application, AdsCallbacks.Scheduler2 scheduler) {
        this.application = application;
        // Mode 0 opens the file privately. The anonymous CacheStore below reads and writes only
        // the account_hash and personalized keys here.
        SharedPreferences prefs = application.getSharedPreferences("ele_ads_personalization_v1", 0);
        this.personalization = new PersonalizationController(() -> loadAccountHash(), new PersonalizationController.CacheStore() {
            private static transient IpChange $ipChange;

            // The cached flag is returned only when the stored account_hash equals the hash asked
            // for and a personalized value exists. For example, if "abc" is stored and "def" is
            // asked for, the result is null, so a cache written for one account never answers for
            // another. Null means nothing is cached.
            public Boolean readFlag(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "139524")) {
                    return (Boolean) ipChange.ipc$dispatch("139524", new Object[]{this, str});
                } else if (!str.equals(prefs.getString("account_hash", "")) || !prefs.contains("personalized")) {
                    return null;
                } else {
                    return Boolean.valueOf(prefs.getBoolean("personalized", false));
                }
            }

            public void writeFlag(String str, boolean z) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "139528")) {
                    // Both keys are written in one editor and applied together, so the flag is
                    // always stored with the hash it belongs to. apply() writes to disk
                    // asynchronously.
                    prefs.edit().putString("account_hash", str).putBoolean("personalized", z).apply();
                } else {
                    ipChange.ipc$dispatch("139528", new Object[]{this, str, Boolean.valueOf(z)});
                }
            }
        }, callback -> queryPersonalization(callback), scheduler, event -> trackEvent(event));
        // Both operations files are wiped each time this class is built. AdManager creates it once
        // per process, so their contents do not survive a process start.
        application.getSharedPreferences("ele_ads_operations_v1", 0).edit().clear().apply();
        application.getSharedPreferences("ele_ads_operations_v2", 0).edit().clear().apply();
    }

    /**
     * This is the event sink given to the controller. Each event name is logged through
     * recordEvent with an empty second argument.
     */
    private void trackEvent(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139628")) {
            recordEvent(str, "");
        } else {
            ipChange.ipc$dispatch("139628", new Object[]{this, str});
        }
    }

    @Override // me.ele.ads.Personalization
    public String getCategory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139605")) {
            return (String) ipChange.ipc$dispatch("139605", new Object[]{this});
        }
        try {
            // The category reported is the app's versionName. Any lookup failure gives an empty
            // string instead of an exception.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override // me.ele.ads.Personalization
    public void recordEventWithAttributes(String str, Map<String, String> map, Map<String, Double> map2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139656")) {
            // Attributed events go to AdsMonitor.commitStat, while recordMetrics below sends the
            // same argument shape to AdsMonitor.reportError.
            me.ele.ads.AdsMonitor.commitStat(str, map, map2);
        } else {
            ipChange.ipc$dispatch("139656", new Object[]{this, str, map, map2});
        }
    }

    @Override // me.ele.ads.Personalization
    public void recordMetrics(String str, Map<String, String> map, Map<String, Double> map2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139601")) {
            me.ele.ads.AdsMonitor.reportError(str, map, map2);
        } else {
            ipChange.ipc$dispatch("139601", new Object[]{this, str, map, map2});
        }
    }

    @Override // me.ele.ads.Personalization
    public Personalization.PersonalizationConfig getConfig2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139610")) {
            return (Personalization.PersonalizationConfig) ipChange.ipc$dispatch("139610", new Object[]{this});
        }
        try {
            // "enabled" must be exactly the string "true", so "TRUE" or "1" disables the feature.
            // The app label comes from the application info. The allowlist reads Orange keys
            // through readOrangeConfig each time it is consulted, not once here.
            return new Personalization.PersonalizationConfig("true".equals(OrangeConfig.getInstance().getConfig(orangeGroup, "enabled", "true")), isMainProcess(), OrangeConfig.getInstance().getConfig(orangeGroup, "app_id", "YOUR_APP_ID"), application.getApplicationInfo().loadLabel(application.getPackageManager()).toString(), new Personalization.CollectionAllowlist((key, defaultValue) -> {
                return readOrangeConfig(key, defaultValue);
            }));
        } catch (RuntimeException | LinkageError e) {
            // If Orange or the package manager fails, the result is a disabled, non-main-process
            // config with empty app id and label.
            return new Personalization.PersonalizationConfig(false, false, "", "");
        }
    }

    /**
     * This is static so the allowlist lambda can call it without holding this instance. Missing
     * keys return the caller's default.
     */
    private static String readOrangeConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139624")) {
            return OrangeConfig.getInstance().getConfig(orangeGroup, key, defaultValue);
        }
        return (String) ipChange.ipc$dispatch("139624", new Object[]{key, defaultValue});
    }

    @Override // me.ele.ads.Personalization
    public void setChangeListener(Personalization.ChangeListener changeListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139653")) {
            // The listener is handed to the controller's cancelTask; nothing is stored in this
            // class.
            this.personalization.cancelTask(changeListener);
        } else {
            ipChange.ipc$dispatch("139653", new Object[]{this, changeListener});
        }
    }

    @Override // me.ele.ads.Personalization
    public Personalization.Outcome getOutcome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139606")) {
            return (Personalization.Outcome) ipChange.ipc$dispatch("139606", new Object[]{this});
        }
        // Only the controller's isPersonalized value is reported; the second Outcome field is
        // always null here.
        return new Personalization.Outcome(this.personalization.isPersonalized(), null);
    }

    @Override // me.ele.ads.Personalization
    public void reset() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139648")) {
            this.personalization.scheduleRefresh();
        } else {
            ipChange.ipc$dispatch("139648", new Object[]{this});
        }
    }

    /**
     * This is the network query the controller calls. It reports through callback2.complete(value,
     * errorCode) and returns a Cancelable that the controller can use to abort the request.
     */
    private AdsCallbacks.Cancelable queryPersonalization(Personalization.Callback2<Boolean> callback2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139643")) {
            // Logged-out users are answered synchronously with false and no error, and no request
            // is sent. The returned Cancelable does nothing because there is nothing to cancel.
            if (!isLoggedIn()) {
                callback2.complete(false, null);
                return () -> {
                    noop();
                };
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.alsc.user.tag.check");
            mtopRequest.setVersion("1.0");
            // The request checks a single fixed tag code for the current session user.
            mtopRequest.setData("{\"tagCode\":\"ele_personalized_recommend_disable\"}");
            mtopRequest.setNeedSession(true);
            MtopBusiness build = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
            // The login UI is suppressed and both timeouts are 2500 ms, so a slow network fails
            // through onError or onSystemError instead of blocking or prompting.
            build.showLoginUI(false);
            build.setConnectionTimeoutMilliSecond(2500);
            build.setSocketTimeoutMilliSecond(2500);
            build.registerListener(new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "139490")) {
                        ipChange.ipc$dispatch("139490", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                    } else if (!isLoggedIn()) {
                        callback2.complete(false, null);
                    } else {
                        JSONObject data = mtopResponse == null ? null : mtopResponse.getDataJsonObject();
                        // The response's "result" field is passed through
                        // Personalization.invertBoolean. A missing response, missing data or a
                        // value it cannot turn into a Boolean gives null, which is reported with
                        // the personalizationReadFailed code.
                        Boolean invertBoolean = Personalization.invertBoolean(data == null ? null : data.opt("result"));
                        callback2.complete(invertBoolean, invertBoolean == null ? "personalizationReadFailed" : null);
                    }
                }

                public void onError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "139482")) {
                        // A business error and a system error are both reported as a null value
                        // with personalizationReadFailed, so the controller cannot tell them
                        // apart.
                        callback2.complete(null, "personalizationReadFailed");
                    } else {
                        ipChange.ipc$dispatch("139482", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    }
                }

                public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "139496")) {
                        callback2.complete(null, "personalizationReadFailed");
                    } else {
                        ipChange.ipc$dispatch("139496", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    }
                }
            }).startRequest();
            // The Cancelable calls cancelRequest on this MtopBusiness, which was started just
            // above.
            return build::cancelRequest;
        }
        return (AdsCallbacks.Cancelable) ipChange.ipc$dispatch("139643", new Object[]{this, callback2});
    }

    /**
     * This is the body of the no-op Cancelable returned for logged-out users.
     */
    private static void noop() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139635")) {
            return;
        }
        ipChange.ipc$dispatch("139635", new Object[0]);
    }

    @Override // me.ele.ads.Personalization
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139586")) {
            // The tag is the same account hash that keys the personalization cache.
            return loadAccountHash();
        }
        return (String) ipChange.ipc$dispatch("139586", new Object[]{this});
    }

    /**
     * An empty string is returned when the account component is missing, the user is logged out,
     * the user id is null, empty or "0", or a runtime or linkage error occurs. Otherwise the user
     * id with a fixed prefix is hashed by MapUtils2.sha256Hex, so equal ids always give the same
     * key.
     */
    private String loadAccountHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139592")) {
            return (String) ipChange.ipc$dispatch("139592", new Object[]{this});
        }
        try {
            AccountComponent accountComponent = BaseApplication.getInstance(AccountComponent.class);
            if (accountComponent == null || !accountComponent.isLogin()) {
                return "";
            }
            String userId = accountComponent.getUserId();
            if (userId != null && !userId.isEmpty() && !"0".equals(userId)) {
                return MapUtils2.sha256Hex("eleme:" + userId);
            }
            return "";
        } catch (RuntimeException | LinkageError e) {
            return "";
        }
    }

    /**
     * Returns false instead of throwing when the account component cannot be reached.
     */
    private boolean isLoggedIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139620")) {
            return ((Boolean) ipChange.ipc$dispatch("139620", new Object[]{this})).booleanValue();
        }
        try {
            AccountComponent accountComponent = BaseApplication.getInstance(AccountComponent.class);
            return accountComponent != null && accountComponent.isLogin();
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    /**
     * Finds this process by pid in the running-process list and counts it as main only when its
     * name equals the package name. A missing ActivityManager, a null list or an absent pid all
     * give false.
     */
    private boolean isMainProcess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139637")) {
            return ((Boolean) ipChange.ipc$dispatch("139637", new Object[]{this})).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) application.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : PrivacyApi.getRunningAppProcesses(activityManager);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    return application.getPackageName().equals(runningAppProcessInfo.processName);
                }
            }
        }
        return false;
    }

    @Override // me.ele.ads.Personalization
    public void recordEvent(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139618")) {
            // Every event is logged as a warning under the EleAds tag.
            LogUtil2.warn("EleAds", str);
        } else {
            ipChange.ipc$dispatch("139618", new Object[]{this, str, str2});
        }
    }
}
