/*
 * Supplies the permission dialogs for a mini-app container through a factory that builds a new
 * dialog object for the given Context on every request. The open-authorization dialog keeps the
 * content and listeners passed to its setters, then on show() posts work to the UI executor. That
 * work inflates the layout, fills in the logo, the title and one row per auth text, and sizes the
 * window in dp. Its cancel button writes "false" to shared preferences for each scope nick. A
 * static helper opens a full-screen protocol viewer that either loads one page directly or lists
 * several protocol links, each opening in an embedded web view. Every dialog that appears on
 * screen is made non-cancelable.
 */
package com.alibaba.triver.kit.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.List;

/**
 * Keeps no instance state, so one instance can serve any number of requests, and dialogs from
 * separate calls never share fields.
 */
public class AuthDialogExtention implements AuthDialogProxy {

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        return new OpenAuthDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        return new LocalPermissionDialogImpl(context);
    }

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        // Returns OpenAuthNoticeDialog rather than OpenAuthNoticeDialogImpl, so notice requests
        // get the variant whose show() calls the negative listener at once.
        return new OpenAuthNoticeDialog(context);
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message) {

    }

    /**
     * Chooses among three layouts by protocol count. A null or empty list loads a fixed default
     * page. One protocol loads its own link at once. Two or more become a list of underlined
     * links, and the web view stays hidden until one is tapped. The back key and the cancel button
     * apply the same rule: with more than one protocol and the web view visible, they hide the web
     * view; otherwise they dismiss the dialog.
     */
    public static void showAuthDescDialog(Context context, final List<AuthProtocol> protocols){
        View view = View.inflate(context, R.layout.triver_auth_pop_window, null);
        final TextView cancelBtn = view.findViewById(R.id.open_auth_desc_cancel_btn);
        final WVUCWebView webView = view
            .findViewById(R.id.open_auth_webview);
        LinearLayout protocolListLayout = view.findViewById(R.id.protocol_list_layout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a String tag is taken as a URL, and the loop below is where each link gets
                // one; a view without such a tag is ignored.
                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl((String)v.getTag());
                }
            }
        };
        // For example, a list holding one protocol goes to the next branch and opens its link
        // directly, so no link list is built and the layout's list container stays empty.
        if (protocols == null || protocols.size() == 0) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://www.taobao.com/market/photo/topsq.php");
        } else if (protocols.size() == 1) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(protocols.get(0).getLink());
        } else {
            // Adds one text view per protocol in list order; its tag holds the link that the
            // shared click listener reads back.
            for (AuthProtocol protocol : protocols) {
                TextView textView = new TextView(context);
                textView.setTag(protocol.getLink());
                textView.setText(protocol.getName());
                textView.setTextColor(Color.parseColor("#0000FE"));
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The size is in sp by default, while the padding on the next line is in raw
                // pixels, so the spacing between links does not scale with density.
                textView.setTextSize(15);
                textView.setOnClickListener(onClickListener);
                textView.setPadding(0, 15, 0, 15);
                protocolListLayout.addView(textView);
            }
            // Hides the web view so the link list shows first; tapping a link makes the view
            // visible again.
            webView.setVisibility(View.GONE);
        }

        final AlertDialog authDescDialog = new AlertDialog.Builder(context,
            R.style.triver_wopc_dialog)
            .create();
        // Runs on the dialog's key events. Back is handled here because setCancelable(false) below
        // turns off the default back-to-cancel behaviour.
        authDescDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Returning true consumes the back key. Any other key returns false and passes
                // through unchanged.
                boolean back = false;
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    back = true;
                    if (webView.getVisibility() == View.VISIBLE){
                        // The list exists only when there are two or more protocols, so only then
                        // does back hide the page. With zero or one protocol there is no list to
                        // return to, and the dialog is dismissed.
                        if (protocols != null && protocols.size() > 1){
                            webView.setVisibility(View.GONE);
                            return back;
                        }
                    }

                    if (arg0 != null){
                        arg0.dismiss();
                    }
                }
                return back;
            }
        });
        authDescDialog.setCancelable(false);
        authDescDialog.show();
        // show() comes first because AlertDialog sets up its own window content when first shown;
        // replacing the content afterwards keeps the inflated layout.
        authDescDialog.getWindow().setContentView(view);
        // Stretches the window to the full screen in both directions.
        authDescDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to cancelBtn, and the isShowing check keeps a late
                // click from acting on a dialog that is already dismissed.
                if (v.getId() == R.id.open_auth_desc_cancel_btn
                    && authDescDialog.isShowing()) {
                    if (webView.getVisibility() == View.VISIBLE){
                        if (protocols != null && protocols.size() > 1){
                            webView.setVisibility(View.GONE);
                            return;
                        }
                    }

                    if (authDescDialog != null){
                        authDescDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Stores content and listeners until show() runs its UI task, which reads these fields then.
     * So setContent and both listener setters should be called before show(). authDialog is
     * assigned only inside that task, so cancel() called earlier finds it null and does nothing.
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog {
        private String appName;
        private String appLogo;
        private List<String> authTexts;
        private List<AuthProtocol> protocols;
        private String isvAgentDesc;
        private Page page;
        private List<String> scopeNicks;
        Context context;
        View cancelBtn, grantBtn;
        OnClickListener cancelListener;
        OnClickListener confirmListener;
        AlertDialog authDialog;
        View view;

        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        @Override
        public void setContent(String appName, String appLogo, Page page, List<String> scopeNicks,
                               List<String> authTexts, List<AuthProtocol> protocols, String isvAgentDesc) {
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTexts = authTexts;
            this.protocols = protocols;
            this.page = page;
            this.scopeNicks = scopeNicks;
            this.isvAgentDesc = isvAgentDesc;
        }

        @Override
        public void setOnCloseClickListener(OnClickListener onClickListener) {
            cancelListener = onClickListener;
        }

        @Override
        public void setOnConfirmClickListener(OnClickListener onClickListener) {
            confirmListener = onClickListener;
        }

        @Override
        public void show() {
            // Without an executor service, nothing is posted, nothing is shown and no error is
            // raised.
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // A non-Activity context is used as is. An Activity that is already
                        // finishing gets no dialog, so no window is attached to it.
                        if (!(context instanceof Activity) ||
                                !((Activity) context).isFinishing()) {
                            View view = View.inflate(context, R.layout.triver_dialog_auth, null);
                            cancelBtn = view.findViewById(R.id.open_auth_btn_cancel);
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   // Records a denial only when the page has an app; without one,
                                   // even the cancel listener is skipped. Otherwise the listener
                                   // runs first, then every scope nick is stored as "false" under
                                   // the plain concatenation scopeNick + appKey + userId. For
                                   // example, nick "userInfo", app key "123" and user "u9" give
                                   // the key "userInfo123u9".
                                   if (page.getApp() != null) {
                                        cancelListener.onClick(v);
                                        String appKey = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                        String userId = RVProxy.get(RVAccountService.class).getUserId();
                                        if (scopeNicks != null) {
                                            for (String scopeNick : scopeNicks) {
                                                SPUtils.writeString(scopeNick + appKey + userId, "false");
                                            }
                                        }
                                    }
                                }
                            });
                            grantBtn = view.findViewById(R.id.open_auth_btn_grant);
                            // The confirm listener is attached by value at this point, so a later
                            // setOnConfirmClickListener call does not reach the button.
                            grantBtn.setOnClickListener(confirmListener);

                            authDialog = new AlertDialog.Builder(context,
                                    R.style.triver_wopc_dialog)
                                    .create();

                            // Auto-dark is applied only when the proxy exists and reports dark
                            // mode as enabled for this context.
                            if (RVProxy.get(IDarkModeProxy.class) != null
                                    && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                                RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
                            }

                            // configurable && customized grant button
                            IAuthUIProxy authUiProxy = RVProxy.get(IAuthUIProxy.class);
                            // The grant button's background can be replaced by a host-supplied
                            // drawable. If the proxy or its drawable is absent, the layout's own
                            // background stays.
                            if (authUiProxy != null) {
                                Drawable authGrantBgDrawable = authUiProxy.getAuthGrantBgDrawable(context);
                                if (authGrantBgDrawable != null) {
                                    grantBtn.setBackgroundDrawable(authGrantBgDrawable);
                                }
                            }

                            TUrlImageView appIconView = view.findViewById(R.id.open_auth_app_icon);
                            appIconView.addFeature(new RoundFeature());
                            appIconView.setImageUrl(appLogo);
                            ViewGroup descContainer = (ViewGroup) view.findViewById(R.id.open_auth_desc_layout);
                            TextView authGrantTitle = view.findViewById(R.id.open_auth_grant_title);
                            // Puts the app name between brackets inside a fixed title text.
                            authGrantTitle.setText("请允许[" + appName + "]进行以下操作:");
                            // Inflates one row per auth text in list order, each as wide as its
                            // container.
                            for (String authText: authTexts) {
                                ViewGroup descItem = (ViewGroup) View.inflate(context, R.layout.triver_auth_desc_text, null);
                                TextView authDesc = (TextView) descItem.findViewById(R.id.open_auth_desc);
                                authDesc.setText(authText);
                                ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                descContainer.addView(descItem, itemLayoutParams);
                            }

                            final TextView seeMoreBtn = view.findViewById(R.id.open_auth_see_more_btn);
                            // Any non-empty protocol list enables the notice link. Otherwise
                            // INVISIBLE hides it but keeps its space in the layout.
                            if (protocols != null && protocols.size() >= 1) {
                                seeMoreBtn.setText(context.getString(R.string.triver_core_xuzhi, "用户授权协议"));
                                seeMoreBtn.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the full-screen protocol viewer on top of this
                                        // dialog, with the same protocol list.
                                        showAuthDescDialog(context, protocols);
                                    }
                                });
                            } else {
                                seeMoreBtn.setVisibility(View.INVISIBLE);
                            }

                            authDialog.setCancelable(false);
                            // As in the protocol viewer, show() must come before setContentView so
                            // the custom layout is not replaced.
                            authDialog.show();

                            authDialog.getWindow().setContentView(view);

                            DisplayMetrics metric = new DisplayMetrics();
                            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                            wm.getDefaultDisplay().getMetrics(metric);
                            // Converts a fixed 308 by 376 dp size to pixels. At density 3.0 that
                            // is 924 by 1128 px; the casts truncate any fraction.
                            authDialog.getWindow().setLayout((int)(308f*metric.density), (int)(376f*metric.density));
                        }
                    }
                });
            }
        }

        @Override
        public void cancel() {
            // Does nothing if the UI task has not created the dialog yet or if the dialog is
            // already dismissed.
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
        }
    }

    /**
     * Wraps one AlertDialog.Builder made at construction. The setters configure it, and each
     * show() builds a new dialog from it on the UI executor, so calling show() twice produces two
     * separate dialogs.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {

        AlertDialog.Builder authDialogBuilder;
        Context context;

        public LocalPermissionDialogImpl(Context context) {
            authDialogBuilder = new AlertDialog.Builder(context);
            this.context = context;
        }

        @Override
        public void setPositiveListener(final View.OnClickListener onClickListener) {
            if (authDialogBuilder != null) {
                // The View listener receives null because a dialog button supplies no View. The
                // dialog closes itself after a button callback, so the listener does not need to
                // dismiss it.
                authDialogBuilder.setPositiveButton(R.string.triver_core_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                });
            }
        }

        @Override
        public void setNegativeListener(final View.OnClickListener onClickListener) {
            if (authDialogBuilder != null) {
                authDialogBuilder.setNegativeButton(R.string.triver_core_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                });
            }
        }

        @Override
        public void setDialogContent(String content, String title, String btnName) {
            if (authDialogBuilder != null) {
                authDialogBuilder.setMessage(content);
            }
        }

        @Override
        public void show() {
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same guard as the open-authorization dialog: no dialog is shown
                        // for an Activity that is already finishing.
                        if (!(context instanceof Activity) ||
                                !((Activity) context).isFinishing()) {
                            if (authDialogBuilder != null) {
                                // No reference to the created dialog is kept, so only its buttons
                                // can close it.
                                AlertDialog authDialog = authDialogBuilder.create();
                                authDialog.setCancelable(false);
                                authDialog.show();
                            }
                        }
                    }
                });
            }
        }
    }

    public static class OpenAuthNoticeDialogImpl implements IOpenAuthNoticeDialog {

        @Override
        public void setPositiveListener(View.OnClickListener onClickListener) {

        }

        @Override
        public void setNegativeListener(View.OnClickListener onClickListener) {

        }

        @Override
        public void show() {

        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Shows no UI. show() calls the listener given to setNegativeListener, passing the View made
     * in the constructor. setPositiveListener keeps nothing and cancel() has no effect.
     * setNegativeListener must be called before show().
     */
    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {

        private OnClickListener mOnClickListener;
        private View mView;

        public OpenAuthNoticeDialog(Context context) {
            // Created once and passed to the listener on every show() call, so the listener never
            // receives null.
            mView = new View(context);
        }
        @Override
        public void setPositiveListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void setNegativeListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        @Override
        public void cancel() {

        }

        @Override
        public void show() {
            mOnClickListener.onClick(mView);
        }
    }

}
