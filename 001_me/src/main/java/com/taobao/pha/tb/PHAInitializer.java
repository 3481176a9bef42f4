/*
 * Sets up the PHA container once per process. It stores the Application context and builds a
 * PHAAdapter from environment options, the JS engine, assets, worker, image, web view, API, title
 * bar, tracking, tab container and logging handlers. It installs that adapter in PHAGlobal and
 * registers the WindVane bridge plugins. Only then does it mark PHA as inited and load the tab
 * container config.
 */
package com.taobao.pha.tb;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.IWebViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.jsbridge.PHAAliLocationJSBridge;
import com.taobao.pha.tb.jsbridge.PHABridge;
import com.taobao.pha.tb.jsbridge.PHAJSBridge;
import com.taobao.pha.tb.jsbridge.PHAStatusBarStyleJSBridge;
import com.taobao.pha.tb.jsbridge.PHAWorkerJSBridgeHandler;
import com.taobao.pha.tb.jsengine.DefaultJSEngineHandler;
import com.taobao.pha.tb.phacontainer.DefaultContainerUserTrackHandler;
import com.taobao.pha.tb.phacontainer.DefaultImageLoader;
import com.taobao.pha.tb.phacontainer.DefaultPHAJSApiHandler;
import com.taobao.pha.tb.phacontainer.DefaultTitleBarHandler;
import com.taobao.pha.tb.phacontainer.DefaultWebView;
import com.taobao.pha.tb.tabcontainer.DefaultTabContainerConfig;
import com.taobao.pha.tb.ui.nav.PhaTabHeaderFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.AppUtils2;

/**
 * PHA 容器初始化类
 *
 */

public class PHAInitializer {
  /**
   * Flips to true on the first call and is never reset, even when the body returns early or
   * throws, so every later call does nothing.
   */
  private static volatile AtomicBoolean sHasInited = new AtomicBoolean(false);

  public static synchronized void init(Application application, HashMap<String, Object> options) {

    // Quick exit for repeat calls before claiming the flag.
    if (sHasInited.get()) {
      return;
    }

    // Claims the one-time run; under the class lock only the first caller gets past this.
    if (sHasInited.compareAndSet(false, true)) {
      try {
        // If PHAGlobal was already inited elsewhere, the existing adapter and context are left
        // untouched, and the flag still stays true.
        if (PHAGlobal.instance().inited()) {
          return;
        }
        LogUtils.logd("PHA初始化开始");
        //1. 设置context
        PHAGlobal.instance().setContext(application);

        //3. 设置PHA环境
        Map<String, String> envOptions = new HashMap<>();
        envOptions.put("appGroup", "AliApp");
        envOptions.put("appName", "ELMC");
        // The installed version name is passed to PHA alongside the fixed group and app name.
        envOptions.put("appVersion", AppUtils2.getVersionName(application));

        //4. 定制化PHAAdapter
        PHAAdapter phaAdapter = new PHAAdapter.Builder()
          .setPHAEnvironmentOptions(envOptions)
          .setJSEngineHandler(new DefaultJSEngineHandler())
          .setAssetsHandler(new DefaultPHAAssetsHandler())
          .setWorkerHandler(new DefaultPHAWorkerJsHandler())
          .setImageLoader(new DefaultImageLoader())
          .setPHAContainerAdapter(new PHAContainerAdapter.Builder()
            .setWebViewFactory(new IWebViewFactory() {
              @Override
              public IWebView newInstance(PHAContainerModel.Page page) {
                // Each page model gets its own new DefaultWebView.
                return new DefaultWebView(page);
              }
            })
            .setApi(new DefaultPHAJSApiHandler())
            .setJSBridgeHandler(new PHAWorkerJSBridgeHandler())
            .setTitleBar(new DefaultTitleBarHandler())
            .setUserTrackHandler(new DefaultContainerUserTrackHandler())
            .build())
          .setTabContainerAdapter(new TabContainerAdapter.Builder()
            .setConfig(new DefaultTabContainerConfig())
            .build())
          .setLogHandler(new DefaultLogHandler())
          .setBuiltInScriptInterceptor(new DefaultBuiltInLibraryInterceptor())
          .setPHALoggerHandler(new PHALogger())
          .setTabHeaderHandler(PhaTabHeaderFragment.class)
          .setPreRenderCallback(PreRenderManager.getInstance())
          .build();

        // The adapter is installed before the plugins are registered and before setInited(true),
        // so PHAGlobal never reports inited without an adapter.
        PHAGlobal.instance().setAdapter(phaAdapter);

        // register WindVane jsbridge plugin
        WVPluginManager.registerPlugin("PHAJSBridge", PHAJSBridge.class);
        // The first argument is the plugin name that WindVane uses to route bridge calls to the
        // given class.
        WVPluginManager.registerPlugin("PHABridge", PHABridge.class);
        WVPluginManager.registerPlugin("AliLocation", PHAAliLocationJSBridge.class);
        WVPluginManager.registerPlugin("StatusBarStyle",PHAStatusBarStyleJSBridge.class);

        // 5. set PHA as inited
        PHAGlobal.instance().setInited(true);

        // 6. init tab container config
        DefaultTabContainerConfig.initConfig();

        // Logged at error level, though it reports success.
        Log.e("PHA", "PHA initialized success");
      } catch (Throwable e) {
        // Failures are only printed; since the flag is already set, a failed init is never
        // retried.
        e.printStackTrace();
      }
    }
  }
}
