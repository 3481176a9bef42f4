/*
 * Shows a terms page in a bottom-sheet dialog the first time a chat pop-up is requested, and uses
 * a stored preference flag to skip later requests. TermsDialog builds the dialog in its
 * constructor, with an embedded WebView and a confirm button that dismisses it. showDialog then
 * displays it.
 */
package me.ele.im.core.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import me.ele.R;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;

public class TermsPopUpCallBack implements EIMPopUpCallBack {
    @Override
    public void onShowPop(Context context, Bundle bundle, EIMPopAction eimPopAction) {
        //避免重复弹窗
        boolean popUp = SharedPreferencesUtils.getBoolean(context, "IMChatBuyPopUpCallBack", "pop_up_key",false);
        // The flag lives in the "IMChatBuyPopUpCallBack" preference file and defaults to false, so
        // a fresh install shows the dialog once.
        if(popUp){
            return;
        }
        // The flag is written right after the show is requested, so closing the dialog in any way
        // still counts as shown.
        new TermsDialog(context, "https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20230109194258226/20230109194258226.html").showDialog();
        //设置弹过层标志
        SharedPreferencesUtils.putBoolean(context, "IMChatBuyPopUpCallBack", "pop_up_key", true);
    }

    public static class TermsDialog {

        private Dialog dialog;
        private TextView confirmView;

        public TermsDialog(Context context, String url) {
            // The window fills the width, wraps its content height and is anchored to the bottom
            // with its own animation; touching outside or pressing back cancels it.
            dialog = new Dialog(context, R.style.dialog_bottom_full);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_animation);
            View view = createContentView(context, url);
            window.setContentView(view);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        private View createContentView(Context context, String url) {
            View view = View.inflate(context, R.layout.im_popup_bottom_dialog, null);
            WebView webView = view.findViewById(R.id.v_web_view);
            // The page starts loading as soon as the dialog is constructed, before showDialog is
            // called.
            webView.loadUrl(url);
            confirmView = view.findViewById(R.id.tv_confirm);

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            return view;
        }

        private void dismissDialog() {
            // Guarding on isShowing makes repeated confirm taps harmless.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void showDialog() {
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
