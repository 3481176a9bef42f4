/*
 * Shows a permission-consent dialog for a WopcAuthInfo and reports the user's choice through a
 * WopcDialogCallback: onError for cancel, onSuccess for agree. showAuthDialog inflates the layout,
 * lets initAuthDialog fill in the texts, avatar, logo and click handler, then shows the dialog at
 * a fixed density-scaled size. Tapping the description text opens a second, full-screen dialog
 * with a WebView for the protocol page. Both dialogs live in fields shared with the inner click
 * classes, which dismiss them and clear the fields so the next call can build new ones.
 */
package com.taobao.wopccore.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wopccore.R;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.auth.model.WopcOpenLinkAuthInfo;
import com.taobao.wopccore.manager.WopcDialogCallback;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.service.IImageService;

public class TBAuthUIProtocol implements IAuthUIService {

    /**
     * Holds the consent dialog while it exists; isShowing and the guard in showAuthDialog read it,
     * and it is cleared after cancel, agree or destroyAuthDialog.
     */
    private AlertDialog authDialog;
    private AlertDialog authDescDialog;
    private long mHashCode;

    @Override
    public void showAuthDialog(Context context, WopcAuthInfo authInfo, WopcDialogCallback callback) {
        // A finishing Activity cannot host a new window, so the call returns silently; contexts
        // that are not Activities skip this check.
        if(context instanceof Activity) {
            if(((Activity)context).isFinishing()) {
                return;
            }
        }
        mHashCode = context.hashCode();
        // Only one consent dialog is shown at a time; a second call while one is visible is
        // ignored and its callback is never invoked.
        if(authDialog != null && authDialog.isShowing()){
            return;
        }
        View rootView = View.inflate(context, R.layout.instance_dialog_layout, null);
        authDialog = new AlertDialog.Builder(context, 2131558814).create();
        initAuthDialog(rootView, context, authInfo, callback, true);
        // Not cancelable, so a back press cannot close it; it closes through its buttons or
        // destroyAuthDialog.
        authDialog.setCancelable(false);
        authDialog.show();
        // Setting the content view after show() replaces the alert's own layout with the inflated
        // view.
        authDialog.getWindow().setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        // Converts dp to pixels, e.g. at density 2.0 the window is 536 by 616 pixels, at 3.0 it is
        // 804 by 924.
        int widthPixel = (int) (268 * dm.density);
        int heightPixel = (int) (308 * dm.density);
        authDialog.getWindow().setLayout(widthPixel, heightPixel);
    }

    @Override
    public void destroyAuthDialog() {
        if(authDialog != null && authDialog.isShowing()){
            authDialog.dismiss();
        }
        authDialog = null;
        if(authDescDialog != null && authDescDialog.isShowing()){
            authDescDialog.dismiss();
        }
        authDescDialog = null;
    }

    @Override
    public boolean isShowing() {
        return authDialog!=null && authDialog.isShowing();
    }

    @SuppressLint("NewApi")
	public void showAuthDescDialog(Context context, WopcAuthInfo authInfo) {
        View rootView = View.inflate(context, R.layout.dialog_desc_layout, null);
        TextView closeTv = (TextView) rootView.findViewById(R.id.desc_dialog_close);
        closeTv.setOnClickListener(new AuthDescDialogClick());
        WebView webview = (WebView) rootView.findViewById(R.id.desc_dialog_webview);
        if(authInfo instanceof WopcOpenLinkAuthInfo) {
            webview.loadUrl(((WopcOpenLinkAuthInfo)authInfo).protocolUrl);
        } else {
            webview.loadUrl("http://www.taobao.com/market/photo/topsq.php");
        }
        authDescDialog = new AlertDialog.Builder(context, 2131558814).create();
        authDescDialog.setCancelable(false);
        authDescDialog.show();
        authDescDialog.getWindow().setContentView(rootView);
        authDescDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Listeners are attached only when isHttps is set; showAuthDialog passes true.
     */
    private void initAuthDialog(View rootView, Context context, WopcAuthInfo authInfo, WopcDialogCallback callback, boolean isHttps) {
        TextView cancelTV = (TextView) rootView.findViewById(R.id.auth_dialog_cancel);
        TextView agreeTV = (TextView) rootView.findViewById(R.id.auth_dialog_agree);
        TextView descTV = (TextView) rootView.findViewById(R.id.auth_dialog_desc);
        // Open-link info replaces the description with the protocol name and relabels the agree
        // button.
        if(authInfo instanceof WopcOpenLinkAuthInfo) {
            descTV.setText(((WopcOpenLinkAuthInfo)authInfo).protocolName);
            agreeTV.setText("同意");
        }
        if(isHttps){
            AuthDialogClick authClick = new AuthDialogClick(callback, context, authInfo);
            cancelTV.setOnClickListener(authClick);
            agreeTV.setOnClickListener(authClick);
            descTV.setOnClickListener(authClick);
        }
        ImageView avatarIV = (ImageView) rootView.findViewById(R.id.auth_dialog_avatar);
        ImageView logoIV = (ImageView) rootView.findViewById(R.id.auth_dialog_img);
        TextView nickTV = (TextView) rootView.findViewById(R.id.auth_dialog_nick);
        TextView descMultiTV = (TextView) rootView.findViewById(R.id.auth_dialog_desc_multi);
        String avatarImageUrl = "http://wwc.taobaocdn.com/avatar/getAvatar.do?userId="+ authInfo.userId +"&width=160&height=160&type=sns";
        String logoImageUrl;
        // TextUtils.isEmpty treats both null and an empty string as missing, so either falls back
        // to the default logo path.
        if(TextUtils.isEmpty(authInfo.logo)) {
            logoImageUrl = "http://img01.taobaocdn.com/bao/uploaded/i1//T1wufGXiNkXXcKi4fo-80-80.png";
        } else {
            logoImageUrl = "http://img01.taobaocdn.com/bao/uploaded/i1//"+authInfo.logo;
        }

        // Images are loaded through the IImageService registered with WopcServiceManager.
        IImageService imageService = WopcServiceManager.getService(IImageService.class);
        imageService.setImageUrl(avatarIV, avatarImageUrl);
		imageService.setImageUrl(logoIV, logoImageUrl);
        nickTV.setText(authInfo.title + "申请获得以下权限:");
        descMultiTV.setText(authInfo.message);
    }

    /**
     * One instance serves the cancel, agree and description views and branches on the clicked
     * view's id.
     */
    private class AuthDialogClick implements View.OnClickListener {

        WopcDialogCallback mCallback;
        Context mContext;
        WopcAuthInfo info;

        public AuthDialogClick(WopcDialogCallback callback, Context context, WopcAuthInfo authInfo) {
            mCallback = callback;
            mContext = context;
            info = authInfo;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.auth_dialog_cancel) {
                mCallback.onError(); // cancel
            } else if (id == R.id.auth_dialog_agree) {
                mCallback.onSuccess(); // agree
            } else if (id == R.id.auth_dialog_desc) {
                showAuthDescDialog(mContext, info);
                // Returning here keeps the consent dialog open beneath the description dialog.
                return;
            }
            // After cancel or agree the consent dialog closes and its field is cleared so a later
            // showAuthDialog is not blocked.
            if(authDialog != null && authDialog.isShowing()){
                authDialog.dismiss();
            }
            authDialog = null;
        }

    }

    private class AuthDescDialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.desc_dialog_close) {
                if(authDescDialog != null && authDescDialog.isShowing()){
                    authDescDialog.dismiss();
                }
            }
            // The field is cleared on every click handled here, even when the view id does not
            // match.
            authDescDialog = null;
        }
    }


}
