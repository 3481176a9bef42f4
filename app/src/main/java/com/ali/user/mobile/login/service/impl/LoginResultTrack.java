/*
 * Reports the outcome of login RPCs to two analytics channels: UserTrackAdapter.sendUT events and
 * AppMonitorAdapter success and fail counters. Callers get the singleton and call one entry method
 * per login kind (password, SIM, token, SMS send, SMS login), passing the request LoginParam and
 * the RpcResponse. Each entry picks a page name and branches on the response's actionType, then
 * either builds a success Properties payload itself or hands off to a matching failure helper.
 * Calls share no state beyond the lazily created instance, so they may come in any order. Every
 * method first checks for a runtime replacement keyed by its string id and forwards to it instead
 * of running its own body.
 */
package com.ali.user.mobile.login.service.impl;

import android.text.TextUtils;

import com.ali.user.mobile.app.constant.UTConstant;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

/**
 * Holds no state apart from the singleton reference; every payload is a fresh Properties built for
 * each call.
 */
public class LoginResultTrack {
    /**
     * Checked at the top of every method; when AndroidInstantRuntime.support accepts the given id,
     * the arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Set lazily by getInstance and null until the first call.
     */
    private static LoginResultTrack instance;

    static {
        // Registers the class with ReportUtil when the class is first loaded, before any method
        // runs.
        ReportUtil.addClassCallTime(-1834077684);
    }

