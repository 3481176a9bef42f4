/*
 * Shows an ad landing page inside a dialog that fills the window. onCreate styles the window,
 * reads the ad record and event tag, sets the layout and calls setupWebView, which binds views
 * through bindViews and then configures and loads the WebView. Links with an http or https scheme
 * are loaded in place and counted in pageCount; the back button uses that count to choose between
 * going back in history and closing. The download button passes the ad to a DislikeWindow built on
 * first use. The static clickCount is handed to the web client and set to zero whenever the user
 * leaves through back or close.
 */
package com.lorradex.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adapter.TitleAdapter;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.dislike2.DislikeWindow;
import com.lorradex.components.ImageLoader2;
import com.lorradex.model.Channel;
import com.lorradex.ui.RewardViewFactory;
import com.lorradex.ui.TitleDialog;
import com.lorradex.utils.ViewUtils;
import com.lorradex.web.PageWebViewClient;
import com.lorradex.web.WebViewConfigurator;
import com.lorradex.ohi.SSWebView;
import com.lorradex.rei.TTViewStub;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告落地页对话框
 */
@VersionInfo(value = {0, 1, 113, 257})
public class AdLandingDialog extends AlertDialog {
    // 热更新补丁入口
    private static transient IpChange $ipChange;
    public Context context;
    // Static, so one counter is shared by every dialog of this class; the web client is given this
    // same object before each request, and the back and close paths set it to zero.
    public static volatile AtomicInteger clickCount = new AtomicInteger(0);
    public SSWebView webView;

    public Intent intent;
    public LinearLayout rootLayout;
    public String eventTag;
    public FrameLayout webContainer;
    public TTViewStub primaryStub;
    public TTViewStub secondaryStub;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleView;
    public TextView downloadButton;

    // Filled in onCreate only when both the intent and TTDelegateActivity.yb_4 are non-null; while
    // it stays null, startDownload does nothing.
    public Channel adData;
    // Created on the first startDownload call and reused on every later call.
    public DislikeWindow downloadHelper;
    public DismissListener dismissListener;

    // Counts http or https links loaded through shouldOverrideUrlLoading; the first page, loaded
    // directly by setupWebView, is not counted.
    public int pageCount = 0;

