/*
 * Shows a warning dialog before a scanned code that leads to an outside page is opened. The dialog
 * is built from the intent extras: the url supplies only the scheme and host shown in the message,
 * while the router value, the windvane flag and the type are passed to
 * ScanCodeFragment.openScanResult when the user chooses to continue. Every button ends the
 * activity, so it lives only as long as the dialog.
 */
package me.ele.component.barcode.scan.as.tool;

import android.net.Uri;
import android.os.Bundle;

import me.ele.base.ui.BaseActivity;
import me.ele.design.dialog.DesignDialog;
import me.ele.scan.ui.fragment.ScanCodeFragment;

public class ScanResultActivity extends BaseActivity {

    public static final String KEY_ROUTER = "KEY_ROUTER";
    public static final String KEY_WINDVANE = "KEY_WINDVANE";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TYPE = "KEY_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show or open, so the activity closes at once instead
        // of staying on screen empty.
        if (bundle == null) {
            finish();
            return;
        }

        showExternalLinkDialog(bundle);
    }

    private void showExternalLinkDialog(Bundle bundle) {
        String router = bundle.getString(KEY_ROUTER);
        String url = bundle.getString(KEY_URL);
        boolean windvane = bundle.getBoolean(KEY_WINDVANE);
        int type = bundle.getInt(KEY_TYPE);
        Uri uri = Uri.parse(url);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("该链接将跳转到外部页面，可能存在风险")
                .append("\n")
                .append(uri.getScheme())
                .append("://")
                .append(uri.getHost());

        DesignDialog.builder(this)
                .title((CharSequence) "安全警告")
                .message(stringBuffer.toString())
                .showCloseButton(true)
                .positiveText("继续打开")
                .onPositiveClick(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // The page that opens comes from router, not from the url whose host was
                        // shown, and the activity finishes right after handing it off.
                        ScanCodeFragment.openScanResult(ScanResultActivity.this, router, windvane, type);
                        finish();
                    }
                })
                .negativeText("取消")
                .onNegativeClick(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).onCloseClick(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).cancelable(false).canceledOnTouchOutside(false).show();
    }
}
