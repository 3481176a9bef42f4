/*
 * Opens the scan screen for the code-scanner route. An explicit showTabTypes parameter hands off
 * to ScannerRouter.routeToTab. Otherwise the intent is built here with the scan type fixed to
 * code, the request's parameters are copied across, and tab extras are added when the tab setting
 * is on.
 */
package me.ele.scan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.scan.config.ScanTabSettings;
import me.ele.scan.ui.ScanMainActivity;

@Params(value = {":i{needResult}", ":i{type}", ":i{windvane}", ":S{broadCode}"})
@RouteAlias(value = "eleme://code_scanner")
public class CodeScannerRouter implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        Context ctx = request.getContext();
        String showTabTypes = request.getString("showTabTypes");
        if (!TextUtils.isEmpty(showTabTypes)) {
            ScannerRouter.routeToTab(ctx, request, showTabTypes);
        } else {
            boolean isEnableShowTab = ScanTabSettings.isShowTabEnabled();
            launchScanner(request, ctx, isEnableShowTab);
        }
    }

    private static void launchScanner(Request2 request, Context ctx, boolean isEnableShowTab) {
        Intent intent = new Intent(ctx, ScanMainActivity.class);
        if (isEnableShowTab) {
            int showTabTypes = 3;
            intent.putExtra("showTabTypes", showTabTypes);
            // These are the same tab defaults that ScannerRouter.launchScan uses when tabs are
            // enabled.
            intent.putExtra("tabType", 1);
        }
        intent.putExtra("scantype", "code");
        intent.putExtra("type", request.getInt("type", 0));
        int keepResult = request.getInt("needResult", 0);
        intent.putExtra("needResult", keepResult);
        intent.putExtra("broadCode", request.getString("broadCode"));
        intent.putExtra("windvane", request.getInt("windvane", 0));
        // Only an Activity can receive a result. When needResult is 1 it is started for result
        // with scheme_request_code as the request code, which defaults to 0; any other context or
        // value starts it plainly.
        if ((ctx instanceof Activity) && keepResult == 1) {
            int requestCode = request.getInt("scheme_request_code", 0);
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
    }

    private static void prepare() {
    }

}
