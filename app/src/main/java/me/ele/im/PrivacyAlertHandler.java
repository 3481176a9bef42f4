package me.ele.im;

import android.text.TextUtils;

import me.ele.im.core.setting.IMenuCallback;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * Pop up tips for hidden privacy numbers
 */
@Route
@Params(":S{privacyphonenum}")
@RouterAlias("eleme://im_limoo_showprivacyalert")
public class PrivacyAlertHandler implements Executor2 {

    private static final String PRIVACY_PHONE_PARAM = "privacyphonenum";

    @Override
    public void execute(RouteRequest request) throws Exception {
        String privacyPhoneNum = request.getString(PRIVACY_PHONE_PARAM);
        // With no number in the link, no dialog is shown.
        if (TextUtils.isEmpty(privacyPhoneNum)) {
            return;
        }
        IMenuCallback.IMPhoneDialog imPhoneDialog = new IMenuCallback.IMPhoneDialog(request.getContext());
        imPhoneDialog.enableContactDialog();
        // Only the third argument carries the routed number; the other strings are passed empty.
        imPhoneDialog.setPhoneInfo("","",privacyPhoneNum, true, "");
    }
}
