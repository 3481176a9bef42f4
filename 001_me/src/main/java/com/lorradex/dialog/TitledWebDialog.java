/*
 * Shows a web page under a title in a dialog. onCreate styles the window, sets the content view
 * and calls initViews, which fills in the title, wires the close button, installs a web client and
 * loads url. Links with an http or https scheme are reloaded in the same view. The static
 * clickCount is shared with the web client and set to zero when the user leaves. Leaving through
 * the close button or the back key only notifies the listener, which is left to dismiss the
 * dialog.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ui.RewardViewFactory;
import com.lorradex.ui.TitleDialog;
import com.lorradex.web.PageWebViewClient;
import com.lorradex.ohi.SSWebView;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带标题的WebView对话框
 */
@VersionInfo(value = {0, 1, 113, 72})
public class TitledWebDialog extends AlertDialog {
    // 热更新补丁入口
    private static transient IpChange $ipChange;
    public Context context;
    public String title;
    public String url;

    public SSWebView webView;
    public TextView closeButton;

    // Static and therefore shared by every instance; it is passed into the web client before each
    // request and set to zero on close or back.
    public static volatile AtomicInteger clickCount = new AtomicInteger(0);

    public DismissListener dismissListener;

    // Takes the url before the title; both are only stored here and are used when initViews runs.
    public TitledWebDialog(Context context, String url, String title) {
        super(context);
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204453")) {
            change.ipc$dispatch("204453", new Object[] { this, savedInstanceState });
        } else {
            // The feature request has to come before super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            TitleDialog.applyWindowStyle(this);
            setContentView(RewardViewFactory.createTitledWebView(getContext()));
            // initViews depends on the content view already being set, because it looks up views
            // by id.
            initViews();
        }
    }

    public void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204456")) {
            change.ipc$dispatch("204456", new Object[] { this });
        } else {
            webView = findViewById(2114387839);
            closeButton = findViewById(2114387912);
            TextView titleText = findViewById(2114387696);
            titleText.setText(title);
            closeButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204529")) {
                        change.ipc$dispatch("204529", new Object[] { this, v });
                    } else {
                        // Resets the counter and notifies the listener, but does not call dismiss
                        // itself.
                        clickCount.set(0);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(TitledWebDialog.this);
                        }
                    }
                }
            });
            // Touches outside the dialog do not cancel it, so the user leaves through the close
            // button or the back key.
            setCanceledOnTouchOutside(false);
            webView.setWebViewClient(new PageWebViewClient(context, null, null) {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleRequest(WebView view, WebResourceRequest request) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204384")) {
                        return ((Boolean) change.ipc$dispatch("204384", new Object[] { this, view, request }));
                    } else {
                        // Shares this class's static counter with the base client before it
                        // handles the request.
                        clickCounter = TitledWebDialog.clickCount;
                        return super.handleRequest(view, request);
                    }
                }

                @Override
                public boolean handleUrl(WebView view, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204389")) {
                        return ((Boolean) change.ipc$dispatch("204389", new Object[] { this, view, url }));
                    } else {
                        clickCounter = TitledWebDialog.clickCount;
                        return super.handleUrl(view, url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204369")) {
                        return ((Boolean) change.ipc$dispatch("204369", new Object[] { this, view, url }));
                    } else {
                        // Here url is the requested link, which hides the dialog's url field.
                        // Returning true keeps the WebView from following links itself: http and
                        // https links are reloaded by hand, and anything else or a parse exception
                        // is dropped. No pages are counted.
                        try {
                            if (view != null && !TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                String scheme = uri.getScheme();
                                if (!TextUtils.isEmpty(scheme)) {
                                    scheme = scheme.toLowerCase(Locale.getDefault());
                                    if (scheme.contains("http") || scheme.contains("https")) {
                                        view.loadUrl(url);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        return true;
                    }
                }
            });
            webView.setJavaScriptEnabled(true);
            webView.setDisplayZoomControls(false);
            webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Loads the url field given to the constructor.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204445")) {
            change.ipc$dispatch("204445", new Object[] { this });
        } else {
            // Without a call to super the back key does not dismiss the dialog; the listener is
            // told instead.
            clickCount.set(0);
            if (dismissListener != null) {
                dismissListener.onDismiss(TitledWebDialog.this);
            }
        }
    }

    // Returns this so the call can be chained.
    public TitledWebDialog setDismissListener(DismissListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204464")) {
            return ((TitledWebDialog) change.ipc$dispatch("204464", new Object[] { this, listener }));
        } else {
            this.dismissListener = listener;
            return this;
        }
    }

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }
}
