/*
 * Keeps at most one blank WebView alive and reloads pages whose render process dies. Create and
 * release requests are posted to one shared Handler, so they run in the order they were posted, on
 * the thread that first loaded StaticWebViewHolder. The static view field is changed only inside
 * those posted tasks. A WebView's client, once installed, reloads that view 300 ms after its
 * renderer goes away.
 */
package me.ele.component.webcontainer.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

@SuppressWarnings("unused")
public class SandboxHelper {
    private static final String TAG = "sandbox.ProcessHelper";

    public static class StaticWebViewManager {
        private static final String STATIC_URL = "about:blank?static";

        public static void postCreateStaticWebView() {
            StaticWebViewHolder.handler.post(StaticWebViewHolder.createRunnable);
        }

        public static void postReleaseStaticWebView() {
            StaticWebViewHolder.handler.post(StaticWebViewHolder.releaseRunnable);
        }

        public static class RenderRecoveryClient extends WebViewClient {

            private RenderRecoveryClient() {
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (view != null) {
                    // Returning true reports the renderer loss as handled. The reload is posted
                    // with a 300 ms delay on the shared handler rather than run inside the
                    // callback. With no view, false leaves the event unhandled.
                    StaticWebViewHolder.handler.postDelayed(view::reload, 300);
                    return true;
                }
                return false;
            }
        }

        // Creates and releases a blank static WebView through the handler.
        public static class StaticWebViewHolder {
            private static WebView staticWebView;
            /**
             * The no-argument constructor binds to the looper of the thread initializing this
             * class, so that thread must have a looper.
             */
            private static final Handler handler = new Handler();
            private static final Runnable createRunnable = StaticWebViewHolder::createStaticWebView;
            private static final Runnable releaseRunnable = StaticWebViewHolder::releaseStaticWebView;

            private StaticWebViewHolder() {
                // no-op
            }

            private static void createStaticWebView() {
                // Makes repeated create requests harmless: while a view exists, later posts do
                // nothing.
                if (staticWebView != null) {
                    return;
                }
                Context context = BaseApplication.get();
                if (context == null) {
                    return;
                }
                LogFacade.log("EleWebContainer", TAG, 2, "onRenderProcessReady - create static webview");
                try {
                    staticWebView = new WebView(context);
                    staticWebView.setWebViewClient(new RenderRecoveryClient());
                    staticWebView.loadUrl(STATIC_URL);
                } catch (Throwable throwable) {
                    LogFacade.log("EleWebContainer", TAG, 6, "onRenderProcessReady - create static webview failure, context: \n"
                            + Log.getStackTraceString(throwable));
                    // The field is non-null here only if construction succeeded but a later step
                    // threw. Destroying it and resetting the field lets a later create retry.
                    if (staticWebView != null) {
                        staticWebView.destroy();
                        staticWebView = null;
                    }
                }
            }

            private static void releaseStaticWebView() {
                // Release on an empty holder is a no-op. Afterwards the field is null, so the next
                // create builds a fresh view.
                if (staticWebView == null) {
                    return;
                }
                LogFacade.log("EleWebContainer", TAG, 2, "onIsolateRenderProcessReady - release old static webview");
                staticWebView.destroy();
                staticWebView = null;
            }
        }
    }
}
