/*
 * Routes the account module's tracking and logging through two paths: UT spm click and exposure
 * events, built by wrapping the caller's strings in UTTrackerUtil callback objects, and log or
 * monitor reports filed under the single module name held in accountPrefix. Overloads taking
 * SpmParams or SpmModel unpack them into a page name plus B, C and D segments and funnel into the
 * six-argument trackSpm. That method stamps a fixed A segment and picks exposure or click from the
 * expo flag. trackSpmFull instead lets the caller supply A and a control name. No state is kept
 * between calls, and the public String constants are event names for callers to pass in.
 */
package me.ele.havana.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.fragment.ui.model.SpmModel;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

public class AccountTracker {

    //ut埋点

    //账号降级
    public static final String downgrade = "ElemeAccountDowngrade";
    // 账户中心账号登陆
    public static final String login = "ElemeAccountLogin";
    // 账户中心请求短信
    public static final String smsSend = "ElemeAccountSmsSend";
    // 账户中心短信登录
    public static final String smsLogin = "ElemeAccountSmsLogin";
    // 账户中心密码登录
    public static final String pwdLogin = "ElemeAccountPwdLogin";
    // 账户中心SSO登录
    public static final String ssoLogin = "ElemeAccountSSOLogin";
    // 账户中心取消登录
    public static final String cancelLogin = "ElemeAccountCancelLogin";
    // 登出
    public static final String logout = "ElemeAccountLogout";
    //绑定手机号
    public static final String bindPhone = "ElemeAccountBindPhone";
    //更换手机号
    public static final String changePhone = "ElemeAccountChangePhone";
    //修改密码
    public static final String modifyPassword = "ElemeAccountModifyPassword";
    //注销账号
    public static final String logoff = "ElemeAccountLogoff";

    public static final String changeMobile = "ElemeChangeMobile";//更换手机号

    // ucc登录
    public static final String uccLogin = "ElemeAccountUCCLogin";
    // ucc登出
    public static final String uccLogout = "ElemeAccountUCCLogout";
    // ucc binding
    public static final String uccBinding = "ElemeAccountUCCBinding";
    // ucc unbinding
    public static final String uccUnbinding = "ElemeAccountUCCUnbinding";
    //获取token
    public static final String getToken = "ElemeAccountGetToken";
    public static final String activityAction = "ElemeAccountActivityAction";
    //账号ELEME登录监控
    public static final String mtopEleLogin = "ElemeAccountMtopEleLogin";
    //账号UCC登录监控
    public static final String mtopUccLogin = "ElemeAccountMtopUccLogin";
    //日志与监控上报使用的模块名
    private static final String accountPrefix = "ElemeAccount";


    /**
     * Delegates with an empty map, so UTTrackerUtil gets no extra parameters rather than null.
     */
    public static void trackClick(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        trackClick(page, spmc, spmd, Collections.EMPTY_MAP);
    }