    /**
     * Creates the instance on the first call with a plain null check and returns that same object
     * on later calls, unless the dispatch path supplies a replacement result.
     */
    public static LoginResultTrack getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84993")) {
            return (LoginResultTrack) ipChange.ipc$dispatch("84993", new Object[0]);
        } else if (instance == null) {
            instance = new LoginResultTrack();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private LoginResultTrack() {
    }

    /**
     * Records that a login RPC is about to be sent; a null param sends nothing. Each value is
     * concatenated onto "", so a null field is written as the text "null" rather than left out;
     * for example, a null loginSite gives site=null.
     */
    public void loginRpcEntranceTracker(LoginParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85002")) {
            ipChange.ipc$dispatch("85002", new Object[]{this, param});
        } else if (param != null) {
            Properties _params = new Properties();
            _params.setProperty("sdkTraceId", "" + param.traceId);
            _params.setProperty("loginId", "" + param.loginAccount);
            _params.setProperty("site", "" + param.loginSite);
            _params.setProperty("monitor", "T");
            // The source type is passed as the event argument, and page and source type are also
            // packed into the monitor's semicolon string below; for example, type X on page P
            // gives action=loginRpc;biz=X;page=P.
            UserTrackAdapter.sendUT(param.loginSourcePage, "loginRpc_commit", "", param.loginSourceType, _params);
            AppMonitorAdapter.commitSuccess("Page_Member_Login", "loginMonitorPoint", "action=loginRpc;biz=" + param.loginSourceType + ";page=" + param.loginSourcePage);
        }
    }

    /**
     * Counts SIM login outcomes on the Login_Sim monitor point and never reads param. A missing
     * response or actionType counts as NetworkFailure and SUCCESS counts as a success. H5 and
     * UCC_H5 record nothing, and any other action type records a failure that carries the server
     * message.
     */
    public void simLoginUT(LoginParam param, RpcResponse<LoginReturnData> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85071")) {
            ipChange.ipc$dispatch("85071", new Object[]{this, param, result});
            return;
        }
        try {
            if (result == null || result.actionType == null) {
                AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Sim", "0", "NetworkFailure");
            } else if ("SUCCESS".equals(result.actionType)) {
                AppMonitorAdapter.commitSuccess("Page_Member_Login", "Login_Sim");
            } else if ("H5".equals(result.actionType) || "UCC_H5".equals(result.actionType)) {
                // H5 redirects are not counted as failures
            } else {
                AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Sim", "0", result.message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Sim", "0", "NetworkFailure");
        }
    }

    /**
     * Reports a password login result. A missing response or actionType goes straight to pwdFailUT
     * before any page is chosen. SUCCESS sends a success event plus a single_login_success event,
     * H5 sends loginRpc_failure with the server code, and any other action type goes to pwdFailUT.
     */
    public void pwdLoginUT(LoginParam param, RpcResponse<LoginReturnData> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85012")) {
            ipChange.ipc$dispatch("85012", new Object[]{this, param, result});
            return;
        }
        String pageName;
        try {
            if (result == null || result.actionType == null) {
                pwdFailUT(param, result);
                return;
            }
            // A non-empty loginSourcePage always wins. Otherwise the page is Page_Login3 for
            // logins that came from the account list (isFromAccount) and Page_Login1 in all other
            // cases, including a null param.
            if (param == null || TextUtils.isEmpty(param.loginSourcePage)) {
                if (param == null || !param.isFromAccount) {
                    pageName = "Page_Login1";
                } else {
                    pageName = "Page_Login3";
                }
            } else {
                pageName = param.loginSourcePage;
            }
            if ("SUCCESS".equals(result.actionType)) {
                Properties _params = new Properties();
                _params.setProperty("is_success", "T");
                // Only the two known Page_Login5 sources are rewritten to their success variants;
                // any other source value adds no source key.
                if (!TextUtils.isEmpty(param.source)) {
                    if (TextUtils.equals("Page_Login5-Reg", param.source)) {
                        _params.setProperty("source", "Page_Login5-RegistSuc");
                    } else if (TextUtils.equals("Page_Login5-Login", param.source)) {
                        _params.setProperty("source", "Page_Login5-LoginSuc");
                    }
                }
                _params.setProperty("sdkTraceId", "" + param.traceId);
                _params.setProperty("continueLogin", "F");
                // The type key tells account-list logins apart from fresh logins, on both the
                // success and the H5 branch.
                if (param.isFromAccount) {
                    _params.setProperty("type", "NoFirstLoginSuccessByTb");
                } else {
                    _params.setProperty("type", "TbLoginSuccess");
                }
                _params.setProperty("loginId", "" + param.loginAccount);
                _params.setProperty("site", "" + param.loginSite);
                UserTrackAdapter.sendUT(pageName, "loginRpc_success", null, "pwdLogin", _params);
                Properties singleParams = new Properties();
                singleParams.setProperty("sdkTraceId", "" + param.traceId);
                singleParams.setProperty("monitor", "T");
                // Unlike the first event, the single-login event takes the site from the global
                // data provider rather than from param.loginSite.
                singleParams.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                singleParams.setProperty("loginId", "" + param.loginAccount);
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_success", "", "pwdLogin", singleParams);
            } else if ("H5".equals(result.actionType)) {
                Properties _params2 = new Properties();
                _params2.setProperty("is_success", "F");
                _params2.setProperty("sdkTraceId", "" + param.traceId);
                _params2.setProperty("continueLogin", "F");
                if (param.isFromAccount) {
                    _params2.setProperty("type", "NoFirstLoginH5");
                } else {
                    _params2.setProperty("type", "TbLoginH5");
                }
                _params2.setProperty("loginId", "" + param.loginAccount);
                _params2.setProperty("site", "" + param.loginSite);
                // result.code is turned into its decimal text by concatenation with "".
                UserTrackAdapter.sendUT(pageName, "loginRpc_failure", "" + result.code, "pwdLogin", _params2);
            } else {
                pwdFailUT(param, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pwdFailUT(param, result);
        }
    }

    /**
     * Sends both failure events for a password login and accepts a null param and a null result.
     * The error code is the decimal code from result, or NetworkFailure when result is null.
     */
    public void pwdFailUT(LoginParam param, RpcResponse<LoginReturnData> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85008")) {
            ipChange.ipc$dispatch("85008", new Object[]{this, param, result});
            return;
        }
        Properties _params = new Properties();
        _params.setProperty("is_success", "F");
        String errorCode = "NetworkFailure";
        if (result != null) {
            errorCode = "" + result.code;
        }
        String pageName;
        // A custom loginSourcePage is used without any type key; only the two fallback pages also
        // set TbLoginFailure or NoFirstLoginFailure.
        if (param != null && !TextUtils.isEmpty(param.loginSourcePage)) {
            pageName = param.loginSourcePage;
        } else if (param == null || !param.isFromAccount) {
            pageName = "Page_Login1";
            _params.setProperty("type", "TbLoginFailure");
        } else {
            pageName = "Page_Login3";
            _params.setProperty("type", "NoFirstLoginFailure");
        }
        if (param != null) {
            _params.setProperty("sdkTraceId", "" + param.traceId);
            _params.setProperty("loginId", "" + param.loginAccount);
            _params.setProperty("site", "" + param.loginSite);
        }
        UserTrackAdapter.sendUT(pageName, "loginRpc_failure", errorCode, "pwdLogin", _params);
        Properties singleParams = new Properties();
        singleParams.setProperty("monitor", "T");
        if (param != null) {
            singleParams.setProperty("loginId", "" + param.loginAccount);
            singleParams.setProperty("site", "" + param.loginSite);
        }
        // The single-login failure event always goes to Page_Account_Extend, whatever page the
        // first event used, and it carries no sdkTraceId.
        UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_failure", errorCode, "pwdLogin", singleParams);
    }

    public void qrTokenLoginUT(RpcResponse rpcResult, LoginParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85024")) {
            ipChange.ipc$dispatch("85024", new Object[]{this, rpcResult, param});
        } else if (rpcResult != null) {
            String actionType = rpcResult.actionType;
        }
    }

    /**
     * Reports token-based logins, writing isContinue as continueLogin T or F. A null loginParam is
     * replaced by an empty LoginParam so the field reads below need no null checks. The event
     * argument comes from UTConstant.getLoginTypeByTraceId applied to the trace id.
     */
    public void tokenLoginUT(RpcResponse rpcResult, LoginParam loginParam, boolean isContinue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85102")) {
            ipChange.ipc$dispatch("85102", new Object[]{this, rpcResult, loginParam, isContinue});
            return;
        }
        String pageName;
        try {
            LoginParam param = loginParam != null ? loginParam : new LoginParam();
            // Token logins fall back to Page_Account_Extend rather than a login page when no
            // source page is set.
            if (TextUtils.isEmpty(param.loginSourcePage)) {
                pageName = "Page_Account_Extend";
            } else {
                pageName = param.loginSourcePage;
            }
            if (rpcResult == null || rpcResult.actionType == null) {
                tokenLoginFailure(pageName, param, rpcResult, isContinue);
            } else if ("SUCCESS".equals(rpcResult.actionType)) {
                Properties _params = new Properties();
                _params.setProperty("is_success", "T");
                _params.setProperty("type", "ContinueLoginSuccess");
                if (!TextUtils.isEmpty(param.source)) {
                    if (TextUtils.equals("Page_Login5-Reg", param.source)) {
                        _params.setProperty("source", "Page_Login5-RegistSuc");
                    } else if (TextUtils.equals("Page_Login5-Login", param.source)) {
                        _params.setProperty("source", "Page_Login5-LoginSuc");
                    }
                }
                _params.setProperty("sdkTraceId", "" + param.traceId);
                _params.setProperty("spm", "" + param.spm);
                _params.setProperty("continueLogin", isContinue ? "T" : "F");
                // The login type derived from the trace id is the event argument for both success
                // events.
                String eventId = UTConstant.getLoginTypeByTraceId(param.traceId);
                _params.setProperty("loginId", "" + param.loginAccount);
                _params.setProperty("site", "" + param.loginSite);
                UserTrackAdapter.sendUT(pageName, "loginRpc_success", null, eventId, _params);
                Properties singleParams = new Properties();
                singleParams.setProperty("sdkTraceId", "" + param.traceId);
                singleParams.setProperty("monitor", "T");
                singleParams.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                singleParams.setProperty("loginId", "" + param.loginAccount);
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_success", "", eventId, singleParams);
            } else if ("H5".equals(rpcResult.actionType)) {
                Properties _params2 = new Properties();
                _params2.setProperty("is_success", "F");
                _params2.setProperty("type", "ContinueLoginH5");
                _params2.setProperty("sdkTraceId", "" + param.traceId);
                _params2.setProperty("spm", "" + param.spm);
                _params2.setProperty("continueLogin", isContinue ? "T" : "F");
                _params2.setProperty("loginId", "" + param.loginAccount);
                _params2.setProperty("site", "" + param.loginSite);
                UserTrackAdapter.sendUT(pageName, "loginRpc_failure", "" + rpcResult.code, UTConstant.getLoginTypeByTraceId(param.traceId), _params2);
            } else if (!"REGISTER".equals(rpcResult.actionType) && !"TOKENLOGIN".equals(rpcResult.actionType)) {
                tokenLoginFailure(pageName, param, rpcResult, isContinue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the token-login failure pair. With a null param the payload has no trace, login or
     * site keys and the event argument is the empty string. With a null rpcResult the error code
     * is "-1" rather than NetworkFailure.
     */
    private void tokenLoginFailure(String pageName, LoginParam param, RpcResponse<LoginReturnData> rpcResult, boolean isContinue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85095")) {
            ipChange.ipc$dispatch("85095", new Object[]{this, pageName, param, rpcResult, isContinue});
            return;
        }
        Properties _params = new Properties();
        if (param != null) {
            _params.setProperty("sdkTraceId", "" + param.traceId);
            _params.setProperty("continueLogin", isContinue ? "T" : "F");
            _params.setProperty("loginId", "" + param.loginAccount);
            _params.setProperty("site", "" + param.loginSite);
        }
        String tokenType = "";
        if (param != null) {
            tokenType = UTConstant.getLoginTypeByTraceId(param.traceId);
        }
        String errorCode = "-1";
        if (rpcResult != null) {
            errorCode = "" + rpcResult.code;
        }
        UserTrackAdapter.sendUT(pageName, "loginRpc_failure", errorCode, tokenType, _params);
        Properties singleParams = new Properties();
        singleParams.setProperty("monitor", "T");
        if (param != null) {
            singleParams.setProperty("loginId", "" + param.loginAccount);
            singleParams.setProperty("site", "" + param.loginSite);
        }
        UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_failure", errorCode, tokenType, singleParams);
    }

    /**
     * Chooses a token type label in this order: a non-empty snsToken gives SNS, then a non-empty
     * tokenType is returned as it is, and otherwise the answer is Login, which is also the result
     * for a null param. For example, snsToken "x" together with tokenType "A" gives SNS.
     */
    public String getTokenType(LoginParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84996")) {
            return (String) ipChange.ipc$dispatch("84996", new Object[]{this, param});
        } else if (param != null) {
            if (!TextUtils.isEmpty(param.snsToken)) {
                return "SNS";
            }
            if (!TextUtils.isEmpty(param.tokenType)) {
                return param.tokenType;
            }
            return "Login";
        } else {
            return "Login";
        }
    }

    /**
     * Reports the result of requesting an SMS code, and isNickLogin selects nickSmsLogin or
     * smsLogin as the event argument. Only SUCCESS is reported as sent. A missing response, H5,
     * any other action type and any exception all go to sendSMSFailUT.
     */
    public void sendSMSUT(LoginParam param, RpcResponse<LoginReturnData> result, boolean isNickLogin) {
        String pageName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85050")) {
            ipChange.ipc$dispatch("85050", new Object[]{this, param, result, isNickLogin});
            return;
        }
        try {
            // The fallback SMS pages are Page_SMSLogin2 for account-list logins and Page_SMSLogin1
            // in all other cases, including a null param.
            if (param == null || TextUtils.isEmpty(param.loginSourcePage)) {
                if (param == null || !param.isFromAccount) {
                    pageName = "Page_SMSLogin1";
                } else {
                    pageName = "Page_SMSLogin2";
                }
            } else {
                pageName = param.loginSourcePage;
            }
            if (result == null || result.actionType == null) {
                sendSMSFailUT(param, result, isNickLogin);
            } else if ("SUCCESS".equals(result.actionType)) {
                Properties _params = new Properties();
                _params.setProperty("is_success", "T");
                _params.setProperty("result", "SendCodeSuccess");
                // The SendResult event passes null for both the argument and the event kind. The
                // sms_send_success event that follows goes to the same page and carries the login
                // type.
                UserTrackAdapter.sendUT(pageName, "SendResult", null, null, _params);
                Properties singleParams = new Properties();
                if (param != null) {
                    singleParams.setProperty("sdkTraceId", "" + param.traceId);
                }
                singleParams.setProperty("continueLogin", "F");
                singleParams.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(pageName, "sms_send_success", "", isNickLogin ? "nickSmsLogin" : "smsLogin", singleParams);
            } else if ("H5".equals(result.actionType)) {
                sendSMSFailUT(param, result, isNickLogin);
            } else {
                sendSMSFailUT(param, result, isNickLogin);
            }
        } catch (Exception e) {
            sendSMSFailUT(param, result, isNickLogin);
        }
    }

    /**
     * Sends a single sms_send_failure event and no single-login event. It works out the page with
     * the same rules as sendSMSUT, so it also works when called directly. The error code is the
     * response code, or NetworkFailure when there is no response.
     */
    public void sendSMSFailUT(LoginParam param, RpcResponse result, boolean isNickLogin) {
        String pageName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85035")) {
            ipChange.ipc$dispatch("85035", new Object[]{this, param, result, isNickLogin});
            return;
        }
        String errorCode = "NetworkFailure";
        if (result != null) {
            errorCode = "" + result.code;
        }
        if (param == null || TextUtils.isEmpty(param.loginSourcePage)) {
            if (param == null || !param.isFromAccount) {
                pageName = "Page_SMSLogin1";
            } else {
                pageName = "Page_SMSLogin2";
            }
        } else {
            pageName = param.loginSourcePage;
        }
        Properties _params = new Properties();
        if (param != null) {
            _params.setProperty("sdkTraceId", "" + param.traceId);
        }
        _params.setProperty("continueLogin", "F");
        UserTrackAdapter.sendUT(pageName, "sms_send_failure", errorCode, isNickLogin ? "nickSmsLogin" : "smsLogin", _params);
    }

    /**
     * Reports an SMS login attempt. SUCCESS sends a success event and single_login_success, H5 and
     * REGISTER send loginRpc_failure with the server code, and UCC_H5 sends nothing. A missing
     * response or any other action type goes to smsLoginFailureUT.
     */
    public void smsLoginUT(LoginParam param, RpcResponse result, boolean isNickLogin) {
        String pageName;
        String loginType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85082")) {
            ipChange.ipc$dispatch("85082", new Object[]{this, param, result, isNickLogin});
            return;
        }
        try {
            if (param == null || TextUtils.isEmpty(param.loginSourcePage)) {
                if (param == null || !param.isFromAccount) {
                    pageName = "Page_SMSLogin1";
                } else {
                    pageName = "Page_SMSLogin2";
                }
            } else {
                pageName = param.loginSourcePage;
            }
            if (isNickLogin) {
                loginType = "nickSmsLogin";
            } else {
                loginType = "smsLogin";
            }
            if (result == null || result.actionType == null) {
                smsLoginFailureUT(param, result, isNickLogin);
            } else if ("SUCCESS".equals(result.actionType)) {
                Properties _params = new Properties();
                _params.setProperty("is_success", "T");
                _params.setProperty("type", "SMSLoginSuccess");
                _params.setProperty("sdkTraceId", "" + param.traceId);
                _params.setProperty("continueLogin", "F");
                if (!TextUtils.isEmpty(param.source)) {
                    if (TextUtils.equals("Page_Login5-Reg", param.source)) {
                        _params.setProperty("source", "Page_Login5-RegistSuc");
                    } else if (TextUtils.equals("Page_Login5-Login", param.source)) {
                        _params.setProperty("source", "Page_Login5-LoginSuc");
                    }
                }
                _params.setProperty("loginId", "" + param.loginAccount);
                _params.setProperty("site", "" + param.loginSite);
                // Lets UserLoginServiceImpl add its own keys to the success payload before it is
                // sent; this is the only success path that does so.
                UserLoginServiceImpl.addFrom(_params);
                UserTrackAdapter.sendUT(pageName, "loginRpc_success", null, loginType, _params);
                Properties singleParams = new Properties();
                singleParams.setProperty("sdkTraceId", "" + param.traceId);
                singleParams.setProperty("monitor", "T");
                singleParams.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                singleParams.setProperty("loginId", "" + param.loginAccount);
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_success", "", loginType, singleParams);
            } else if ("H5".equals(result.actionType)) {
                Properties _params2 = new Properties();
                _params2.setProperty("is_success", "F");
                _params2.setProperty("type", "SMSLoginH5");
                _params2.setProperty("sdkTraceId", "" + param.traceId);
                _params2.setProperty("continueLogin", "F");
                _params2.setProperty("loginId", "" + param.loginAccount);
                _params2.setProperty("site", "" + param.loginSite);
                UserTrackAdapter.sendUT(pageName, "loginRpc_failure", String.valueOf(result.code), loginType, _params2);
            } else if ("REGISTER".equals(result.actionType)) {
                // The type depends on the response code: exactly 14054 gives FamilyLoginToReg, and
                // any other code gives LoginToReg.
                String type = 14054 == result.code ? "FamilyLoginToReg" : "LoginToReg";
                Properties _params3 = new Properties();
                _params3.setProperty("is_success", "F");
                _params3.setProperty("type", type);
                _params3.setProperty("sdkTraceId", "" + param.traceId);
                _params3.setProperty("continueLogin", "F");
                _params3.setProperty("loginId", "" + param.loginAccount);
                _params3.setProperty("site", "" + param.loginSite);
                UserTrackAdapter.sendUT(pageName, "loginRpc_failure", String.valueOf(result.code), loginType, _params3);
            } else if ("UCC_H5".equals(result.actionType)) {
                // UCC H5 redirects are not tracked as failures
            } else {
                smsLoginFailureUT(param, result, isNickLogin);
            }
        } catch (Exception e) {
            // Any exception, including one thrown partway through a branch after the page was
            // chosen, falls back to the failure helper with the original arguments.
            e.printStackTrace();
            smsLoginFailureUT(param, result, isNickLogin);
        }
    }

    /**
     * Sends the SMS login failure pair to the same page, with the login type as the event argument
     * of both. Any throwable inside is printed, and events not yet sent at that point are dropped.
     */
    private void smsLoginFailureUT(LoginParam param, RpcResponse result, boolean isNickLogin) {
        String pageName;
        String loginType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85077")) {
            ipChange.ipc$dispatch("85077", new Object[]{this, param, result, isNickLogin});
            return;
        }
        try {
            Properties _params = new Properties();
            _params.setProperty("is_success", "F");
            _params.setProperty("type", "SMSLoginFailure");
            _params.setProperty("sdkTraceId", "" + param.traceId);
            _params.setProperty("continueLogin", "F");
            String errorCode = "NetworkFailure";
            if (result != null) {
                errorCode = String.valueOf(result.code);
            }
            // Uses the same page rules as the SMS entry points, checked in the opposite order:
            // source page first, then the account-list page, then Page_SMSLogin1.
            if (!TextUtils.isEmpty(param.loginSourcePage)) {
                pageName = param.loginSourcePage;
            } else if (param.isFromAccount) {
                pageName = "Page_SMSLogin2";
            } else {
                pageName = "Page_SMSLogin1";
            }
            if (isNickLogin) {
                loginType = "nickSmsLogin";
            } else {
                loginType = "smsLogin";
            }
            _params.setProperty("loginId", "" + param.loginAccount);
            _params.setProperty("site", "" + param.loginSite);
            UserTrackAdapter.sendUT(pageName, "loginRpc_failure", errorCode, loginType, _params);
            Properties singleParams = new Properties();
            singleParams.setProperty("sdkTraceId", "" + param.traceId);
            singleParams.setProperty("monitor", "T");
            singleParams.setProperty("loginId", "" + param.loginAccount);
            singleParams.setProperty("site", "" + param.loginSite);
            // Unlike the password and token helpers, this single_login_failure goes to the chosen
            // login page rather than Page_Account_Extend.
            UserTrackAdapter.sendUT(pageName, "single_login_failure", errorCode, loginType, singleParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
