/*
 * UC-backed WindVane web view for the web container. It forwards core scroll changes to one
 * optional callback, holds the JS bridge adapter and an on/off bridge flag, and lets the hosting
 * context be swapped through MutableContextWrapper. A view marked isPreLoad fires a preload event
 * on its first window attach and turns off UC pre-rendering. When config allows, reload strips the
 * _wv_preload query parameter by loading the rebuilt URL instead of reloading.
 */
package me.ele.component.webcontainer.view2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.extension.UCExtension;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.BaseLogger;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.component.ScrollAware;
import me.ele.component.web.api.internal.AdapterHost;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.prefetch.WebPrefetchData;
import me.ele.component.webcontainer.view.WebContainerView;
import me.ele.component.webcontainer.view.WhiteScreenClient;
import me.ele.log.LogUtil2;

public class AppUCObservable2WebView extends WVUCWebView implements AdapterHost, WebContainerView {

  public static final String PARAM_KEY_PRELOAD = "_wv_preload";
  public static final String MODULE_NAME = "WebContainer";
  private static final String TAG = "TS.AppUCObservableWebView";

  public WebPrefetchData wpData = new WebPrefetchData();
  /**
   * Set by callers on a preloaded view and cleared at its first window attach, so the attach event
   * fires only once per preload.
   */
  public boolean isPreLoad;

  private ScrollAware.ScrollChangedCallback2 mOnScrollChangedCallback;
  /**
   * Starts enabled; it is atomic so that a value set on one thread is seen by reads on another.
   */
  private AtomicBoolean mBridgeEnable = new AtomicBoolean(true);

  private JsBridgePlugin adapter;

  public AppUCObservable2WebView(Context context) {
    super(context);
    init();
  }

  public AppUCObservable2WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void coreOnScrollChanged(int dl, int dt, int l, int t) {
    super.coreOnScrollChanged(dl, dt, l, t);
    // Only the last callback passed to setOnScrollChangedCallback is notified; passing null stops
    // forwarding.
    if (mOnScrollChangedCallback != null) {
      mOnScrollChangedCallback.onScrollChanged(dl, dt, l, t);
    }
  }

  public void setOnScrollChangedCallback(ScrollAware.ScrollChangedCallback2 mOnScrollChangedCallback) {
    this.mOnScrollChangedCallback = mOnScrollChangedCallback;
  }

  @Override
  public boolean canGoBack() {
    return super.canGoBack();
  }

  @Override
  public void setAdapter(JsBridgePlugin adapter) {
    this.adapter = adapter;
  }

  @Override
  public JsBridgePlugin getAdapter() {
    return adapter;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ExternalLinkStat.recordExternalLinkWithMsg("webviewAttach", "isPreLoad_" + isPreLoad);
    if (this.isPreLoad) {
      LogUtil2.log("TSchedule", TAG, 4, "onAttachedToWindow >> preload web view, fire event WV.Event.Preload.Attach");
      this.fireEvent("WV.Event.Preload.Attach");

      if (getUCExtension() != null) {
        // Clearing pre-render is posted to run after this attach. The extension is checked again
        // because it is read anew when the runnable runs.
        post(new Runnable() {
          @Override
          public void run() {
            if (getUCExtension() != null) {
              getUCExtension().setIsPreRender(false);
            }
          }
        });
      }

      this.isPreLoad = false;
    }
  }

  @Override
  public void setOuterContext(Context context) {

    // When the stored context is a wrapper, its base is swapped in place, so anything holding that
    // wrapper sees the new context; otherwise the field itself is replaced.
    if (this.context instanceof MutableContextWrapper) {
      ((MutableContextWrapper) this.context).setBaseContext(context);
    } else {
      this.context = context;
    }

    // The view's own context is rebased as well, but only when UC is supported and that context is
    // a wrapper.
    if (WVCore.getInstance().isUCSupport() && (getContext() != null) && (getContext() instanceof MutableContextWrapper)) {
      ((MutableContextWrapper) getContext()).setBaseContext(context);
    }
  }

  @Override
  public Context _getContext() {
    Context context = getContext();
    // Unwraps one level, so callers get the base context set through setOuterContext rather than
    // the wrapper.
    if (context instanceof MutableContextWrapper) {
      return ((MutableContextWrapper) context).getBaseContext();
    } else {
      return context;
    }
  }

  private void init() {
    // Called from both constructors; with no UC extension, no WhiteScreenClient is installed.
    UCExtension ext = getUCExtension();
    if (ext != null) {
      ext.setClient(new WhiteScreenClient(this));
    }
  }

  @Override
  public boolean bridgeEnable() {
    return mBridgeEnable.get();
  }

  @Override
  public void setBridgeEnable(boolean enable) {
    this.mBridgeEnable.set(enable);
  }

  @Override
  public void reload() {
    // When the preload parameter was found, the stripped URL has already been loaded, so the plain
    // reload is skipped.
    if (!needRemovedPreloadParam()) {
      super.reload();
    }
    BaseLogger.d("loadurltest", "AppUCObservable2WebView.reload:getUrl=" + getUrl());
  }

  /**
   * Reloads the current url without the preload query parameter when it is present.
   */
  private boolean needRemovedPreloadParam() {
    String url = getUrl();
    String configKey = "can_remove_wv_preload";
    // Stripping runs only when this WindVane config key reads "0", which is also the default when
    // the key is unset.
    if ("0".equals(OrangeConfig.getInstance().getConfig("WindVane", configKey, "0"))) {
      // contains is only a substring test; a URL that passes it but has no exact _wv_preload key
      // ends with false and a normal reload.
      if (!TextUtils.isEmpty(url) && url.contains(PARAM_KEY_PRELOAD)) {
        boolean isPreloadExists = false;
        Uri uri = Uri.parse(url);
        try {
          Set<String> keys = uri.getQueryParameterNames();
          Uri.Builder builder = uri.buildUpon();
          // Rebuilds the query from scratch, so page?a=1&_wv_preload=1&b=2 is loaded as
          // page?a=1&b=2; each remaining key is added back once, with the value getQueryParameter
          // returns for it.
          builder.clearQuery();
          for (String key : keys) {
            if (key.equals(PARAM_KEY_PRELOAD)) {
              isPreloadExists = true;
              continue;
            }
            String value = uri.getQueryParameter(key);
            builder.appendQueryParameter(key,value);
          }

          if (isPreloadExists) {
            uri = builder.build();
            loadUrl(builder.toString());
            LogUtil2.log(MODULE_NAME, TAG, 3, "needRemovedPreloadParam:true");
            return true;
          }
        } catch (Exception e) {
          LogUtil2.log(MODULE_NAME, TAG, 6, "needRemovedPreloadParam Exception:" + e.getMessage());
        }
      }
    }
    return false;
  }
}
