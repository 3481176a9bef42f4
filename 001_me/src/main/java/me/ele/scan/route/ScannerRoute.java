/*
 * Handles the scanner route, where the scantype parameter and two config switches decide the
 * screen. With both ScanConfig and the receipt config on, the requested type passes through
 * unchanged. With only ScanConfig on, ticket requests get an error toast and all others become
 * CODE. With ScanConfig off, ticket gets the toast and others open ToolsCaptureActivity.
 */
package me.ele.scan.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.component.barcode.scan.as.tool.ToolsCaptureActivity;
import me.ele.design.toast.IconToast;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.scan.biz.config.ScanConfig;
import me.ele.scan.biz.receipt.config.ScanReceiptCapturingDirtyLocalConfig;
import me.ele.scan.ui.ScanMainActivity;

@SuppressWarnings("UnstableApiUsage")
@RouteKeys(names = {":S{scantype}", ":i{needResult}", ":i{type}", ":i{windvane}", ":S{broadCode}"})
@RouterAlias("eleme://scanner")
public class ScannerRoute implements RouteHandler {

    @Override
    public void execute(final @NonNull UriRequest uriRequest) throws Exception {
        final Context context = uriRequest.getContext();
        final boolean isNewScanUseEnabled = ScanConfig.getInstance().isEnabled();
        final String scanType = uriRequest.getString(ScanKeys.SCAN_TYPE);
        if (isNewScanUseEnabled) {
            if (ScanReceiptCapturingDirtyLocalConfig.getConfig().isEnabled()) {
                // An empty or missing scantype still reaches launchScanner here, which then opens
                // ToolsCaptureActivity rather than ScanMainActivity.
                launchScanner(uriRequest, scanType);
            } else {
                if (ScanKeys.TICKET.equals(scanType)) {
                    IconToast.showText(context, "哎呀抱歉，功能出现异常");
                } else {
                    // 扫码类型改为 code，使用新扫码
                    launchScanner(uriRequest, ScanKeys.CODE);
                }
            }
        } else {
            if (ScanKeys.TICKET.equals(scanType)) {
                IconToast.showText(context, "哎呀抱歉，功能出现异常");
            } else {
                // 直接使用老扫码
                launchScanner(uriRequest);
            }
        }
    }

    // Passing null makes launchScanner choose ToolsCaptureActivity and add no scan type.
    private void launchScanner(final @NonNull UriRequest uriRequest) {
        launchScanner(uriRequest, null);
    }

    private void launchScanner(final @NonNull UriRequest uriRequest, final String scanType) {
        final Context context = uriRequest.getContext();
        // The activity depends on whether scanType is empty. Empty or null opens
        // ToolsCaptureActivity; any other value opens ScanMainActivity, with the value stored
        // under SCAN_TYPE.
        final Intent intent = new Intent(context, TextUtils.isEmpty(scanType) ? ToolsCaptureActivity.class : ScanMainActivity.class);
        if (!TextUtils.isEmpty(scanType)) {
            intent.putExtra(ScanKeys.SCAN_TYPE, scanType);
        }
        intent.putExtra(ScanKeys.TYPE, uriRequest.getInt(ScanKeys.TYPE, 0));
        intent.putExtra(ScanKeys.NEED_RESULT, uriRequest.getInt(ScanKeys.NEED_RESULT, 0));
        intent.putExtra(ScanKeys.BROAD_CODE, uriRequest.getString(ScanKeys.BROAD_CODE));
        intent.putExtra(ScanKeys.WINDVANE, uriRequest.getInt(ScanKeys.WINDVANE, 0));
        context.startActivity(intent);
    }
}
