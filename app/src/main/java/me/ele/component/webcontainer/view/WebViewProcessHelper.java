/*
 * Keeps at most one spare WebView alive in the app process and recovers it when its render process
 * is lost. StaticWebViewWarmer's two public methods never touch the WebView themselves; they post
 * StaticWebViewHolder's create or destroy task to the holder's handler, so both tasks run one
 * after another on that handler's thread and share the single static field. A create does nothing
 * while a WebView exists, and a destroy does nothing while none exists, so repeated warm-ups or
 * releases have no further effect. The created view gets a RenderGoneClient, which answers a lost
 * render process by reloading the view 300 ms later.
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
import me.ele.log.LogFacade;

public class WebViewProcessHelper {
  private static final String TAG = "sandbox.ProcessHelper";

  public static class StaticWebViewWarmer {
    private static transient IpChange $ipChange;

    public static void warmUpStaticWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"52194")) {
            change.ipc$dispatch("52194", new Object[0]);
            return;
        }
      // Posting instead of calling keeps creation on the handler's thread, queued in order behind
      // any release posted earlier.
      StaticWebViewHolder.handler.post(StaticWebViewHolder.warmUpTask);
    }

    public static void releaseStaticWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"52197")) {
            change.ipc$dispatch("52197", new Object[0]);
            return;
        }
      StaticWebViewHolder.handler.post(StaticWebViewHolder.releaseTask);
    }

    public static class RenderGoneClient extends WebViewClient {
        private static transient IpChange $ipChange;

      private RenderGoneClient() {}

      @Override
      public boolean onRenderProcessGone(final com.uc.webview.export.WebView view, RenderProcessGoneDetail detail) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change,"52185")) {
              return (boolean) change.ipc$dispatch("52185", new Object[]{this,view,detail});
          }
        if (view != null) {
          // The reload runs 300 ms later through the shared holder handler, so it lands on the
          // same thread as the create and destroy tasks.
          StaticWebViewHolder.handler.postDelayed(new Runnable() {
              private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change,"52210")) {
                    change.ipc$dispatch("52210", new Object[]{this});
                    return;
                }
              view.reload();
            }
          }, 300);
            // 侦测到渲染进程发生异常,返回true，不请求killprocess
            return true;
        } else {
            return false;
        }
      }
    }

    public static class StaticWebViewHolder {
        private static transient IpChange $ipChange;
      private static WebView staticWebView;

      /**
       * A Handler built with no looper argument binds to the looper of the thread that first
       * initializes StaticWebViewHolder, and every posted task runs there.
       */
      private final static Handler handler = new Handler();

      private final static Runnable warmUpTask = () -> createStaticWebView();

      private final static Runnable releaseTask = () -> destroyStaticWebView();

      private StaticWebViewHolder() {}

      private static void createStaticWebView() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change,"51990")) {
              change.ipc$dispatch("51990", new Object[0]);
              return;
          }
        // This guard keeps at most one static WebView; a second warm-up before a release leaves
        // the existing one untouched.
        if (staticWebView != null) return;

        BaseApplication application = BaseApplication.get();
        // Without an application object nothing is built, and the field stays null, so a later
        // warm-up can try again.
        if (application == null) return;

        LogFacade.logMessage("EleWebContainer", TAG, Log.VERBOSE, "onRenderProcessReady - create static webview");

        try {
          staticWebView = new WebView(application);
          // 容错
          staticWebView.setWebViewClient(new RenderGoneClient());

          // The page load starts without fetching any network content.
          staticWebView.loadUrl("about:blank?static");

        } catch (Throwable t) {
          LogFacade.logMessage("EleWebContainer", TAG, Log.ERROR, "onRenderProcessReady - create static webview failure, context: \n" + Log.getStackTraceString(t));
          // If the constructor succeeded but a later step threw, the half-built view is destroyed
          // and the field cleared, so the next warm-up starts from scratch.
          if (staticWebView != null) {
            staticWebView.destroy();
            staticWebView = null;
          }
        }
      }

      private static void destroyStaticWebView() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change,"52000")) {
              change.ipc$dispatch("52000", new Object[0]);
              return;
          }
        if (staticWebView == null) return;
        LogFacade.logMessage("EleWebContainer", TAG, Log.VERBOSE, "onIsolateRenderProcessReady - release old static webview");
        // Clearing the field after destroy lets a later warm-up pass the null check in
        // createStaticWebView and build a fresh view.
        staticWebView.destroy();
        staticWebView = null;
      }

    }
  }

}