    public AdLandingDialog(Context context, Intent intent) {
        super(context);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204353")) {
            change.ipc$dispatch("204353", new Object[] { this, savedInstanceState });
        } else {
            // The no-title feature has to be requested before super.onCreate and setContentView
            // add content, because Android refuses feature requests after that point.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            TitleDialog.applyWindowStyle(this);
            // Clearing this flag lets the dialog's window take the soft keyboard, so input fields
            // in the page can receive typing.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            getWindow().setBackgroundDrawable(colorDrawable);

            rootLayout = new LinearLayout(context);
            rootLayout.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(layoutParams);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            // Built here, before any layout exists, and attached to webContainer only later in
            // bindViews.
            webView = new SSWebView(context);
            if (intent != null && TTDelegateActivity.yb_4 != null) {
                adData = TTDelegateActivity.yb_4.ib();
                eventTag = intent.getStringExtra("event_tag");
            }
            // The content must be set before setupWebView runs, because bindViews looks up its
            // views with findViewById on this layout.
            setContentView(RewardViewFactory.createLandingView(context));

            setupWebView();
        }
    }

    // Attaches webView to its container, shows at most one stub according to the configured layout
    // style, and wires the back, close and download buttons; it is called once, from setupWebView.
    private void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204373")) {
            change.ipc$dispatch("204373", new Object[] { this });
            return;
        }
        webContainer = findViewById(2114387634);
        primaryStub = findViewById(2114387770);
        secondaryStub = findViewById(2114387792);
        webContainer.addView(webView, new LinearLayout.LayoutParams(-1, -1));

        // Style 0 shows the primary stub and style 1 the secondary one; any other value leaves
        // both stubs unchanged.
        switch (com.lorradex.init2.AppConfig2.getInstance().getLayoutStyle()) {
            case 0:
                if (primaryStub != null) {
                    primaryStub.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (secondaryStub != null) {
                    secondaryStub.setVisibility(View.VISIBLE);
                }
                break;
        }
        backButton = findViewById(2114387705);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204412")) {
                        change.ipc$dispatch("204412", new Object[] { this, v });
                    } else {
                        clickCount.set(0);
                        // Goes back only when at least two links have been counted. For example,
                        // after two link loads pageCount is 2: the first back goes back and lowers
                        // it to 1, and the next back closes the dialog.
                        if (webView != null && webView.canGoBack() && pageCount > 1) {
                            webView.goBack();
                            pageCount--;
                        } else {
                            // This path both dismisses the dialog and informs the listener,
                            // whereas onBackPressed only informs the listener.
                            dismiss();
                            if (dismissListener != null) {
                                dismissListener.onDismiss(AdLandingDialog.this);
                            }
                        }
                    }
                }
            });
        }
        closeButton = findViewById(2114387704);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204288")) {
                        change.ipc$dispatch("204288", new Object[] { this, v });
                    } else {
                        clickCount.set(0);
                        dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss(AdLandingDialog.this);
                        }
                    }
                }
            });
        }
        titleView = findViewById(2114387952);
        downloadButton = findViewById(2114387627);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204446")) {
                        change.ipc$dispatch("204446", new Object[] { this, v });
                    } else {
                        startDownload();
                    }
                }
            });
        }
    }

    // Needs both context and adData; without the ad record the click is ignored.
    public void startDownload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204376")) {
            change.ipc$dispatch("204376", new Object[] { this });
        } else {
            if (context != null && adData != null) {
                if (downloadHelper == null) {
                    downloadHelper = new DislikeWindow(context, adData, eventTag, true,
                            ImageLoader2.getDefault());
                    // Attaching happens only once, at the moment the helper is created.
                    TitleAdapter.attach(this.context, TTDelegateActivity.yb_4, downloadHelper);
                }
                downloadHelper.show();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204360")) {
            change.ipc$dispatch("204360", new Object[] { this, hasFocus });
        } else {
            super.onWindowFocusChanged(hasFocus);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.height = ViewUtils.getScreenHeight(context) - ViewUtils.dp2px(context, 50.0f);
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled" })
    public void setupWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204342")) {
            change.ipc$dispatch("204342", new Object[] { this });
        } else {
            bindViews();

            if (titleView != null && TTDelegateActivity.yb_4 != null
                    && !TextUtils.isEmpty(TTDelegateActivity.yb_4.E_())) {
                titleView.setText(TTDelegateActivity.yb_4.E_());
            }
            // Cache and zoom are switched off here through the configurator and again directly on
            // the view below.
            WebViewConfigurator.from(context).setCacheEnabled(false).setZoomEnabled(false).apply(webView);
            webView.setWebViewClient(new PageWebViewClient(context, null, null) {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleRequest(WebView view, WebResourceRequest request) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204523")) {
                        return ((Boolean) change.ipc$dispatch("204523", new Object[] { this, view, request }));
                    } else {
                        // Hands the shared static counter to the base client before it processes
                        // the request, so both work on the same AtomicInteger.
                        clickCounter = AdLandingDialog.clickCount;
                        return super.handleRequest(view, request);
                    }
                }

                @Override
                public boolean handleUrl(WebView view, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204525")) {
                        return ((Boolean) change.ipc$dispatch("204525", new Object[] { this, view, url }));
                    } else {
                        clickCounter = AdLandingDialog.clickCount;
                        return super.handleUrl(view, url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "204518")) {
                        return ((Boolean) change.ipc$dispatch("204518", new Object[] { this, view, url }));
                    } else {
                        // Always returns true, so the WebView never follows a link on its own.
                        // http and https links are loaded by hand and counted, while other
                        // schemes, empty URLs and parse exceptions are dropped silently.
                        try {
                            if (view != null && !TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                String scheme = uri.getScheme();
                                if (!TextUtils.isEmpty(scheme)) {
                                    scheme = scheme.toLowerCase(Locale.getDefault());
                                    // contains("http") already matches https as well, so both
                                    // schemes pass; for example, "HTTPS" is lowered to "https" and
                                    // is loaded.
                                    if (scheme.contains("http") || scheme.contains("https")) {
                                        view.loadUrl(url);
                                        pageCount++;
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
            // Loaded directly rather than through shouldOverrideUrlLoading, so this page does not
            // raise pageCount.
            webView.loadUrl("https://phoniex.toutiao.com");
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204345")) {
            change.ipc$dispatch("204345", new Object[] { this });
        } else {
            // super is not called, so the back key leaves the dialog open and lets the listener
            // decide what happens.
            clickCount.set(0);
            if (dismissListener != null) {
                dismissListener.onDismiss(AdLandingDialog.this);
            }
        }
    }

    // Returns this so the call can be chained after the constructor.
    public AdLandingDialog setDismissListener(DismissListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204383")) {
            return ((AdLandingDialog) change.ipc$dispatch("204383", new Object[] { this, listener }));
        } else {
            this.dismissListener = listener;
            return this;
        }
    }

    // Called by the back button, the close button and the back key, with this dialog as the
    // argument.
    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }
}
