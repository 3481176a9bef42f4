/*
 * Keeps one static UC WebView loading a blank page after onRenderProcessReady, and destroys it
 * after onIsolateRenderProcessReady. Both entry points only post tasks to one shared Handler, so
 * creation and destruction run on that handler's thread in the order they were posted, and both
 * work on the single staticWebView field. The static view uses StaticWebViewClient, which reloads
 * it 300 ms after its render process is gone.
 */
package me.ele.component.webcontainer.view;

import android.os.Handler;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;

public class WebViewSandbox {
    private static final String TAG = "sandbox.ProcessHelper";

    public static class RenderProcessHelper {
        private static transient IpChange $ipChange;
        private static final String STATIC_URL = "about:blank?static";

        /**
         * Posting, rather than calling directly, runs creation on the handler's thread and queues
         * it behind any destroy already posted, so the two steps never interleave.
         */
        public static void onRenderProcessReady() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66735")) {
                ipChange.ipc$dispatch("66735", new Object[0]);
                return;
            }
            StaticWebViewHolder.handler.post(StaticWebViewHolder.createStaticWebViewTask);
        }

        public static void onIsolateRenderProcessReady() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66741")) {
                ipChange.ipc$dispatch("66741", new Object[0]);
                return;
            }
            StaticWebViewHolder.handler.post(StaticWebViewHolder.destroyStaticWebViewTask);
        }

        public static class StaticWebViewClient extends WebViewClient {
            private static transient IpChange $ipChange;

            private StaticWebViewClient() {
            }

            @Override // com.uc.webview.export.WebViewClient
            public boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "66866")) {
                    return ((Boolean) ipChange.ipc$dispatch("66866", new Object[]{this, view, detail})).booleanValue();
                }
                if (view == null) {
                    return false;
                }
                // The reload is posted on the same handler and acts on the view passed to this
                // callback, not on the static field.
                StaticWebViewHolder.handler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66774")) {
                            ipChange.ipc$dispatch("66774", new Object[]{this});
                            return;
                        }
                        view.reload();
                    }
                }, 300);
                return true;
            }
        }

        public static class StaticWebViewHolder {
            private static transient IpChange $ipChange;
            private static WebView staticWebView;
            /**
             * The no-argument constructor binds this Handler to the Looper of the thread that
             * first initializes StaticWebViewHolder; that thread must have a Looper, or class
             * initialization fails.
             */
            private static final Handler handler = new Handler();
            private static final Runnable createStaticWebViewTask = () -> createStaticWebView();
            private static final Runnable destroyStaticWebViewTask = () -> destroyStaticWebView();

            private StaticWebViewHolder() {
            }

            private static void createStaticWebView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "66756")) {
                    ipChange.ipc$dispatch("66756", new Object[0]);
                } else if (staticWebView == null) {
                    BaseApplication context = BaseApplication.get();
                    if (context != null) {
                        LogUtil2.log("EleWebContainer", WebViewSandbox.TAG, 2, "onRenderProcessReady - create static webview");
                        try {
                            staticWebView = new WebView(context);
                            staticWebView.setWebViewClient(new StaticWebViewClient());
                            staticWebView.loadUrl(RenderProcessHelper.STATIC_URL);
                        } catch (Throwable e) {
                            LogUtil2.log("EleWebContainer", WebViewSandbox.TAG, 6, "onRenderProcessReady - create static webview failure, context: \n" + Log.getStackTraceString(e));
                            WebView webView = staticWebView;
                            if (webView != null) {
                                webView.destroy();
                                staticWebView = null;
                            }
                        }
                    }
                }
            }

            private static void destroyStaticWebView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "66763")) {
                    ipChange.ipc$dispatch("66763", new Object[0]);
                } else if (staticWebView != null) {
                    LogUtil2.log("EleWebContainer", WebViewSandbox.TAG, 2, "onIsolateRenderProcessReady - release old static webview");
                    staticWebView.destroy();
                    staticWebView = null;
                }
            }
        }
    }
}
