/*
 * Opens the fingerprint settings screen for a given biometric id and request scene, and does
 * nothing when the request, its context or either value is missing.
 */
package me.ele.havana.router;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.ui.FingerSettingActivity;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({":S{biometricId}", ":S{requestScene}"})
@RouterAlias(value = "eleme://close_biometric")
public class CloseBiometricRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Any Throwable, including one from starting the activity, is swallowed so the route fails
        // silently.
        try {
            if (request == null || request.getContext() == null) {
                return;
            }
            String biometricId = request.getString("biometricId");
            String requestScene = request.getString("requestScene");
            // TextUtils.isEmpty is true for both null and an empty string, so each value must have
            // at least one character before the screen opens.
            if (!TextUtils.isEmpty(biometricId) && !TextUtils.isEmpty(requestScene)) {
                Intent intent = new Intent(request.getContext(), FingerSettingActivity.class);
                intent.putExtra("biometricId", biometricId);
                intent.putExtra("requestScene", requestScene);
                intent.putExtra("isOpenFingerLogin", true);
                request.getContext().startActivity(intent);
            }
        } catch (Throwable e) {
            //ignore
        }
    }
}
