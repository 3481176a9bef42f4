/*
 * Before a request is sent, checks the login state for APIs that match the configured critical-API
 * list, and only while session checking is enabled. A null context or request, or a non-matching
 * API, returns at once. Any throwable is logged and swallowed so apply always returns normally.
 */
package me.ele.base.http.mtop.before;

import me.ele.base.http.mtop.session.LoginStateGuard;
import me.ele.base.http.mtop.session.SessionCheckConfig;
import me.ele.base.http.mtop.session.SessionCheckRules;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Global MTOP Session Guard BeforeAction
 */
public class SessionGuardBeforeAction implements IBeforeAction {

    private static final String TAG = "SessionGuardBeforeAction";

    @Override
    public void apply(MtopContext context) {
        if (context == null) {
            return;
        }
        try {
            MtopRequest request = context.mtopRequest;
            if (request == null) {
                return;
            }

            String api = request.getApiName();
            // Only guard critical APIs
            if (!SessionCheckRules.matchesAny(api, SessionCheckConfig.getCriticalApis())) {
                return;
            }
            // Checked after the API match, so a disabled guard still runs the rule match first.
            if (!SessionCheckConfig.isEnabled()) {
                return;
            }

            LoginStateGuard.getInstance().checkLoginState(api);
        } catch (Throwable t) {
            // The log call has its own try so that a failure while logging cannot escape apply.
            try {
                TBSdkLog.e(TAG, "session guard error: " + t.getMessage());
            } catch (Throwable ignore) {
            }
        }
    }
}
