/*
 * Abstracts a web view for the container: it is created with instanceWebView, fed URLs or HTML
 * data, asked to run JavaScript or give a snapshot, and passed back presses, activity results and
 * lifecycle calls. Page and scroll events flow out through a single IWebViewListener set with
 * setWebViewListener. AbstractWebViewListener lets a listener override only the events it needs.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

public interface IWebView {

    interface IWebViewListener {
        void onPageStarted(View webView, String url, Bitmap favicon);
        void onPageFinished(View webView, String url);
        void onProgressChanged(View webView, int newProgress);
        void onReceivedError(View webView);
        void onReceivedTitle(String title);
        boolean dispatchTouchEvent(MotionEvent ev);
        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent);
        void onScrollListener(int l, int t, int oldl, int oldt);
    }

    /**
     * Every void method has an empty body and both boolean methods return false, so a subclass
     * that overrides nothing ignores every event and returns false for each touch and overscroll.
     */
    abstract class AbstractWebViewListener implements IWebViewListener {

        @Override
        public void onPageStarted(View webView, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(View webView, String url) {

        }

        @Override
        public void onProgressChanged(View webView, int newProgress) {

        }

        @Override
        public void onReceivedError(View webView) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return false;
        }

        @Override
        public void onScrollListener(int l, int t, int oldl, int oldt) {

        }
    }

    void setWebViewListener(IWebViewListener l);

    View getWebView();

    View instanceWebView(Context currentContext, String url, String appId, String key, boolean isTabPage);

    void loadUrl(Context currentContext, String url);

    String getPageKey();

    /**
     * Paired with loadDataWithBaseURL below, as loadUrlOrPreRender is with loadUrl; both pairs
     * take the same arguments, except that only the URL loaders receive a Context.
     */
    void loadDataWithBaseURLOrPreRender(String loadUrl, String data);

    void loadUrlOrPreRender(Context currentContext, String url);

    void loadDataWithBaseURL(String loadUrl, String data);

    void evaluateJavascript(String url);

    Bitmap getPageSnapshot();

    boolean onBackPressed();

    int getScrollY();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onResume();

    void onPause();
}
