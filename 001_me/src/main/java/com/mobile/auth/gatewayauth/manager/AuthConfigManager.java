/*
 * Holds the server-supplied ConfigRule and answers two kinds of questions from it: whether a
 * feature is demoted (switched off by flags), and whether a per-feature call counter stored in
 * AuthSpStore has reached its configured cap. The constructor loads the last persisted rule, and
 * fetchConfig replaces it through RequestQueue when the server returns a different one; every
 * check reads that shared volatile field. Each limit kind has two methods: an apply method that
 * records one call under a time key derived from the configured hours, and an is…Reached method
 * that compares the stored count with limit_count. isLimited and applyLimit route the integer
 * codes 1 to 7 to those pairs, and every method reports any Throwable and falls back to false,
 * null or no action instead of throwing.
 */
package com.mobile.auth.gatewayauth.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.ConfigRequest;
import com.mobile.auth.ConfigResponse;
import com.mobile.auth.ConfigStore;
import com.mobile.auth.CoverRequest;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.mobile.auth.gatewayauth.model.UploadLog;
import com.mobile.auth.gatewayauth.network.AuthSpStore;
import com.mobile.auth.gatewayauth.utils.ErrorCodeUtils;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.RequestQueue;
import com.nirvana.tools.requestqueue.Response;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Configuration manager for auth SDK.
 * 
 */
public class AuthConfigManager {

    // Hot-patch hook, set by the instant-run runtime by name
    private static transient IpChange $ipChange;
    /**
     * Application context taken from the caller's context, so a passed-in Activity is not kept
     * alive by this long-lived manager; used for every AuthSpStore read and write.
     */
    private Context appContext;
    /**
     * Current rule, null until one was persisted or fetched. It is written on the request queue's
     * callback thread and read on caller threads, so volatile makes a new reference visible to
     * readers. In the shown code it only ever changes to a non-null value.
     */
    private volatile ConfigRule configRule;
    /**
     * Shared store that ConfigRequest receives; it is kept in step with configRule both at
     * construction and after each changed fetch.
     */
    private ConfigStore configStore;
    private VendorSdkInfoManager vendorSdkInfoManager;

    static {
        ReportUtil.addClassCallTime(52637326);
    }

    /**
     * Works even before any fetch: if a rule was saved earlier it is pushed into the config store
     * at once, so the first ConfigRequest already carries it. With nothing saved, configRule stays
     * null and every check below returns false until fetchConfig succeeds.
     */
    public AuthConfigManager(Context context, VendorSdkInfoManager vendorSdkInfoManager, AuthComponentProvider authComponentProvider) {
        this.appContext = context.getApplicationContext();
        this.configRule = AuthSpStore.getConfigRule(this.appContext);
        this.vendorSdkInfoManager = vendorSdkInfoManager;
        this.configStore = authComponentProvider.getConfigStore();
        if (this.configRule != null) {
            this.configStore.setConfigRule(this.configRule);
        }
    }

