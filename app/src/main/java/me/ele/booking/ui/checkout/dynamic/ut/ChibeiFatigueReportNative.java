/*
 * Sends one ad-show feedback report for the checkout's "chibeiOpen" slot. The public method walks
 * from the context to the named component, then to its fields and the chibeiOpen object, and
 * passes that object's spaceObjectId and spaceCode on. The two-argument overload drops calls with
 * an empty spaceCode and picks the user id. The four-argument overload sets the flag and sends.
 * Once a report goes out, every later call on the same instance returns at once.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.base.UserServiceProvider;
import me.ele.base.utils.StringUtils;
import me.ele.booking.ui.checkout.utils.feedback.FeedbackUtil;
import me.ele.service.account.AccountService;

public class ChibeiFatigueReportNative {
    protected AccountService userService = UserServiceProvider.getUserService();

    /**
     * Stays false when a call ends early, for example because the component is missing or
     * spaceCode is empty, so a later context can still produce the single report.
     */
    private boolean isChibeiReported = false;

    public void chibeiFatigueReport(IDMContext context) {
        if (isChibeiReported) {
            return;
        }
        if (context != null) {
            IDMComponent chibeiComponent = context.getComponentByName("elemeCheckoutChibei_elemeCheckoutChibei");
            if (chibeiComponent != null) {
                JSONObject chibeiFields = chibeiComponent.getFields();
                if (chibeiFields != null && chibeiFields.containsKey("chibeiOpen")) {
                    JSONObject chibeiOpen = chibeiFields.getJSONObject("chibeiOpen");
                    if (chibeiOpen != null) {
                        chibeiFatigueReport(chibeiOpen.getString("spaceObjectId"),
                                chibeiOpen.getString("spaceCode"));
                    }
                }
            }
        }
    }

    private void chibeiFatigueReport(String spaceObjectId, String spaceCode) {
        if (StringUtils.isEmpty(spaceCode)) {
            return;
        }

        // A logged-out user passes "", which FeedbackUtil treats as empty and leaves off the
        // request.
        chibeiFatigueReport(userService.isLogin() ? userService.getUserId() : "", FeedbackUtil.ADSHOW, spaceObjectId, spaceCode);
    }

    private void chibeiFatigueReport(String userId, String behavior, String spaceObjectId, String spaceCode) {
        if (!isChibeiReported) {
            // The flag is set before the request is sent, so a request that fails still counts as
            // the one report.
            isChibeiReported = true;
            FeedbackUtil.feedback(userId, behavior, spaceObjectId, spaceCode);
        }
    }

}
