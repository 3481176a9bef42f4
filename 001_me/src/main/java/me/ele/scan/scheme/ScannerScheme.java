package me.ele.scan.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.design.toast.AlscToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.scan.biz.config.ScanOrangeConfig;
import me.ele.scan.biz.receipt.ScanReceiptCapturingDirtyLocalConfig;
import me.ele.scan.ui.ScanMainActivity;
import me.ele.scan.util.SchemeManager;

@Params({
        ":S{" + ScanExtras.SCAN_TYPE + "}",
        ":i{" + ScanExtras.NEED_RESULT + "}",
        ":i{" + ScanExtras.TYPE_KEY + "}",
        ":i{" + ScanExtras.WINDVANE + "}",
        ":S{" + ScanExtras.BROAD_CODE + "}",
        ":i{" + ScanExtras.SHOW_TAB_TYPES + "}",
        ":i{" + ScanExtras.TAB_TYPE + "}"
})
@RouterAlias("eleme://scanner")
public class ScannerScheme implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, the call is dispatched through
        // $ipChange and the body below is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support(ipChange, "133814")) {
            ipChange.ipc$dispatch("133814", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        // A missing or empty show-tab-types value goes to startScan, where SchemeManager.showTab()
        // decides whether the fixed default tab extras are added.
        String showTabTypesStr = request.getString(ScanExtras.SHOW_TAB_TYPES);
        if (!TextUtils.isEmpty(showTabTypesStr)) {
            startWithTabs(context, request, showTabTypesStr);
        } else {
            startScan(request, context, SchemeManager.showTab());
        }
    }

    // Both values go through Integer.parseInt, so a non-numeric string throws
    // NumberFormatException up through execute. A missing tab type falls back to 1. Only the two
    // tab extras are set here; scan type and the other request parameters are not forwarded on
    // this path.
    public static void startWithTabs(final Context context, final RouteRequest request, final String showTabTypesStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133812")) {
            ipChange.ipc$dispatch("133812", new Object[]{context, request, showTabTypesStr});
            return;
        }
        int showTabTypes = Integer.parseInt(showTabTypesStr);
        String tab = request.getString(ScanExtras.TAB_TYPE);
        int tabType = !TextUtils.isEmpty(tab) ? Integer.parseInt(tab) : 1;
        Intent intent = new Intent(context, ScanMainActivity.class);
        intent.putExtra(ScanExtras.SHOW_TAB_TYPES, showTabTypes);
        intent.putExtra(ScanExtras.TAB_TYPE, tabType);
        context.startActivity(intent);
    }

    private void startScan(RouteRequest request, Context context, boolean showTab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133819")) {
            ipChange.ipc$dispatch("133819", new Object[]{this, request, context, showTab});
            return;
        }
        // Outcome by flags: v2 on with receipt on passes the requested type through. v2 on with
        // receipt off shows a toast for the ticket type and forces TYPE_CODE for any other type.
        // v2 off shows a toast for ticket and otherwise uses the default. For example, v2 on,
        // receipt off and type "x" starts the scanner with TYPE_CODE.
        boolean isScanV2 = ScanOrangeConfig.getInstance().isScanV2Enabled();
        String typeStr = request.getString(ScanExtras.SCAN_TYPE);
        if (isScanV2) {
            boolean isReceipt = ScanReceiptCapturingDirtyLocalConfig.getInstance().getConfig();
            if (isReceipt) {
                startScanWithType(request, typeStr, showTab);
            } else {
                if (ScanExtras.TYPE_TICKET.equals(typeStr)) {
                    // Only a toast is shown; no activity is started for the ticket type when
                    // receipt capture is off.
                    AlscToast.showText(context, "哎呀抱歉，功能出现异常");
                } else {
                    startScanWithType(request, ScanExtras.TYPE_CODE, showTab);
                }
            }
        } else {
            if (ScanExtras.TYPE_TICKET.equals(typeStr)) {
                AlscToast.showText(context, "哎呀抱歉，功能出现异常");
            } else {
                startScanDefault(request, showTab);
            }
        }
    }

    private void startScanDefault(RouteRequest request, boolean showTab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133815")) {
            ipChange.ipc$dispatch("133815", new Object[]{this, request, showTab});
            return;
        }
        // Passing null lets startScanWithType substitute TYPE_CODE, so the default path always
        // scans with the code type.
        startScanWithType(request, (String) null, showTab);
    }

    private void startScanWithType(RouteRequest request, String typeStr, boolean showTab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133817")) {
            ipChange.ipc$dispatch("133817", new Object[]{this, request, typeStr, showTab});
            return;
        }
        Context context = request.getContext();
        // Empty or null types, including the null from startScanDefault or a missing request
        // value, become TYPE_CODE.
        if (TextUtils.isEmpty(typeStr)) {
            typeStr = ScanExtras.TYPE_CODE;
        }
        Intent intent = new Intent(context, ScanMainActivity.class);
        // The showTab path uses the fixed values 3 and 1 rather than anything from the request.
        if (showTab) {
            intent.putExtra(ScanExtras.SHOW_TAB_TYPES, 3);
            intent.putExtra(ScanExtras.TAB_TYPE, 1);
        }
        intent.putExtra(ScanExtras.SCAN_TYPE, typeStr);
        // Missing integer parameters are forwarded as 0. BROAD_CODE is forwarded as read and may
        // be null.
        intent.putExtra(ScanExtras.TYPE_KEY, request.getInt(ScanExtras.TYPE_KEY, 0));
        intent.putExtra(ScanExtras.NEED_RESULT, request.getInt(ScanExtras.NEED_RESULT, 0));
        intent.putExtra(ScanExtras.BROAD_CODE, request.getString(ScanExtras.BROAD_CODE));
        intent.putExtra(ScanExtras.WINDVANE, request.getInt(ScanExtras.WINDVANE, 0));
        context.startActivity(intent);
    }
}
