/*
 * Handles the code_scanner route by opening a scan screen chosen by ScanConfig and copying the
 * route's parameters into the intent. When the new scanner is on, ScanMainActivity is started with
 * scan type CODE; otherwise ToolsCaptureActivity is started without a scan type.
 */
package me.ele.scan.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import me.ele.component.barcode.scan.as.tool.ToolsCaptureActivity;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.scan.biz.config.ScanConfig;
import me.ele.scan.ui.ScanMainActivity;

@SuppressWarnings("UnstableApiUsage")
@RouteKeys(names = {":i{needResult}", ":i{type}", ":i{windvane}", ":S{broadCode}"})
@RouterAlias("eleme://code_scanner")
public class CodeScannerRoute implements RouteHandler {

    @Override
    public void execute(final @NonNull UriRequest uriRequest) throws Exception {
        final Context context = uriRequest.getContext();
        final boolean isNewScanUseEnabled = ScanConfig.getInstance().isEnabled();
        final Class<?> targetClass;
        if (isNewScanUseEnabled) {
            targetClass = ScanMainActivity.class;
        } else {
            targetClass = ToolsCaptureActivity.class;
        }
        final Intent intent = new Intent(context, targetClass);
        if (isNewScanUseEnabled) {
            intent.putExtra(ScanKeys.SCAN_TYPE, ScanKeys.CODE);
        }
        // Missing int parameters default to 0, and broadCode is passed on exactly as getString
        // returns it.
        intent.putExtra(ScanKeys.TYPE, uriRequest.getInt(ScanKeys.TYPE, 0));
        final int needResult = uriRequest.getInt(ScanKeys.NEED_RESULT, 0);
        intent.putExtra(ScanKeys.NEED_RESULT, needResult);
        intent.putExtra(ScanKeys.BROAD_CODE, uriRequest.getString(ScanKeys.BROAD_CODE));
        intent.putExtra(ScanKeys.WINDVANE, uriRequest.getInt(ScanKeys.WINDVANE, 0));
        // A result is requested only when the caller is an Activity and needResult is exactly 1.
        // The request code comes from the scheme_request_code parameter and defaults to 0. Any
        // other context or needResult value starts the screen without waiting for a result.
        if (context instanceof Activity && needResult == 1) {
            int requestCode = uriRequest.getInt("scheme_request_code", 0);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
