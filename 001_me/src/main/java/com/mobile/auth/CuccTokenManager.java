/*
 * Fetches carrier gateway tokens for phone-number authentication and hands them back as
 * AuthRequest objects through RequestCallback. doAuth and doVerify fill a MonitorStruct and go
 * through startRequest, which calls the shared AuthManager client's requestLoginAuth and expects
 * both a mobile number and an access code. doPreAuth calls requestPhoneAuth and needs only an
 * access code. In every path, the JSON reply is parsed into CUCCTokenRB. Failures go to the
 * inherited handleError with an entry-specific code, and successes are recorded with
 * reportMonitor. setCredentials initialises the client with the app credentials, and the request
 * methods catch Throwable and pass it to ExceptionReporter instead of throwing.
 */
package com.mobile.auth;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.manager.AbstractAuthManager;
import com.mobile.auth.gatewayauth.manager.AbstractAuthManager.AuthConfig;
import com.mobile.auth.gatewayauth.manager.AbstractAuthManager.AuthRequest;
import com.mobile.auth.gatewayauth.manager.AuthComponentProvider;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.cucctoken.CUCCTokenRB;
import com.mobile.auth.gatewayauth.utils.ThreadUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CuccTokenManager extends AbstractAuthManager {
    /**
     * Consulted at the top of each method: when AndroidInstantRuntime.support reports that it
     * handles the method's id, the call and its arguments are forwarded to it and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the application context taken from the constructor argument rather than the argument
     * itself; setCredentials later passes it to the client's init.
     */
    private Context appContext;
    /**
     * Shared client obtained from AuthManager.getInstance(), so several managers in one process
     * may drive the same instance.
     */
    private AuthManager cuccClient;
    /**
     * Logger supplied by the component provider; used for the raw reply and for JSON parse errors.
     */
    private ConfigStore logger;

    static {
        ReportUtil.addClassCallTime(1044809961);
    }

    /**
     * Nothing here catches Throwable, so a null context or provider fails in the constructor
     * instead of being reported.
     */
    public CuccTokenManager(Context context, AuthComponentProvider auditComponentProvider) {
        super(auditComponentProvider);
        this.appContext = context.getApplicationContext();
        this.cuccClient = AuthManager.getInstance();
        this.logger = auditComponentProvider.getLogger();
    }

    /**
     * Sends the login-token request and routes the single JSON reply to success or handleError.
     * The monitorStruct and errorCode come from the caller, and errorCode is passed as the last
     * argument of every handleError call in the callback. Any Throwable thrown while starting the
     * request is only reported, so in that case requestCallback is never invoked.
     */
    private synchronized void startRequest(final RequestCallback<AuthRequest, AuthResult> requestCallback, final MonitorStruct monitorStruct, final String errorCode) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189110")) {
            ipChange2.ipc$dispatch("189110", new Object[]{this, requestCallback, monitorStruct, errorCode});
            return;
        }
        try {
            // The inherited timeout is narrowed to int for the client call, while the monitor
            // records the unnarrowed value.
            this.cuccClient.requestLoginAuth((int) this.timeout, new AuthCallback2() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-959973578);
                    ReportUtil.addClassCallTime(1072455111);
                }

                @Override
                public void onResult(String str) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "187239")) {
                        ipChange.ipc$dispatch("187239", new Object[]{this, str});
                        return;
                    }
                    try {
                        // The raw reply is logged before parsing, so malformed replies still leave
                        // a trace.
                        CuccTokenManager.this.logger.log(new String[]{"cucc：", "getLoginInfo:", str});
                        CUCCTokenRB fromJson = null;
                        try {
                            // An empty or null reply skips parsing, and a parse exception is
                            // logged and swallowed; both leave fromJson null and end in the -10008
                            // error below.
                            if (!TextUtils.isEmpty(str)) {
                                fromJson = CUCCTokenRB.fromJson(str);
                            }
                        } catch (Exception e) {
                            ConfigStore configStore = CuccTokenManager.this.logger;
                            configStore.logError("CUCCValidManager init exception:", ThreadUtils.stackTraceToString(e));
                        }
                        if (fromJson == null) {
                            CuccTokenManager.this.handleError(requestCallback, "-10008", "JSON转换失败", str, "cu_xw", monitorStruct, errorCode);
                            return;
                        }
                        // The carrier trace id is stored before the result code is checked, so
                        // both the success report and the later error reports carry it.
                        monitorStruct.setCarrierTraceId(fromJson.getTraceId());
                        if (fromJson.getResultCode() == 0 && fromJson.getResultData() != null) {
                            String mobile = fromJson.getResultData().getMobile();
                            String accessCode = fromJson.getResultData().getAccessCode();
                            long expires = fromJson.getResultData().getExpires();
                            // A result code of 0 with a blank mobile or access code is still a
                            // failure; handleError then receives the code "0" and the carrier's
                            // message.
                            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(accessCode)) {
                                CuccTokenManager.this.handleError(requestCallback, String.valueOf(fromJson.getResultCode()), fromJson.getResultMsg(), str, "cu_xw", monitorStruct, errorCode);
                                return;
                            }
                            // Expiry is converted from seconds to an absolute millisecond time:
                            // with expires 3600 and a current time of 1,000,000 ms, expiredTime is
                            // 1,000,000 + 3,600,000 = 4,600,000. The caller's callback runs before
                            // the monitor is filled, so if onSuccess throws, the access code,
                            // phone number and success report below are skipped.
                            requestCallback.onSuccess(AuthRequest.builder().phoneNumber(mobile).protocolName("联通统一认证服务条款").protocolUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true").token(accessCode).expiredTime(System.currentTimeMillis() + (expires * 1000)).build());
                            monitorStruct.setAccessCode(accessCode);
                            monitorStruct.setPhoneNumber(mobile);
                            CuccTokenManager.this.reportMonitor(String.valueOf(fromJson.getResultCode()), "", "", true, "cu_xw", monitorStruct);
                            return;
                        }
                        // Any non-zero result code, or a reply with no result data, reaches here
                        // with the carrier's code and message.
                        CuccTokenManager.this.handleError(requestCallback, String.valueOf(fromJson.getResultCode()), fromJson.getResultMsg(), str, "cu_xw", monitorStruct, errorCode);
                    } catch (Throwable th) {
                        // Reporting is itself guarded: if ExceptionReporter.report throws, the new
                        // Throwable is reported once more and then dropped.
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    // Maps known carrier failure messages to gateway error codes
    @Override
    protected String signRequest(String str, String str2, String str3) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189130")) {
            return (String) ipChange2.ipc$dispatch("189130", new Object[]{this, str, str2, str3});
        }
        // Only status "1" is remapped. For example, ("1", "x", a message containing the timeout
        // text) returns "600015", and ("1", "x", a message containing either network text) returns
        // "600008". ("2", "x", anything) returns "x" unchanged, and so does ("1", "x", "") because
        // the message is empty. A Throwable makes the method return null.
        try {
            if ("1".equals(str) && !TextUtils.isEmpty(str3) && str3.contains("请求超时")) {
                return "600015";
            }
            if (!"1".equals(str) || TextUtils.isEmpty(str3) || (!str3.contains("移动网络未开启") && !str3.contains("获取鉴权信息失败"))) {
                return str2;
            }
            return "600008";
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return null;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return null;
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public void setCredentials(String str, String str2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189124")) {
            ipChange2.ipc$dispatch("189124", new Object[]{this, str, str2});
            return;
        }
        try {
            // The base class stores the credentials first, and then the client is initialised with
            // the application context and the same pair.
            super.setCredentials(str, str2);
            this.cuccClient.init(this.appContext, str, str2);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public void setCacheEnabled(boolean z) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189122")) {
            ipChange2.ipc$dispatch("189122", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public synchronized void doAuth(RequestCallback<AuthRequest, AuthResult> requestCallback, AuthConfig authConfig) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189137")) {
            ipChange2.ipc$dispatch("189137", new Object[]{this, requestCallback, authConfig});
            return;
        }
        try {
            MonitorStruct monitorStruct = new MonitorStruct();
            monitorStruct.putApiParam("timeout", String.valueOf(this.timeout));
            // The monitor's session id is filled from the app secret and its request id from the
            // app id, the same mapping that doVerify and doPreAuth use.
            monitorStruct.setSessionId(authConfig.getAppSecret());
            monitorStruct.setRequestId(authConfig.getAppId());
            monitorStruct.setStartTime(System.currentTimeMillis());
            monitorStruct.setAction("cucc.get.logincode");
            monitorStruct.setUrgency(1);
            startRequest(requestCallback, monitorStruct, "600012");
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public void release() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189141")) {
            ipChange2.ipc$dispatch("189141", new Object[]{this});
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public synchronized void doVerify(final RequestCallback<AuthRequest, AuthResult> requestCallback, AuthConfig authConfig) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189143")) {
            ipChange2.ipc$dispatch("189143", new Object[]{this, requestCallback, authConfig});
            return;
        }
        try {
            MonitorStruct monitorStruct = new MonitorStruct();
            monitorStruct.putApiParam("timeout", String.valueOf(this.timeout));
            monitorStruct.setSessionId(authConfig.getAppSecret());
            monitorStruct.setRequestId(authConfig.getAppId());
            monitorStruct.setStartTime(System.currentTimeMillis());
            monitorStruct.setAction("cucc.get.logintoken");
            // The raw RequestCallback adapter accepts Object, so each forward depends on
            // startRequest and handleError passing the matching type; a mismatch surfaces as a
            // ClassCastException that is caught and reported.
            startRequest(new RequestCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-959973577);
                    ReportUtil.addClassCallTime(1719722919);
                }

                public void handleSuccess(AuthRequest authRequest) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "187352")) {
                        ipChange.ipc$dispatch("187352", new Object[]{this, authRequest});
                        return;
                    }
                    try {
                        requestCallback.onSuccess(authRequest);
                    } catch (Throwable th) {
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }

                public void handleFailure(AuthResult authResult) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "187372")) {
                        ipChange.ipc$dispatch("187372", new Object[]{this, authResult});
                        return;
                    }
                    try {
                        requestCallback.onError(authResult);
                    } catch (Throwable th) {
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }

                @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
                public void onError(Object obj) {
                    try {
                        handleFailure((AuthResult) obj);
                    } catch (Throwable th) {
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }

                @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
                public void onSuccess(Object obj) {
                    try {
                        handleSuccess((AuthRequest) obj);
                    } catch (Throwable th) {
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }
            }, monitorStruct, "600011");
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.AbstractAuthManager
    public synchronized void doPreAuth(final RequestCallback<AuthRequest, AuthResult> requestCallback, AuthConfig authConfig) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "189148")) {
            ipChange2.ipc$dispatch("189148", new Object[]{this, requestCallback, authConfig});
            return;
        }
        try {
            final MonitorStruct monitorStruct = new MonitorStruct();
            monitorStruct.putApiParam("timeout", String.valueOf(this.timeout));
            monitorStruct.setSessionId(authConfig.getAppSecret());
            monitorStruct.setRequestId(authConfig.getAppId());
            monitorStruct.setStartTime(System.currentTimeMillis());
            monitorStruct.setAction("cucc.getoken");
            // The monitorStruct is final because the anonymous callback below reads and updates it
            // when the reply arrives.
            this.cuccClient.requestPhoneAuth((int) this.timeout, new AuthCallback2() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-959973576);
                    ReportUtil.addClassCallTime(1072455111);
                }

                @Override
                public void onResult(String str) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "187799")) {
                        ipChange.ipc$dispatch("187799", new Object[]{this, str});
                        return;
                    }
                    try {
                        CuccTokenManager.this.logger.log(new String[]{"cucc：", "getVerifyInfo:", str});
                        CUCCTokenRB fromJson = null;
                        try {
                            if (!TextUtils.isEmpty(str)) {
                                fromJson = CUCCTokenRB.fromJson(str);
                            }
                        } catch (Exception e) {
                            ConfigStore configStore = CuccTokenManager.this.logger;
                            configStore.logError("CUCCValidManager init exception:", ThreadUtils.stackTraceToString(e));
                        }
                        // An empty reply or a JSON parse failure ends here with -10008, as in
                        // startRequest.
                        if (fromJson == null) {
                            CuccTokenManager.this.handleError(requestCallback, "-10008", "JSON转换失败", str, "cu_xw", monitorStruct, "600011");
                            return;
                        }
                        monitorStruct.setCarrierTraceId(fromJson.getTraceId());
                        if (fromJson.getResultCode() == 0 && fromJson.getResultData() != null) {
                            String accessCode = fromJson.getResultData().getAccessCode();
                            long expires = fromJson.getResultData().getExpires();
                            // Unlike startRequest, the access code is recorded and the success
                            // reported before the caller's onSuccess runs, so the monitor entry
                            // exists even if the callback throws. For example, expires 600 yields
                            // an expiry 600,000 ms after the current time.
                            if (!TextUtils.isEmpty(accessCode)) {
                                monitorStruct.setAccessCode(accessCode);
                                CuccTokenManager.this.reportMonitor(String.valueOf(fromJson.getResultCode()), "", "", true, "cu_xw", monitorStruct);
                                requestCallback.onSuccess(AuthRequest.builder().token(accessCode).expiredTime(System.currentTimeMillis() + (expires * 1000)).build());
                                return;
                            }
                            // A zero result code with a blank access code still fails, and
                            // handleError receives "0" with the carrier's message.
                            CuccTokenManager.this.handleError(requestCallback, String.valueOf(fromJson.getResultCode()), fromJson.getResultMsg(), str, "cu_xw", monitorStruct, "600011");
                            return;
                        }
                        // Reached for any non-zero result code or for missing result data.
                        CuccTokenManager.this.handleError(requestCallback, String.valueOf(fromJson.getResultCode()), fromJson.getResultMsg(), str, "cu_xw", monitorStruct, "600011");
                    } catch (Throwable th) {
                        try {
                            ExceptionReporter.report(th);
                        } catch (Throwable th2) {
                            ExceptionReporter.report(th2);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }
}
