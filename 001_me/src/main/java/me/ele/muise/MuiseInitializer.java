/*
 * Sets up the MUS/Weex engine for the process. It registers the page bridge module and the custom
 * UI node tags, then initialises WeexEngine with EleImageAdapter, a navigator, the debug flag and
 * the app's user agent. The navigator opens URLs through SchemeDispatcher or finishes the
 * activity. The static initialized flag is set only after every step succeeds, so a failed attempt
 * is retried by the next call. The callback is invoked on every call, and on the first pass before
 * registration starts.
 */
package me.ele.muise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.ui.SimpleNodeHolder;
import com.taobao.android.weex_uikit.widget.img.Image;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.AppState;
import me.ele.base.ChannelUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.muise.bridge.PageBridgeModule;
import me.ele.muise.widget.ScrollerFootNode;
import me.ele.muise.widget.ScrollerNode;

public class MuiseInitializer {
  private static transient IpChange $ipChange;

  private static boolean initialized = false;

  public MuiseInitializer() {}

  public static void initialize(Application application, MuiseInitializer.InitCallback callback) {
    IpChange $ipChange = MuiseInitializer.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "31935")) {
      $ipChange.ipc$dispatch("31935", new Object[] {application, callback});
    } else if (initialized) {
      if (null != callback) {
        callback.onInitialized();
      }

    } else {
      try {
        // The callback fires before the engine is set up and has already fired if a later step
        // throws.
        if (null != callback) {
          callback.onInitialized();
        }

        MUSEngine.registerModule("weexPageBridge", PageBridgeModule.class);
        MUSEngine.registerUINode("ele-webview", WebViewNode.class);
        MUSEngine.registerUINode("ele-img", Image.class);
        // ele-scroll and nrscroll share ScrollerNode, and ele-scroll-foot and nrscrollfoot share
        // ScrollerFootNode, so either tag name renders the same node.
        MUSEngine.registerUINode(
            "ele-scroll", new SimpleNodeHolder(new ScrollerNode.ScrollerNodeCreator(), ScrollerNode.class));
        MUSEngine.registerUINode(
            "ele-scroll-foot", new SimpleNodeHolder(new ScrollerFootNode.ScrollerFootNodeCreator(), ScrollerFootNode.class));
        MUSEngine.registerUINode(
            "nrscroll", new SimpleNodeHolder(new ScrollerNode.ScrollerNodeCreator(), ScrollerNode.class));
        MUSEngine.registerUINode(
            "nrscrollfoot", new SimpleNodeHolder(new ScrollerFootNode.ScrollerFootNodeCreator(), ScrollerFootNode.class));
        WeexEngine.getInstance().init(application, WeexEngine.Config.create().
            imageAdapter(new EleImageAdapter()).
            activityNav(new IMUSActivityNav() {
              private static transient IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(-1919268357);
                ReportUtil.addClassCallTime(482745910);
              }

              public boolean push(Context context, MUSInstance instance, String params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "32019")) {
                  return (Boolean)change.ipc$dispatch("32019", new Object[] {this, context, instance, params});
                } else {
                  // push reads the url field of the params JSON; an empty or missing url returns
                  // false without navigating.
                  String url = JSON.parseObject(params).getString("url");
                  if (TextUtils.isEmpty(url)) {
                    return false;
                  } else {
                    SchemeDispatcher.dispatchUrl(context, url);
                    return true;
                  }
                }
              }

              public boolean pop(Context context, MUSInstance instance, String params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "32000")) {
                  return (Boolean)change.ipc$dispatch("32000", new Object[] {this, context, instance, params});
                } else {
                  // pop finishes the activity only when the context is one, yet returns true
                  // either way.
                  if (context instanceof Activity) {
                    ((Activity)context).finish();
                  }

                  return true;
                }
              }
            }).debug(AppState.isDebugMode).userAgent(UserAgent.getUserAgent(application, ChannelUtils.getChannel(application))).build());
        // Reached only if every registration and the engine init returned normally. Any exception
        // is printed and leaves the flag false, so the next initialize repeats the whole sequence,
        // callback included.
        initialized = true;
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  public interface InitCallback {
    void onInitialized();
  }

    static {
        ReportUtil.addClassCallTime(346605806);
    }
}
