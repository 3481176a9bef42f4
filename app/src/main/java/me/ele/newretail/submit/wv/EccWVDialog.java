/*
 * Shows a bottom-sheet dialog holding a web view that loads the given URL in a panel sized to 70%
 * of the screen height, with a close icon. All setup happens in the constructor: the sheet
 * background is cleared, dragging cannot hide the sheet, the root layout is sized, the close icon
 * dismisses the dialog through DialogDisplayer, and the page starts loading before the dialog is
 * shown.
 */
package me.ele.newretail.submit.wv;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;

public class EccWVDialog extends BottomSheetDialog {

    public EccWVDialog(Context context, String loadUrl) {
        super(context, R.style.RetailSubmitWVDialogStyle);

        setContentView(R.layout.newretail_ecc_wv_container);
        // design_bottom_sheet is the Material dialog's sheet container; it can be missing, in
        // which case only the layout sizing below applies.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                // The peek height equals the root height set below, so the sheet opens showing the
                // whole panel; on a 2000px-tall screen both are 1400px.
                behavior.setPeekHeight((int) (ScreenUtil2.getScreenHeight() * 0.7));
                behavior.setHideable(false);
            }
        }

        LinearLayout llEccRoot = (LinearLayout) findViewById(R.id.ll_ecc_root);
        ViewGroup.LayoutParams layoutParams = llEccRoot.getLayoutParams();
        // Fixing the root height keeps the panel at 70% whatever the page content's size.
        layoutParams.height = (int) (ScreenUtil2.getScreenHeight() * 0.7);
        llEccRoot.setLayoutParams(layoutParams);
        WVWebView wvWebView = (WVWebView) findViewById(R.id.newretail_ecc_wv);

        ImageView ivNewRetailRetailClose = (ImageView) findViewById(R.id.iv_newretail_close);
        ivNewRetailRetailClose.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10006")) {
                    ipChange.ipc$dispatch("10006", new Object[]{this, view});
                    return;
                }
                DialogDisplayer.dismissDialog(EccWVDialog.this);
            }
        });

        // Making the web view focusable, including in touch mode, lets page elements inside the
        // sheet take focus.
        wvWebView.setFocusable(true);
        wvWebView.setFocusableInTouchMode(true);
        wvWebView.loadUrl(loadUrl);
    }
}
