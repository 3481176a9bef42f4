/*
 * Handles the "fatigueReport" event by reading fatigueId, behavior, spaceObjectId and spaceCode
 * from the event params. It passes them, together with the logged-in user's id, to
 * FeedbackUtil.feedback. Events whose fatigueId equals "chibei" in any letter case go through
 * chibeiFatigueReport, which lets only the first such event per handler instance through. All
 * other ids report on every event.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.util.DynamicLogger;
import me.ele.booking.ui.checkout.utils.feedback.FeedbackUtil;
import me.ele.component.magex2.event.MageXEvent.EventContext;
import me.ele.component.magex2.event.MageXEventHandler;
import me.ele.component.magex2.model.EventExtra;
import me.ele.service.account.AccountService;

public class FatigueReportEventHandler extends MageXEventHandler {

    public static final String EVENT_NAME = "fatigueReport";
    public static final String FATIGUE_ID_CHIBEI = "chibei";

    {
        ViewInjector.inject(this);
    }

    @Inject
    public AccountService userService;

    public boolean isChibeiReported = false;

    @Override
    public boolean availableForEvent(String eventType) {
        return EVENT_NAME.equals(eventType);
    }

    @Override
    public void invoke(EventContext context, View view, String eventType, EventExtra nextOpenUrlAnimation, JSONObject params) {
        DynamicLogger.log(eventType, params);
        // Every event is logged first. A missing context, host or params, or params without a
        // "behavior" key, ends the call without reporting.
        if (context == null || context.getHost() == null || params == null || !params.containsKey("behavior")) {
            return;
        }
        // A logged-out user still reports, with an empty user id rather than being skipped.
        String userId = "";
        if (userService.isLogin()) {
            userId = userService.getUserId();
        }
        String fatigueId = params.getString("fatigueId");
        String behavior = params.getString("behavior");
        String spaceObjectId = params.getString("spaceObjectId");
        String spaceCode = params.getString("spaceCode");
        // An empty spaceCode stops the report whichever fatigueId is given, and this check comes
        // before the chibei flag is touched.
        if (StringUtils2.isEmpty(spaceCode)) {
            return;
        }
        if (FATIGUE_ID_CHIBEI.equalsIgnoreCase(fatigueId)) {
            chibeiFatigueReport(userId, behavior, spaceObjectId, spaceCode);
        } else {
            FeedbackUtil.feedback(userId, behavior, spaceObjectId, spaceCode);
        }
    }

    // Reported at most once per handler instance.
    private void chibeiFatigueReport(String userId, String behavior, String spaceObjectId, String spaceCode) {
        // The flag is set before feedback is called and is never reset, so every later chibei
        // event on this instance is dropped.
        if (!isChibeiReported) {
            isChibeiReported = true;
            FeedbackUtil.feedback(userId, behavior, spaceObjectId, spaceCode);
        }
    }
}
