/*
 * A WindVane UC web view for login pages, with the page callbacks and back-key handling it needs.
 * `init` sets up the web settings, removes three JavaScript bridges and installs the two nested
 * clients. Each client holds the hosting `WebViewActivity` only through a weak reference and
 * checks it on every callback, so a destroyed activity is skipped rather than touched.
 * `fireBackEvent` either asks the page's script whether it handles the back press, or tells the
 * page about the back key directly. The choice depends on two flags kept on the activity.
 */
package com.ali.user.mobile.ability.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.EnvUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LoginWebView extends WVUCWebView {
    /**
     * Patch hook read at the start of every method: when `AndroidInstantRuntime.support` accepts
     * it for a method's id, the call goes to `ipc$dispatch` and the body that follows is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Records that this class was loaded, with the id passed to the report utility.
        ReportUtil.addClassCallTime(-2113256493);
    }

    public LoginWebView(Context context) {
        super(context);
    }


    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Sends URL-loading decisions to the hosting activity and hides its progress bar when a page
     * finishes.
     */
    public static class MyLoginWebViewClient extends LoginWebViewClient {
        private static transient IpChange $ipChange;

        /**
         * Weak, so this client does not keep a closed activity alive; every use must handle a null
         * result from `get`.
         */
        WeakReference<WebViewActivity> reference;

        static {
            ReportUtil.addClassCallTime(-1859384456);
        }

        public MyLoginWebViewClient(WebViewActivity h5Activity) {
            super(h5Activity);
            reference = new WeakReference<WebViewActivity>(h5Activity);
        }

        @Override
        protected boolean overrideUrlLoading(WebView view, String url) {
            IpChange $ipChange = MyLoginWebViewClient.$ipChange;
            if (AndroidInstantRuntime.support($ipChange,"85089")) {
                return (boolean) $ipChange.ipc$dispatch("85089",new Object[]{this, view, url});
            }
            // If the activity is gone, `false` is returned and the web view loads the URL itself.
            WebViewActivity h5Activity = reference.get();
            if (h5Activity != null) {
                return h5Activity.shouldOverrideUrlLoading(url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            IpChange $ipChange = MyLoginWebViewClient.$ipChange;
            if (AndroidInstantRuntime.support($ipChange,"85079")) {
                $ipChange.ipc$dispatch("85079",new Object[]{this, view, url});
                return ;
            }
            WebViewActivity h5Activity = reference.get();
            // Both the activity and its progress bar may be absent; the bar is hidden only when
            // both exist, and the superclass still runs in every case.
            if (h5Activity != null && h5Activity.mProgressBar != null) {
                h5Activity.mProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

    }

    /**
     * Shows page titles in the action bar and shows JavaScript alerts as native dialogs, guarding
     * each step against failure.
     */
    public static class LoginWebChromeClient  extends WVUCWebChromeClient {
        private static transient IpChange $ipChange;
        WeakReference<WebViewActivity> reference;

        static {
            ReportUtil.addClassCallTime(-789626367);
        }

        public LoginWebChromeClient(WebViewActivity context) {
            super(context);
            reference = new WeakReference<WebViewActivity>(context);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            IpChange $ipChange = LoginWebChromeClient.$ipChange;
            if (AndroidInstantRuntime.support($ipChange,"85357")) {
                $ipChange.ipc$dispatch("85357",new Object[]{this, view, title});
                return ;
            }
            final WebViewActivity activity = reference.get();
            if (activity != null) {
                // The title is copied only when the activity allows it and has an action bar;
                // errors from setting it are printed and ignored, so the superclass call below
                // still runs.
                if (activity.allowReadTitle && activity.getSupportActionBar() != null) {
                    try {
                        activity.getSupportActionBar().setTitle(title);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2,
                                  JsPromptResult jsPromptResult) {
            IpChange $ipChange = LoginWebChromeClient.$ipChange;
            if (AndroidInstantRuntime.support($ipChange,"85346")) {
                return (boolean) $ipChange.ipc$dispatch("85346",new Object[]{this, webView, s, s1, s2, jsPromptResult});
            }
            // Any throwable from the superclass is swallowed, and `false` is returned in its
            // place, so a failing prompt handler cannot crash the page callback.
            try {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            } catch (Throwable t) {
                return false;
            }
        }

        /**
         * Both labels are picked once, when the class is loaded, from `EnvUtil.isCN()`; a later
         * change of environment does not change them.
         */
        private static final String KEY_FROM = EnvUtil.isCN() ? "来自于：" : "From: ";
        private static final String KEY_CONFIRM =  EnvUtil.isCN() ? "确定" : "OK";
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult res) {
            IpChange $ipChange = LoginWebChromeClient.$ipChange;
            if (AndroidInstantRuntime.support($ipChange,"85333")) {
                return (boolean) $ipChange.ipc$dispatch("85333",new Object[]{this, view, url, message, res});
            }
            // A finishing activity cannot show a dialog, so the alert is confirmed at once; this
            // releases the page's script, which waits on the result.
            if(view.getContext() instanceof Activity && ((Activity)view.getContext()).isFinishing()) {
                res.confirm();
                return true;
            }
            // From here on the context is assumed to be an `Activity`; a failed cast is not inside
            // the try block below.
            Activity activity = (Activity)view.getContext();
            try {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                Uri uri = Uri.parse(url);
                // The dialog title names only the host of the page's URL, so with a host `h` the
                // title reads "From: h" (or the Chinese label in the CN environment).
                String host = uri.getHost();

                builder.setTitle(KEY_FROM + host).setMessage(message).setPositiveButton(KEY_CONFIRM,
                        new AlertDialog.OnClickListener() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1378273870);
                                ReportUtil.addClassCallTime(-1224357004);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change,"85151")) {
                                    change.ipc$dispatch("85151",new Object[]{this, dialog, which});
                                    return ;
                                }
                                // Confirming is what lets the page's `alert()` call return.
                                res.confirm();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1378273871);
                        ReportUtil.addClassCallTime(150600502);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change,"85221")) {
                            change.ipc$dispatch("85221",new Object[]{this, dialog});
                            return ;
                        }
                        // Cancel is sent only when the dialog is dismissed without the button, for
                        // example by the back key, since touches outside the dialog are turned off
                        // below.
                        res.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Throwable t) {
                // If building or showing the dialog fails, the alert is still confirmed, so the
                // page is never left blocked.
                res.confirm();
            }
            // `true` tells the engine the alert was handled here, so it shows no alert of its own.
            return true;
        }

    }

    /**
     * The context must be a `WebViewActivity`, or the casts at the end throw; settings are applied
     * before the clients are installed.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void init() {
        IpChange $ipChange = LoginWebView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange,"85720")) {
            $ipChange.ipc$dispatch("85720",new Object[]{this});
            return ;
        }
        setVerticalScrollbarOverlay(true); // 去掉滚动条白边
        WebSettings webviewSettings = getSettings();// 设置
        webviewSettings.setSupportMultipleWindows(false);
        webviewSettings.setJavaScriptEnabled(true);// 启用js脚本
        // Form passwords are not stored, and scripts cannot open windows on their own, which
        // matches turning multiple windows off.
        webviewSettings.setSavePassword(false);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webviewSettings.setDomStorageEnabled(true);
        // The app cache goes in a private "cache" directory that `getDir` creates if it is
        // missing.
        webviewSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        webviewSettings.setAllowFileAccess(true);
        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webviewSettings.setBuiltInZoomControls(false);

        try {
            // Each named bridge is removed by name; any exception is printed and the rest of setup
            // goes on.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each client gets its own weak reference to the same activity.
        this.setWebChromeClient(new LoginWebChromeClient((WebViewActivity) context));
        this.setWebViewClient(new MyLoginWebViewClient((WebViewActivity) context));
    }


    /**
     * Back-key handling: when the activity hooks native back and the script has not yet turned it
     * down, the page's script is asked first; otherwise the page gets a back-key event.
     */
    public void fireBackEvent() {
        IpChange $ipChange = LoginWebView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange,"85706")) {
            $ipChange.ipc$dispatch("85706",new Object[]{this});
            return ;
        }
        // Only a `WebViewActivity` has the flags read below; any other context makes this a no-op.
        if (!(context instanceof WebViewActivity)) {
            return;
        }
        final WebViewActivity activity = (WebViewActivity) context;
        if (activity.isHookNativeBack && !activity.isHookNativeBackByJs) {
            // Runs `_windvane_backControl()` if the page defines it, otherwise returns the string
            // 'false'.
            mWebView.evaluateJavascript("(function() {" +
                    "if(typeof(_windvane_backControl)!=='undefined') return _windvane_backControl();" +
                    " else return 'false';" +
                    "})()", new ValueCallback<String>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(680042400);
                    ReportUtil.addClassCallTime(2046855177);
                }

                @Override
                public void onReceiveValue(String value) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change,"85198")) {
                        change.ipc$dispatch("85198",new Object[]{this, value});
                        return ;
                    }
                    // The callback runs later, by which time the web view may have been released.
                    if (mWebView == null) {
                        return;
                    }
                    // 页面未处理返回时，交由系统返回键处理
                    if (TextUtils.isEmpty(value) || "false".equals(value.replace("\"", "").replace("'", ""))) {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            // Sends the system back key event through the shell `input` command;
                            // an `IOException` is printed and the flag below is still set.
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Marks that the script turned back down. The next call then takes the
                        // else branch, which fires `WV.Event.Key.Back` and clears the flag, so the
                        // two paths take turns.
                        activity.isHookNativeBackByJs = true;

                    } else {
                        // The page handled back itself, and is told about the click through the
                        // WindVane callback context.
                        getWVCallBackContext().fireEvent("wvBackClickEvent", "{}");
                    }
                }
            });
        } else {
            // Clearing the flag here re-arms the script path for the next back press while hooking
            // stays on.
            activity.isHookNativeBackByJs = false;
            /* 通知webview页面*/
            getWVCallBackContext().fireEvent("WV.Event.Key.Back", "{}");
        }
    }

}
