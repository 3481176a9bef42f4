/*
 * Static helpers for account-flow analytics and monitoring. They turn page names, spm segments and
 * property maps into click or exposure events through UTTrackerUtil, and forward log and alarm
 * calls to me.ele.log under the fixed module "ElemeAccount". The SpmParams entry points all pass
 * through trackModelInternal into trackSpm, which fixes spma to a constant and drops events that
 * lack spmb or spmc. trackSpm, trackSpmFull and the page appear/disappear wrappers swallow every
 * Throwable, while trackClick, trackExpo and their WithSpm variants let exceptions from
 * UTTrackerUtil reach the caller.
 */
package me.ele.account.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.fragment.ui.model.SpmParams;

public class AccountTracker {

    /**
     * Every event name here starts with "ElemeAccount" except changeMobileEvent, whose value is
     * "ElemeChangeMobile".
     */
    public static final String loginEvent = "ElemeAccountLogin";
    public static final String smsLoginEvent = "ElemeAccountSmsLogin";
    public static final String pwdLoginEvent = "ElemeAccountPwdLogin";
    public static final String ssoLoginEvent = "ElemeAccountSSOLogin";
    public static final String cancelLoginEvent = "ElemeAccountCancelLogin";
    public static final String logoutEvent = "ElemeAccountLogout";
    public static final String bindPhoneEvent = "ElemeAccountBindPhone";
    public static final String changePhoneEvent = "ElemeAccountChangePhone";
    public static final String modifyPasswordEvent = "ElemeAccountModifyPassword";
    public static final String logoffEvent = "ElemeAccountLogoff";
    public static final String changeMobileEvent = "ElemeChangeMobile";
    public static final String uccLoginEvent = "ElemeAccountUCCLogin";
    public static final String uccLogoutEvent = "ElemeAccountUCCLogout";
    public static final String uccBindingEvent = "ElemeAccountUCCBinding";
    public static final String uccUnbindingEvent = "ElemeAccountUCCUnbinding";
    public static final String getTokenEvent = "ElemeAccountGetToken";

    public static final String activityActionEvent = "ElemeAccountActivityAction";
    public static final String downgradeEvent = "ElemeAccountDowngrade";

    public static final String smsSendEvent = "ElemeAccountSmsSend";
    public static final String mtopEleLoginEvent = "ElemeAccountMtopEleLogin";
    public static final String mtopUccLoginEvent = "ElemeAccountMtopUccLogin";

    private static final String accountPrefix = "ElemeAccount";

    public static void trackClick(@NonNull String pageName, @NonNull final String spmc, @NonNull final String spmd) {
        // An empty immutable map is passed rather than null, so the event carries no extra
        // properties.
        trackClickWithSpm(pageName, spmc, spmd, Collections.<String, String>emptyMap());
    }