    /**
     * The anonymous SpmSource captures spmc and spmd, which is why they are final. Only C and D
     * are supplied here; unlike trackSpm, no A or B segment is given.
     */
    public static void trackClick(@NonNull String page, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> params) {
        UTTrackerUtil.trackClick(page, params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackExpo(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        trackExpo(page, spmc, spmd, Collections.EMPTY_MAP);
    }

    /**
     * Mirrors the four-argument trackClick but reports an exposure instead of a click.
     */
    public static void trackExpo(@NonNull String page, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> params) {
        UTTrackerUtil.trackExpo(page, params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    // 带错误码的日志
    public static void logWithCode(String spmc, int errorCode, String content) {
        // errorCode is passed through unchanged, and accountPrefix files every entry under one
        // module with spmc as the sub-key.
        LogUtil2.logContent(accountPrefix, spmc, errorCode, content);
    }

    // 计数上报
    public static void logInfo(String spmc, String content) {
        // Each call counts exactly once, adding 1.0 to the counter for spmc; content rides along
        // as the counter's text.
        MonitorReporter.commitCounter(accountPrefix, spmc, 1d, content, null);
    }

    // 成功上报
    public static void logDetail(String spmc, String kvlist) {
        MonitorReporter.commitAlarmSuccess(accountPrefix, spmc, kvlist, null);
    }

    // 失败上报
    public static void logKeyed(String spmc, String exception, String kvlist) {
        // A fixed "1" is sent alongside the exception text, while kvlist carries the details.
        MonitorReporter.commitAlarmFail(accountPrefix, spmc, "1", exception, kvlist, null);
    }

    /**
     * level is forwarded as the error code, so logMessage(x, 3, s) logs exactly like
     * logWithCode(x, 3, s).
     */
    public static void logMessage(String spmc, int level, String content) {
        logWithCode(spmc, level, content);
    }

    public static void logDebug(String spmc, String content) {
        LogUtil2.debug(accountPrefix, spmc, content);
    }

    // for SpmParams

    public static void trackSpmParams(boolean expo, SpmParams spmParams) {
        // omitExtra is true here, so the D segment is sent as an empty string and spmExtra is
        // ignored.
        trackSpmParamsInternal(expo, true, spmParams, null);
    }

    public static void trackSpmParamsWithExtra(boolean expo, SpmParams spmParams) {
        // omitExtra is false, so spmExtra becomes the D segment; params stay null.
        trackSpmParamsInternal(expo, false, spmParams, null);
    }

    /**
     * Same path as trackSpmParamsWithExtra, but forwards params, which may be null.
     */
    public static void trackSpmParamsWithMap(boolean expo, SpmParams spmParams, Map<String, String> params) {
        trackSpmParamsInternal(expo, false, spmParams, params);
    }

    /**
     * trackElement and trackSpm(boolean, SpmParams) keep spmExtra as D, since both go through
     * trackSpmParamsWithExtra.
     */
    public static void trackElement(boolean expo, SpmParams spmParams) {
        trackSpmParamsWithExtra(expo, spmParams);
    }

    /**
     * trackPage and trackBaseSpm go through trackSpmParams, so they always send an empty D.
     */
    public static void trackPage(boolean expo, SpmParams spmParams) {
        trackSpmParams(expo, spmParams);
    }

    public static void trackBaseSpm(boolean expo, SpmParams spmParams) {
        trackSpmParams(expo, spmParams);
    }

    public static void trackSpm(boolean expo, SpmParams spmParams) {
        trackSpmParamsWithExtra(expo, spmParams);
    }

    public static void trackSpm(boolean expo, SpmParams spmParams, Map<String, String> params) {
        trackSpmParamsWithMap(expo, spmParams, params);
    }

    public static void trackSpmParamsWithArgs(boolean expo, SpmParams spmParams, Map<String, String> params) {
        trackSpmParamsWithMap(expo, spmParams, params);
    }

    // for SpmModel: spmPage is the page name, spmModule, spmPosition and spmItem are B, C and D

    public static void trackSpm(boolean expo, SpmModel spmModel) {
        trackSpm(expo, spmModel, null);
    }

    public static void trackSpm(boolean expo, SpmModel spmModel, Map<String, String> params) {
        // Null or invalid models drop the event, as for SpmParams.
        if (spmModel == null || !spmModel.isValid()) {
            return;
        }
        // A null spmItem becomes "" so D is never null. The six-argument trackSpm still drops the
        // event if spmModule or spmPosition is null or empty, even after isValid passes.
        trackSpm(expo, spmModel.spmPage, spmModel.spmModule, spmModel.spmPosition, spmModel.spmItem == null ? "" : spmModel.spmItem, params);
    }

    public static void trackSpmEvent(boolean expo, SpmModel spmModel) {
        trackSpm(expo, spmModel, null);
    }

    public static void trackSpmEvent(boolean expo, SpmModel spmModel, Map<String, String> params) {
        trackSpm(expo, spmModel, params);
    }

    public static void trackSpmEvent(boolean expo, String pageName, String spmB, String spmC, String spmD, @Nullable Map<String, String> params) {
        trackSpm(expo, pageName, spmB, spmC, spmD, params);
    }

    /**
     * Unlike trackSpmEvent, this routes to trackSpmFull, so the caller chooses the A segment and a
     * control name.
     */
    public static void trackSpmEventWithPage(boolean expo, String pageName, String controlName, String spmA, String spmB, String spmC, String spmD, @Nullable Map<String, String> params) {
        trackSpmFull(expo, pageName, controlName, spmA, spmB, spmC, spmD, params);
    }

    /**
     * Both page lifecycle wrappers swallow any Throwable thrown by UTTrackerUtil.
     */
    public static void trackPageAppear(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public static void trackPageDisappear(Object page, String pageName) {
        pageDisappear(page, pageName);
    }

    public static void trackButtonClick(@NonNull String arg1, @NonNull String spmc, @NonNull String spmd) {
        trackClick(arg1, spmc, spmd);
    }

    public static void trackClickWithArgs(@NonNull String page, @NonNull String spmc, @NonNull String spmd, @Nullable Map<String, String> params) {
        trackClick(page, spmc, spmd, params);
    }

    /**
     * Maps spmPageId to the page name, spmEntry to B, spmType to C, and spmExtra (or "" when
     * omitExtra is true) to D. For example, with omitExtra true and spmExtra "3", D is sent as "".
     */
    public static void trackSpmParamsInternal(boolean expo, boolean omitExtra, SpmParams spmParams, Map<String, String> params) {
        if (spmParams == null || !spmParams.isValid()) {
            return;
        }
        trackSpm(expo, spmParams.spmPageId, spmParams.spmEntry, spmParams.spmType, omitExtra ? "" : spmParams.spmExtra, params);
    }

    public static void trackSpm(boolean expo, @NonNull String pageName, @NonNull final String spmB, @NonNull final String spmC, @NonNull final String spmD, @Nullable Map<String, String> params) {
        // TextUtils.isEmpty is true for both null and "", so a missing B or C drops the event
        // silently. D may be empty, which the SpmParams and SpmModel paths rely on.
        if (TextUtils.isEmpty(spmB) || TextUtils.isEmpty(spmC)) {
            return;
        }
        // Any Throwable from building or sending the event is discarded, so a tracking failure
        // never reaches the caller.
        try {
            UTTrackerUtil.SpmTrackable spmTrackable = new UTTrackerUtil.SpmTrackable() {
                @Override
                public String getSpma() {
                    // The A segment is the same fixed constant for every event sent through this
                    // method.
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return spmB;
                }

                @Override
                public String getSpmc() {
                    return spmC;
                }

                @Override
                public String getSpmd() {
                    return spmD;
                }
            };
            // expo selects exposure; false records a click with the same page, params and
            // segments.
            if (expo) {
                UTTrackerUtil.trackExpo(pageName, params, spmTrackable);
            } else {
                UTTrackerUtil.trackClick(pageName, params, spmTrackable);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * There is no empty check on any segment here, unlike trackSpm; every value is handed to
     * UTTrackerUtil as given.
     */
    public static void trackSpmFull(boolean expo, String pageName, @NonNull String controlName, @NonNull final String spmA, @NonNull final String spmB, @NonNull final String spmC, @NonNull final String spmD, @Nullable Map<String, String> params) {
        try {
            UTTrackerUtil.SpmTrackable spmTrackable = new UTTrackerUtil.SpmTrackable() {
                @Override
                public String getSpma() {
                    return spmA;
                }

                @Override
                public String getSpmb() {
                    return spmB;
                }

                @Override
                public String getSpmc() {
                    return spmC;
                }

                @Override
                public String getSpmd() {
                    return spmD;
                }
            };
            if (expo) {
                // These overloads also take controlName, which the six-argument trackSpm never
                // supplies.
                UTTrackerUtil.trackExpo(pageName, controlName, params, spmTrackable);
            } else {
                UTTrackerUtil.trackClick(pageName, controlName, params, spmTrackable);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Failures are swallowed, so a page lifecycle callback cannot be broken by tracking.
     * pageAppear and pageDisappear are expected to be called in pairs with the same page object.
     */
    public static void pageAppear(Object page, String pageName) {
        try {
            UTTrackerUtil.pageAppear(page, pageName);
        } catch (Throwable ignored) {
        }
    }

    public static void pageDisappear(Object page, String pageName) {
        try {
            UTTrackerUtil.pageDisappear(page, pageName);
        } catch (Throwable ignored) {
        }
    }
}
