package com.alibaba.ut.comm;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.UT4Aplus;


/**
 * The "UT4Aplus" object that web pages call to report page views, and the way native code calls
 * the page's Aplus4UT functions.
 */
public class JsBridge {
    private final UT4Aplus.Receiver receiver;

    public JsBridge(Object webView) {
        receiver = new UT4Aplus.Receiver(webView instanceof View ? ((View) webView).getContext() : webView);
    }

    /** Takes {className, methodName, params} from the page. */
    @JavascriptInterface
    public String CALL(String json) {
        return receiver.CALL(json);
    }

    /** Calls the page function with the arguments as JS strings, on the main thread; nothing without a web view. */
    public static void nativeToJs(final IWebView webView, String function, String[] args) {
        if (webView == null || function == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(function).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(args[i] == null ? "null" : org.json.JSONObject.quote(args[i]));
            }
        }
        final String script = sb.append(')').toString();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else if (!webView.post(run)) {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
