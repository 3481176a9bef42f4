package me.ele.scan.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.scan.ui.ScanMainActivity;
import me.ele.scan.util.SchemeManager;

@Params({
        ":i{" + ScanExtras.NEED_RESULT + "}",
        ":i{" + ScanExtras.TYPE_KEY + "}",
        ":i{" + ScanExtras.WINDVANE + "}",
        ":S{" + ScanExtras.BROAD_CODE + "}"
})
@RouterAlias("eleme://code_scanner")
public class CodeScanScheme implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133808")) {
            ipChange.ipc$dispatch("133808", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String showTabTypesStr = request.getString(ScanExtras.SHOW_TAB_TYPES);
        // A non-empty showTabTypes takes over completely, and none of the other route parameters
        // are forwarded on that path.
        if (!TextUtils.isEmpty(showTabTypesStr)) {
            ScannerScheme.startWithTabs(context, request, showTabTypesStr);
            return;
        }
        startScanActivity(request, context, SchemeManager.showTab());
    }

    private static void startScanActivity(RouteRequest request, Context context, boolean showTab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133810")) {
            ipChange.ipc$dispatch("133810", new Object[]{request, context, showTab});
            return;
        }
        Intent intent = new Intent(context, ScanMainActivity.class);
        // With tabs on, showTabTypes 3 and tabType 1 are fixed values, not taken from the request.
        if (showTab) {
            intent.putExtra(ScanExtras.SHOW_TAB_TYPES, 3);
            intent.putExtra(ScanExtras.TAB_TYPE, 1);
        }
        // The scan type is always "code" here, whatever the route asked for.
        intent.putExtra(ScanExtras.SCAN_TYPE, ScanExtras.TYPE_CODE);
        intent.putExtra(ScanExtras.TYPE_KEY, request.getInt(ScanExtras.TYPE_KEY, 0));
        int needResult = request.getInt(ScanExtras.NEED_RESULT, 0);
        intent.putExtra(ScanExtras.NEED_RESULT, needResult);
        intent.putExtra(ScanExtras.BROAD_CODE, request.getString(ScanExtras.BROAD_CODE));
        intent.putExtra(ScanExtras.WINDVANE, request.getInt(ScanExtras.WINDVANE, 0));
        // Result mode needs needResult to be exactly 1 and the context to be an Activity. For
        // example, needResult 1 from an Application context falls through to startActivity, and no
        // result comes back.
        if (context instanceof Activity && needResult == 1) {
            Activity activity = (Activity) context;
            // A missing scheme_request_code gives request code 0.
            int requestCode = request.getInt("scheme_request_code", 0);
            //需要返回结果且由Activity发起时，则调用startActivityForResult
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private static void preload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133806")) {
            ipChange.ipc$dispatch("133806", new Object[0]);
        }
    }
}
