/*
 * Router action that, given a non-empty privacyphonenum parameter, builds an IMPhoneDialog on the
 * request's context, enables its contact mode and passes the number to it; a missing or empty
 * number does nothing.
 */
package me.ele.im;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.core.setting.IMenuCallback;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {":S{privacyphonenum}"})
@RouteAlias(value = "eleme://im_limoo_showprivacyalert")
public class ShowPrivacyAlertAction implements Action3 {
    private static transient IpChange $ipChange;
    private static final String PRIVACY_PHONE_KEY = "privacyphonenum";

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53804")) {
            ipChange.ipc$dispatch("53804", new Object[]{this, request});
            return;
        }
        String privacyPhone = request.getString(PRIVACY_PHONE_KEY);
        if (!TextUtils.isEmpty(privacyPhone)) {
            IMenuCallback.IMPhoneDialog dialog = new IMenuCallback.IMPhoneDialog(request.getContext());
            dialog.enableContactDialog();
            // Only the phone number carries data; the other text arguments are empty strings.
            dialog.setPhoneInfo("", "", privacyPhone, true, "");
        }
    }
}
