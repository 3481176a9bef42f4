/*
 * Hosts a survey page in a WebView, with a progress bar and an error panel that replaces the page
 * when loading fails. The constructor inflates the layout, wires up the web clients and then
 * applies optional UI overrides. A single status flag links the error callbacks to onPageFinished,
 * so a failed load keeps the error panel showing until the retry button clears it. finish tears
 * down and destroys the WebView, so no other call should follow it.
 */
package com.alipay.mobile.columbus.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.UIConfigResolver;

import java.lang.ref.WeakReference;

import me.ele.R;

public class SurveyH5Webview extends AbstractH5View {

    public static final String TAG = "SurveyH5Webview";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout mErrorLayout;
    private ImageView mLogoIv;
    private TextView mErrorTipTv;
    private TextView mReloadTv;
    private WeakReference<Activity> mActivityRef;
    /**
     * Stays at -1 from the first load error until the retry button sets it back to 0.
     */
    private int status = 0;// -1:error

    public SurveyH5Webview(Activity activity) {
        super(activity);
        mActivityRef = new WeakReference<Activity>(activity);
        // -1 for both sizes is MATCH_PARENT, so the view fills its parent.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true adds the layout's children to this view, which is why
        // the lookups below search here.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_survey_webview, this, true);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.wv_progress);
        mWebView = (WebView) rootView.findViewById(R.id.wv_webview);
        mErrorLayout = (LinearLayout) rootView.findViewById(R.id.layout_error);
        mLogoIv = (ImageView) rootView.findViewById(R.id.iv_logo);
        mErrorTipTv = (TextView) rootView.findViewById(R.id.tv_error_tip);
        mReloadTv = (TextView) rootView.findViewById(R.id.tv_error_retry);

        // Both calls use the views found above, so they must come after the lookups.
        initWebView();
        uiConfig();
    }

    private void initWebView() {
        mReloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting status before reload lets the next onPageFinished show the page again.
                status = 0;
                mErrorLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
        });
        WebSettings setting = mWebView.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(false);


        mWebView.setWebViewClient(new WebViewClient() {

        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		LogUtil.info(TAG, "开始加载问卷");
        		mProgressBar.setProgress(0);
        	}
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.info(TAG, "问卷加载完成");
                // onPageFinished still fires after a failed load, so without this check the
                // WebView would reappear over the error panel.
                if(status != -1){
                    mWebView.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.info(TAG, "问卷加载错误onReceivedError：" + error);
                onLoadError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.info(TAG, "问卷加载错误onReceivedHttpError：" + errorResponse.getReasonPhrase());
                onLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the request, so the page does not load past a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
                LogUtil.info(TAG, "问卷加载错误onReceivedSslError：" + error);
                onLoadError();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
    }

    private void uiConfig() {
		UIConfigResolver uiconfig = ColumbusService.getInstance().getUiConfigResolver();
		// With no resolver, the layout's own logo, texts and colors stay.
		if (uiconfig == null) {
			return ;
		}

        Drawable logo = uiconfig.getDrawable(300);
        if (logo != null) {
            mLogoIv.setImageDrawable(logo);
        }

        String errorTip = uiconfig.getText(301);
        if (!TextUtils.isEmpty(errorTip)) {
            mErrorTipTv.setText(errorTip);
        }

        int errorTipTextColor = uiconfig.getColor(302);
        // Only values above zero are applied; zero or a negative value leaves the layout's color.
        if (errorTipTextColor > 0) {
            mErrorTipTv.setTextColor(errorTipTextColor);
        }


        String reload = uiconfig.getText(303);
        if (!TextUtils.isEmpty(reload)) {
        	mReloadTv.setText(reload);
        }
        int reloadTextColor = uiconfig.getColor(304);
        if (reloadTextColor > 0) {
        	mReloadTv.setTextColor(reloadTextColor);
        }
        Drawable reloadBg = uiconfig.getDrawable(305);
        if (reloadBg != null) {
            mReloadTv.setBackground(reloadBg);
        }

    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        // Progress is reset after the load starts; onPageStarted resets it again when the page
        // begins.
        mProgressBar.setProgress(0);
    }

    private void onLoadError(){
        status = -1;
        mErrorLayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
    	try {
    	 	// Loading empty content blanks the page before the history is cleared and the view is
    	 	// destroyed.
    	 	mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
		}catch (Exception e) {
            LogUtil.warn(TAG,e);
		}
    }
}
