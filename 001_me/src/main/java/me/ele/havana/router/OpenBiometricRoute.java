/*
 * Handles the open-biometric deep link. It starts the login SDK's biometric setup with request
 * scene "account_center", then tracks the route with its source.
 */
package me.ele.havana.router;

import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.ui.FingerSettingActivity;
import com.ali.user.mobile.verify.VerifyApi;
import com.ali.user.mobile.verify.model.VerifyParam;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias("eleme://open_biometric")
public class OpenBiometricRoute implements Executor2 {

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        VerifyParam verifyParam = new VerifyParam();
        verifyParam.requestScene = "account_center";
        // The needCloseOthers flag defaults to false. It is written to a static field of
        // FingerSettingActivity before the SDK call, and it keeps that value for later uses until
        // another request overwrites it.
        FingerSettingActivity.IS_CLOSE_OTHERS = routeRequest.getBoolean("needCloseOthers", false);
        VerifyApi.openBiometric(routeRequest.getContext(), verifyParam, new CommonCallback() {
            @Override
            public void onSuccess() {
                NaiveToast.makeText(BaseApplication.get(), "指纹登录开启成功", 2000).cancel();
            }

            @Override
            public void onFail(int i, String s) {
                NaiveToast.makeText(BaseApplication.get(), "指纹登录开启失败", 2000).cancel();
            }
        });
        trackRoute(routeRequest);
    }

    /**
     * Uses the same HavanaRoute tracking as the other routes, with routeType open_biometric and
     * only the source parameter. Exceptions are swallowed.
     */
    private void trackRoute(RouteRequest routeRequest) {
        try {
            HashMap<String, String> initialTags = new HashMap<String, String>();
            initialTags.put("routeType", "open_biometric");

            HashMap<String, Object> extraData = new HashMap<String, Object>();
            extraData.put("source", routeRequest.getString("source"));

            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L,
                    extraData,
                    initialTags,
                    "Havana",
                    LogLevel2.Info);
        } catch (Exception e) {

        }
    }
}