    public static void trackClickWithSpm(@NonNull String pageName,
                                         @NonNull final String spmc,
                                         @NonNull final String spmd,
                                         @Nullable Map<String, String> properties
    ) {
        // The anonymous SpmSource captures spmc and spmd, which is why those parameters are final;
        // it supplies only the c and d segments.
        UTTrackerUtil.trackClick(pageName, properties, new UTTrackerUtil.SpmSource() {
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

    public static void trackExpo(@NonNull String pageName, @NonNull final String spmc, @NonNull final String spmd) {
        // Passed an empty immutable map, the same way trackClick is.
        trackExpoWithSpm(pageName, spmc, spmd, Collections.<String, String>emptyMap());
    }

    public static void trackExpoWithSpm(@NonNull String pageName,
                                        @NonNull final String spmc,
                                        @NonNull final String spmd,
                                        @Nullable Map<String, String> properties
    ) {
        UTTrackerUtil.trackExpo(pageName, properties, new UTTrackerUtil.SpmSource() {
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

    public static void logWithIndex(String action, int index, String message) {
        // Uses the module "ElemeAccount", the same one the three monitor methods below use.
        me.ele.log.LogUtil2.logContent("ElemeAccount", action, index, message);
    }

    public static void logDebug(String action, String message) {
        // Despite its name, this commits a counter with a fixed value of 1.0 for the action
        // instead of writing a debug log.
        me.ele.log.MonitorReporter.commitCounter("ElemeAccount", action, 1.0, message, null);
    }

    public static void logInfo(String action, String message) {
        // Despite its name, this records a successful alarm for the action.
        me.ele.log.MonitorReporter.commitAlarmSuccess("ElemeAccount", action, message, null);
    }

    public static void logDebugWithTag(String action, String value, String message) {
        // Records a failed alarm, passing the fixed string "1" and then the value ahead of the
        // message.
        me.ele.log.MonitorReporter.commitAlarmFail("ElemeAccount", action, "1", value, message, null);
    }

    public static void trackModelWithParams(boolean isExpo, SpmParams spmParams) {
        // The true flag makes spmd an empty string, so spmExtra is ignored and no extra properties
        // are sent.
        trackModelInternal(isExpo, true, spmParams, null);
    }

    public static void trackModelFull(boolean isExpo, SpmParams spmParams) {
        // Keeps spmExtra as spmd and sends no extra properties.
        trackModelInternal(isExpo, false, spmParams, null);
    }

    public static void trackModelCompact(boolean isExpo, SpmParams spmParams, Map<String, String> params) {
        // Same as trackModelFull, but also forwards the caller's params as event properties.
        trackModelInternal(isExpo, false, spmParams, params);
    }

    public static void trackModelInternal(boolean isExpo, boolean clearSpmd, SpmParams spmParams, Map<String, String> params) {
        // A null SpmParams or one that fails isValid is dropped without any event. Otherwise
        // spmPageId becomes the page name, spmEntry becomes spmb, spmType becomes spmc, and
        // spmExtra (or "" when clearSpmd is set) becomes spmd.
        if (spmParams == null || !spmParams.isValid()) return;
        trackSpm(isExpo, spmParams.spmPageId, spmParams.spmEntry, spmParams.spmType, clearSpmd ? "" : spmParams.spmExtra, params);
    }

    public static void trackSpm(final boolean isExpo, @NonNull String pageName, @NonNull final String spmb,
                                @NonNull final String spmc, @NonNull final String spmd,
                                @Nullable Map<String, String> properties) {
        // Any Throwable raised while building or sending the event is caught and ignored, so a
        // failed event leaves no trace.
        try {
            // Only spmb and spmc are required; an empty spmd still gets tracked, which is what the
            // clearSpmd path relies on. For example, spmEntry "" sends nothing, while spmExtra ""
            // is sent as is.
            if (TextUtils.isEmpty(spmb) || TextUtils.isEmpty(spmc)) return;

            UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    // spma is always this fixed value here, unlike trackSpmFull, where the caller
                    // supplies it.
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return spmb;
                }

                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            };

            // isExpo picks the exposure call, and false means a click. Both use the three-argument
            // overload with the page name.
            if (isExpo) {
                UTTrackerUtil.trackExpo(pageName, properties, trackable);
            } else {
                UTTrackerUtil.trackClick(pageName, properties, trackable);
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Unlike trackSpm, this does no emptiness check on any segment. It uses the four-argument
     * UTTrackerUtil overload, which takes a separate page id and title.
     */
    public static void trackSpmFull(final boolean isExpo, String spmPageId, @NonNull String title, @NonNull final String spma,
                                    @NonNull final String spmb, @NonNull final String spmc, @NonNull final String spmd,
                                    @Nullable Map<String, String> properties) {
        try {
            UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return spma;
                }

                @Override
                public String getSpmb() {
                    return spmb;
                }

                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            };

            if (isExpo) {
                UTTrackerUtil.trackExpo(spmPageId, title, properties, trackable);
            } else {
                UTTrackerUtil.trackClick(spmPageId, title, properties, trackable);
            }

        } catch (Throwable t) {
        }
    }

    public static void trackPageAppear(Object pageObject, String pageName) {
        try {
            // Errors from the page lifecycle call are swallowed, and trackPageDisappear below does
            // the same.
            UTTrackerUtil.pageAppear(pageObject, pageName);
        } catch (Throwable t) {
        }
    }

    public static void trackPageDisappear(Object pageObject, String pageName) {
        try {
            UTTrackerUtil.pageDisappear(pageObject, pageName);
        } catch (Throwable t) {
        }
    }
}