    /**
     * True only when is_limited parses as true and the hour window is positive.
     * Boolean.parseBoolean ignores case, so "TRUE" with 24 hours gives true, while "yes" or any
     * value with 0 hours gives false. A missing auth_token section throws, which is reported and
     * read as not limited.
     */
    private boolean isAuthTokenLimited() {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method id, the call is handed to it and the body
        // below never runs; the same guard starts every method in this class.
        if (AndroidInstantRuntime.support(ipChange, "188704")) {
            return (Boolean) ipChange.ipc$dispatch("188704", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getAuth_token().getIs_limited()) &&
                    configRule.getAuth_token().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            // The report call is itself wrapped, so even a failing reporter ends in the safe
            // default rather than an exception reaching the caller; this nested pattern repeats
            // throughout.
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * The one null guard for configRule; every public check calls it first so the section getters
     * below are never reached with no rule.
     */
    private boolean hasConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188709")) {
            return (Boolean) ipChange.ipc$dispatch("188709", new Object[]{this});
        }
        try {
            return configRule != null;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test as the auth-token one, applied to the login_token section of the rule.
     */
    private boolean isLoginTokenLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188713")) {
            return (Boolean) ipChange.ipc$dispatch("188713", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getLogin_token().getIs_limited()) &&
                    configRule.getLogin_token().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test applied to the sls section; gates code 1 in isLimited and applyLimit.
     */
    private boolean isSlsLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188716")) {
            return (Boolean) ipChange.ipc$dispatch("188716", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getSls().getIs_limited()) &&
                    configRule.getSls().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test applied to the login_phone section; gates code 6.
     */
    private boolean isLoginPhoneLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188719")) {
            return (Boolean) ipChange.ipc$dispatch("188719", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getLogin_phone().getIs_limited()) &&
                    configRule.getLogin_phone().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test applied to the get_config section; it decides whether fetchConfig's own calls are
     * counted and capped.
     */
    private boolean isGetConfigLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188722")) {
            return (Boolean) ipChange.ipc$dispatch("188722", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getGet_config().getIs_limited()) &&
                    configRule.getGet_config().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test applied to the get_vendor_list section; gates code 2.
     */
    private boolean isGetVendorListLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188725")) {
            return (Boolean) ipChange.ipc$dispatch("188725", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getGet_vendor_list().getIs_limited()) &&
                    configRule.getGet_vendor_list().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same test applied to the login_page section; gates code 7.
     */
    private boolean isLoginPageLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188727")) {
            return (Boolean) ipChange.ipc$dispatch("188727", new Object[]{this});
        }
        try {
            return Boolean.parseBoolean(configRule.getLogin_page().getIs_limited()) &&
                    configRule.getLogin_page().getLimit_time_hour() > 0;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Result arrives through requestCallback: onError(null) when the fetch is skipped or the
     * response has no rule, onSuccess with the current rule otherwise. If setup or the response
     * handler throws, the exception is only reported and the callback is not invoked.
     */
    public void fetchConfig(final RequestCallback<ConfigRule, Void> requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188580")) {
            ipChange.ipc$dispatch("188580", new Object[]{this, requestCallback});
            return;
        }
         try {
            // Checked before counting, so a skipped fetch does not raise the get_config counter.
            if (shouldSkipRequest()) {
                // Called synchronously on the caller's thread, and no request is queued.
                requestCallback.onError(null);
                return;
            }
            // The attempt is counted before the request is sent, so it counts toward the cap
            // whether or not the server answers.
            applyGetConfigLimit();
             ConfigRequest request = new ConfigRequest(appContext, vendorSdkInfoManager, configStore);
             // Result handling is done on a queue thread per ThreadStrategy.THREAD, so everything
             // it touches is shared state that callers may read at the same moment.
             Callback callback = new Callback(ThreadStrategy.THREAD, 2000L) {
                 private static transient IpChange $ipChange;

                 static {
                     ReportUtil.addClassCallTime(-955136101);
                 }

                 // Plain method on the anonymous callback, reached only through onResult below.
                 public void handleResponse(ConfigResponse response) {
                     IpChange innerIpChange = $ipChange;
                     if (AndroidInstantRuntime.support(innerIpChange, "188769")) {
                         innerIpChange.ipc$dispatch("188769", new Object[]{this, response});
                         return;
                     }
                     try {
                         if (response.getConfigRule() != null) {
                             ConfigRule newConfigRule = response.getConfigRule();
                             // Rules are compared by their toString text. A first rule, or one
                             // whose text differs, is installed; an identical rule leaves stored
                             // counters untouched, so refetching the same config does not reset
                             // limits.
                             if (configRule == null || !configRule.toString().equals(newConfigRule.toString())) {
                                 // Field is assigned before the config store and persistence calls
                                 // so that onSuccess and any concurrent reader see the new rule.
                                 configRule = newConfigRule;
                                 configStore.setConfigRule(configRule);
                                 // Counters built up under the old caps are cleared, so new limits
                                 // start from zero.
                                 AuthSpStore.clearLimitCounters(appContext);
                                 // Persisted as JSON so that the next constructor call can reload
                                 // it without a network fetch.
                                 AuthSpStore.saveSdkConfig(appContext, configRule.toJsonString());
                             }
                             // Reached for both the changed and the unchanged case; the callback
                             // always gets the field's value, which is the new rule in the changed
                             // case.
                             requestCallback.onSuccess(configRule);
                         } else {
                             requestCallback.onError(null);
                         }
                     } catch (Throwable e) {
                         try {
                             ExceptionReporter.report(e);
                         } catch (Throwable e1) {
                             ExceptionReporter.report(e1);
                         }
                     }
                 }

            @Override
            public void onResult(Response response) {
                try {
                    // Cast to ConfigResponse; a response of another type throws here, is reported,
                    // and requestCallback is never notified.
                    handleResponse((ConfigResponse) response);
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e1) {
                        ExceptionReporter.report(e1);
                    }
                }
            }
            };

            // Bundles the callback, the request and ConfigResponse.class into one queue entry,
            // which is the only way this class contacts the server.
            CoverRequest coverRequest = new CoverRequest(callback, request, 5000L, ConfigResponse.class);

            /**
             * 请求加入队列
             */
            RequestQueue.getInstance().pushRequest(coverRequest);
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
     }

    /**
     * Global switch: false when no rule is loaded, otherwise the parsed is_demoted flag
     * (case-insensitive "true"). The auth, crash and login checks below each honour it as well.
     */
    public boolean isDemoted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188593")) {
            return (Boolean) ipChange.ipc$dispatch("188593", new Object[]{this});
        }
        try {
            return this.hasConfig() && Boolean.parseBoolean(configRule.getIs_demoted());
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Maps codes to the is…Reached checks: 1 sls, 2 vendor list, 3 get config, 4 auth token, 5
     * login token, 6 login phone, 7 login page. Any other code returns false, so an unknown type
     * is never blocked.
     */
    public boolean isLimited(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188599")) {
            return (Boolean) ipChange.ipc$dispatch("188599", new Object[]{this, type});
        }
        try {
            switch (type) {
                case 1:
                    return isSlsLimitReached();
                case 2:
                    return isVendorListLimitReached();
                case 3:
                    return isConfigLimitReached();
                case 4:
                    return isAuthLimitReached();
                case 5:
                    return isLoginTokenLimitReached();
                case 6:
                    return isLoginPhoneLimitReached();
                case 7:
                    return isLoginPageLimitReached();
                default:
                    return false;
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same code mapping as isLimited, recording one call instead of checking; an unknown code does
     * nothing. Callers pair the two by passing the same code.
     */
    public void applyLimit(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188616")) {
            ipChange.ipc$dispatch("188616", new Object[]{this, type});
            return;
        }
        try {
            switch (type) {
                case 1:
                    applySlsLimit();
                    break;
                case 2:
                    applyVendorListLimit();
                    break;
                case 3:
                    applyGetConfigLimit();
                    break;
                case 4:
                    applyAuthLimit();
                    break;
                case 5:
                    applyLoginTokenLimit();
                    break;
                case 6:
                    applyLoginPhoneLimit();
                    break;
                case 7:
                    applyLoginPageLimit();
                    break;
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * True when a rule exists and either the global is_demoted or is_auth_demoted parses as true;
     * for example is_demoted "false" with is_auth_demoted "true" gives true.
     */
    public boolean isAuthDemoted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188612")) {
            return (Boolean) ipChange.ipc$dispatch("188612", new Object[]{this});
        }
        try {
            return this.hasConfig() && (this.isDemoted() || Boolean.parseBoolean(this.configRule.getIs_auth_demoted()));
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same pattern as isAuthDemoted with is_crash_demoted as the specific flag.
     */
    public boolean isCrashDemoted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188621")) {
            return (Boolean) ipChange.ipc$dispatch("188621", new Object[]{this});
        }
        try {
            return this.hasConfig() && (this.isDemoted() || Boolean.parseBoolean(this.configRule.getIs_crash_demoted()));
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same pattern as isAuthDemoted with is_login_demoted as the specific flag.
     */
    public boolean isLoginDemoted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188626")) {
            return (Boolean) ipChange.ipc$dispatch("188626", new Object[]{this});
        }
        try {
            return this.hasConfig() && (this.isDemoted() || Boolean.parseBoolean(this.configRule.getIs_login_demoted()));
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Reads the auth-token count stored under the time key for the configured hours and compares
     * it with limit_count using >=. With limit_count 5, a stored count of 4 gives false and 5
     * gives true. When the section is not limited the store is never read.
     */
    public boolean isAuthLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188629")) {
            return (Boolean) ipChange.ipc$dispatch("188629", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isAuthTokenLimited() &&
                    AuthSpStore.getAuthTokenLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getAuth_token().getLimit_time_hour())) >=
                    configRule.getAuth_token().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Records one auth-token call under the same time key that isAuthLimitReached reads, so the
     * two agree only while limit_time_hour stays unchanged. Nothing is recorded without a rule or
     * when the section is not limited.
     */
    public void applyAuthLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188634")) {
            ipChange.ipc$dispatch("188634", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isAuthTokenLimited()) {
                AuthSpStore.setAuthTokenLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getAuth_token().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Same threshold check as isAuthLimitReached, using the login_token section and its own stored
     * counter.
     */
    public boolean isLoginTokenLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188638")) {
            return (Boolean) ipChange.ipc$dispatch("188638", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isLoginTokenLimited() &&
                    AuthSpStore.getLoginTokenLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_token().getLimit_time_hour())) >=
                    configRule.getLogin_token().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Counterpart of isLoginTokenLimitReached; records under the login_token time key only while
     * that section is limited.
     */
    public void applyLoginTokenLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188643")) {
            ipChange.ipc$dispatch("188643", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isLoginTokenLimited()) {
                AuthSpStore.setLoginTokenLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_token().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Counterpart of isSlsLimitReached; records under the sls time key only while that section is
     * limited.
     */
    public void applySlsLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188645")) {
            ipChange.ipc$dispatch("188645", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isSlsLimited()) {
                AuthSpStore.setSlsLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getSls().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Same threshold check using the sls section: reached once the stored count is at least
     * limit_count.
     */
    public boolean isSlsLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188649")) {
            return (Boolean) ipChange.ipc$dispatch("188649", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isSlsLimited() &&
                    AuthSpStore.getSlsLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getSls().getLimit_time_hour())) >=
                    configRule.getSls().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same threshold check using the get_vendor_list section and its stored counter.
     */
    public boolean isVendorListLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188654")) {
            return (Boolean) ipChange.ipc$dispatch("188654", new Object[]{this});
        }
        try  {
            return this.hasConfig() && this.isGetVendorListLimited() &&
                    AuthSpStore.getVendorListLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getGet_vendor_list().getLimit_time_hour())) >=
                    configRule.getGet_vendor_list().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Counterpart of isVendorListLimitReached, keyed by the get_vendor_list hours.
     */
    public void applyVendorListLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188657")) {
            ipChange.ipc$dispatch("188657", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isGetVendorListLimited()) {
                AuthSpStore.setVendorListLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getGet_vendor_list().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Same threshold check using the get_config section; it is the last test in shouldSkipRequest,
     * so reaching it stops fetchConfig.
     */
    public boolean isConfigLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188662")) {
            return (Boolean) ipChange.ipc$dispatch("188662", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isGetConfigLimited() &&
                    AuthSpStore.getGetConfigLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getGet_config().getLimit_time_hour())) >=
                    configRule.getGet_config().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Counterpart of isLoginPageLimitReached, keyed by the login_page hours.
     */
    public void applyLoginPageLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188667")) {
            ipChange.ipc$dispatch("188667", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isLoginPageLimited()) {
                AuthSpStore.setLoginPageLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_page().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
     }

    /**
     * Same threshold check using the login_page section and its stored counter.
     */
    public boolean isLoginPageLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188670")) {
            return (Boolean) ipChange.ipc$dispatch("188670", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isLoginPageLimited() &&
                    AuthSpStore.getLoginPageLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_page().getLimit_time_hour())) >=
                    configRule.getLogin_page().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Same threshold check using the login_phone section and its stored counter.
     */
    public boolean isLoginPhoneLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188672")) {
            return (Boolean) ipChange.ipc$dispatch("188672", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.isLoginPhoneLimited() &&
                    AuthSpStore.getLoginPhoneLimitCount(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_phone().getLimit_time_hour())) >=
                    configRule.getLogin_phone().getLimit_count();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Counterpart of isLoginPhoneLimitReached, keyed by the login_phone hours.
     */
    public void applyLoginPhoneLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188676")) {
            ipChange.ipc$dispatch("188676", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isLoginPhoneLimited()) {
                AuthSpStore.setLoginPhoneLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getLogin_phone().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Three gates checked in order, any one of which skips the fetch: a stored limit flag string
     * accepted by ErrorCodeUtils.isLimitFlagSet, then the stored close flag, then the get_config
     * cap. The first two are read from AuthSpStore and apply even when no rule is loaded; an
     * exception gives false, so the fetch goes ahead.
     */
    public boolean shouldSkipRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188680")) {
            return (Boolean) ipChange.ipc$dispatch("188680", new Object[]{this});
        }
        try {
            String limitGetConfigFlag = AuthSpStore.getLimitGetConfigFlag(appContext);
            // An empty or missing stored string is passed over without consulting ErrorCodeUtils.
            if (!TextUtils.isEmpty(limitGetConfigFlag) && ErrorCodeUtils.isLimitFlagSet(limitGetConfigFlag)) {
                return true;
            }
            boolean closeGetConfigFlag = AuthSpStore.getCloseGetConfigFlag(appContext);
            if (closeGetConfigFlag) {
                return true;
            }
            return this.isConfigLimitReached();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Also called by fetchConfig on every fetch that is not skipped, so the get_config counter
     * also covers SDK-started fetches.
     */
    public void applyGetConfigLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188690")) {
            ipChange.ipc$dispatch("188690", new Object[]{this});
            return;
        }
        try {
            if (this.hasConfig() && this.isGetConfigLimited()) {
                AuthSpStore.setGetConfigLimit(appContext, ErrorCodeUtils.toTimeKey(configRule.getGet_config().getLimit_time_hour()));
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
            }
        }
    }

    /**
     * Walks the same chain as getUploadLog, plus a non-empty level check, but returns false on a
     * missing rule or section instead of failing.
     */
    public boolean hasUploadLogLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188695")) {
            return (Boolean) ipChange.ipc$dispatch("188695", new Object[]{this});
        }
        try {
            return this.hasConfig() && this.configRule.getUpload_log() != null &&
                    !TextUtils.isEmpty(this.configRule.getUpload_log().getLevel());
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return false;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return false;
            }
        }
    }

    /**
     * Returns the upload_log section as stored in the rule, which may be null. With no rule loaded
     * the dereference throws, the exception is reported and null is returned, so callers can rely
     * on hasUploadLogLevel first.
     */
    public UploadLog getUploadLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188698")) {
            return (UploadLog) ipChange.ipc$dispatch("188698", new Object[]{this});
        }
        try {
            return this.configRule.getUpload_log();
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return null;
            }
        }
    }
}
