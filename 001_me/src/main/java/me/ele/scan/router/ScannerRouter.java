/*
 * Turns the scanner route into a ScanMainActivity launch. A showTabTypes parameter goes straight
 * to routeToTab, which sets only the tab extras. Otherwise routeScan uses two config flags to
 * choose the scan type: it either shows an error toast for ticket scans or calls launchScan, which
 * copies the request's parameters into the intent. CodeScannerRouter also calls routeToTab.
 */
package me.ele.scan.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.design.toast.IconToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.scan.biz.receiptconfig.ScanReceiptCapturingDirtyLocalConfig;
import me.ele.scan.biz.settings.ScanConfig;
import me.ele.scan.config.ScanTabSettings;
import me.ele.scan.ui.ScanMainActivity;

@Params(value = {":S{scantype}", ":i{needResult}", ":i{type}", ":i{windvane}", ":S{broadCode}",
        ":i{showTabTypes}", ":i{tabType}"})
@RouteAlias(value = "eleme://scanner")
public class ScannerRouter implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        Context ctx = request.getContext();
        String showTabTypes = request.getString("showTabTypes");
        if (!TextUtils.isEmpty(showTabTypes)) {
            routeToTab(ctx, request, showTabTypes);
        } else {
            boolean isEnableShowTab = ScanTabSettings.isShowTabEnabled();
            routeScan(request, ctx, isEnableShowTab);
        }
    }

    public static void routeToTab(Context ctx, Request2 request, String showTabTypes) {
        // Non-numeric input makes parseInt throw NumberFormatException out of execute.
        int intShowTabTypes = Integer.parseInt(showTabTypes);
        String tabTypeString = request.getString("tabType");
        // Defaults to 1 when tabType is absent or empty; for example, showTabTypes "2" alone gives
        // showTabTypes 2 and tabType 1.
        int tabType = 1;
        if (!TextUtils.isEmpty(tabTypeString)) {
            tabType = Integer.parseInt(tabTypeString);
        }
        Intent intent = new Intent(ctx, ScanMainActivity.class);
        intent.putExtra("showTabTypes", intShowTabTypes);
        intent.putExtra("tabType", tabType);
        ctx.startActivity(intent);
    }

    private void routeScan(Request2 request, Context ctx, boolean isEnableShowTab) {
        boolean isAddedV2 = ScanConfig.getInstance().isScanV2Enabled();
        String scanType = request.getString("scantype");
        // The requested scan type is used only when both V2 and the receipt config are enabled. In
        // every other case ticket shows a toast and any other type becomes code.
        if (isAddedV2) {
            boolean isEnable = ScanReceiptCapturingDirtyLocalConfig.getInstance().isEnabled();
            if (isEnable) {
                launchScan(request, scanType, isEnableShowTab);
            } else {
                if ("ticket".equals(scanType)) {
                    IconToast.show(ctx, "哎呀抱歉，功能出现异常");
                } else {
                    launchScan(request, "code", isEnableShowTab);
                }
            }
        } else {
            if ("ticket".equals(scanType)) {
                IconToast.show(ctx, "哎呀抱歉，功能出现异常");
            } else {
                routeDefault(request, isEnableShowTab);
            }
        }
    }

    private void routeDefault(Request2 request, boolean isEnableShowTab) {
        // Passes null, which launchScan turns into code.
        launchScan(request, null, isEnableShowTab);
    }

    private void launchScan(Request2 request, String scanType, boolean isEnableShowTab) {
        Context ctx = request.getContext();
        // Null or empty falls back to code, so routeDefault and a missing scantype both scan
        // codes.
        if (TextUtils.isEmpty(scanType)) {
            scanType = "code";
        }
        Intent intent = new Intent(ctx, ScanMainActivity.class);
        if (isEnableShowTab) {
            int showTabTypes = 3;
            intent.putExtra("showTabTypes", showTabTypes);
            intent.putExtra("tabType", 1);
        }
        intent.putExtra("scantype", scanType);
        intent.putExtra("type", request.getInt("type", 0));
        intent.putExtra("needResult", request.getInt("needResult", 0));
        intent.putExtra("broadCode", request.getString("broadCode"));
        intent.putExtra("windvane", request.getInt("windvane", 0));
        // needResult is only forwarded as an extra; this launch does not wait for a result.
        ctx.startActivity(intent);
    }

}
