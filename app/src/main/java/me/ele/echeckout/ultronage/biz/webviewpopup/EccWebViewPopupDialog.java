/*
 * Shows a web page in a bottom-sheet dialog whose height is a given fraction of the screen height.
 * The constructor inflates the layout, sizes the sheet and its root layout to that height, wires
 * the close icon and starts loading the URL. setTitleText can be called afterwards to fill the
 * title view.
 */
package me.ele.echeckout.ultronage.biz.webviewpopup;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;

public class EccWebViewPopupDialog extends BottomSheetDialog {

    private TextView titleView;

    public EccWebViewPopupDialog(Context context, String url, float heightScale) {
        super(context, R.style.EpayBottomSheetEdit);
        setContentView(R.layout.ecc_webview_popup_dialog);
        // The fraction scales the full screen height, for example 2000 px × 0.7 gives 1400 px, and
        // the cast truncates any remainder.
        int dialogHeight = (int) (ScreenUtil2.getScreenHeight() * heightScale);
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Makes the sheet's own background transparent, so only the inflated layout's
            // background is seen.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                // The peek height equals the dialog height, so the sheet opens at its full size,
                // and with hiding disabled it cannot be dragged away.
                behavior.setPeekHeight(dialogHeight);
                behavior.setHideable(false);
            }
            // The title view is looked up only when the sheet container exists; otherwise it stays
            // null and setTitleText does nothing.
            titleView = findViewById(R.id.title);
        }

        LinearLayout llRoot = findViewById(R.id.ll_ecc_root);
        if (llRoot != null) {
            ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
            if (layoutParams != null) {
                // The root layout gets the same height as the peek height, so the content fills
                // the visible sheet exactly.
                layoutParams.height = dialogHeight;
                llRoot.setLayoutParams(layoutParams);
            }
        }

        ImageView ivCloseButton = findViewById(R.id.iv_close);
        if (ivCloseButton != null) {
            ivCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through the same displayer helper that the handler uses to show
                    // the dialog.
                    DialogDisplayer.dismissDialog(EccWebViewPopupDialog.this);
                }
            });
        }

        WVWebView wvContent = findViewById(R.id.wvContent);
        if (wvContent != null) {
            // Both focus flags are set so the page can take touch focus, for example for text
            // input.
            wvContent.setFocusable(true);
            wvContent.setFocusableInTouchMode(true);
            wvContent.loadUrl(url);
        }
    }

    public void setTitleText(String title){
        if (titleView!=null){
            // String.valueOf turns a null title into the text "null" rather than throwing.
            titleView.setText(String.valueOf(title));
        }
    }
}
