/*
 * Handles the application_dialog_flow route. It reads a popup type from the router and, for the
 * privacy-policy type, shows a PrivacyPolicyDialog built from the PolicyModel carried in the same
 * route. buildUri produces the matching Uri and writes both values under the same two keys that
 * handle and showPrivacyPolicy read back, so those constants must stay in step on both sides.
 */
package me.ele.application.route;

import android.net.Uri;

import me.ele.AutoRegister;
import me.ele.RouteHandler;
import me.ele.Route;
import me.ele.UrlRouter;
import me.ele.application.biz.model.PolicyModel;
import me.ele.application.ui.home.PrivacyPolicyDialog;

@Route("eleme://application_dialog_flow")
@AutoRegister
public class PrivacyPolicyDialogRoute implements RouteHandler {
    private static final String SCHEME_URL = "eleme://application_dialog_flow";
    private static final String PRIVACY_POLICY_KEY = "key_obj_privacy_policy";
    private static final String POPUP_KEY = "popup_key";

    /**
     * There is only one value, so handle's switch has a single case; a new popup kind needs both a
     * value here and a case there.
     */
    private enum PopupType {
        PRIVACY_POLICY
    }

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        PopupType popupType = (PopupType) urlRouter.get(POPUP_KEY, PopupType.class);
        switch (popupType) {
            case PRIVACY_POLICY:
                showPrivacyPolicy(urlRouter);
                break;
        }
    }

    private void showPrivacyPolicy(UrlRouter urlRouter) {
        PolicyModel policyModel = (PolicyModel) urlRouter.get(PRIVACY_POLICY_KEY, PolicyModel.class);
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(urlRouter.getContext(), policyModel);
        privacyPolicyDialog.show();
    }

    public static Uri buildUri(PolicyModel policyModel) {
        UrlRouter.RouteBuilder builder = UrlRouter.newBuilder(null, SCHEME_URL);
        Uri uri = builder.put(POPUP_KEY, PopupType.PRIVACY_POLICY)
                .put(PRIVACY_POLICY_KEY, policyModel)
                .build().toUri();
        return uri;
    }
}
