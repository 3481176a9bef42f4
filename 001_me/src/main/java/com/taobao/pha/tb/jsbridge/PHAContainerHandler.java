/*
 * Routes JavaScript bridge calls from PHA pages to per-action handlers that act on the surrounding
 * tab container and its fragments. A static map, filled once when the class loads, links each
 * action name to one handler instance. handle serves calls that carry a WindVane web view and
 * executeHandler serves calls that carry the container's IWebView wrapper; both look up the action
 * and delegate, and unknown names are ignored. Most handlers find their target by walking the
 * fragment tree: the container's page fragments, the fragment tagged "tag_tab_fragment" and its
 * children, and each ViewPagerFragment's child tagged "tag_tab_header_fragment". Results reach
 * pages as WVStandardEventCenter notifications, as messages passed to the container's callJS, or
 * as event scripts run in a web view, and where a handler reports an outcome it does so through
 * the optional callback.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Entry point registered for both bridge interfaces; it holds no per-action logic itself and only
 * forwards to the handler stored under the action name.
 */
public class PHAContainerHandler implements IBridgeAPIHandler, IJSBridgeHandler {
  private static transient /* synthetic */ IpChange $ipChange;

  /**
   * Shared by every instance and filled only in the static block below, so lookups need no locking
   * once the class is loaded. Keys are the action strings sent from JavaScript. The two dispatch
   * methods cast each value to IJSBridgeHandler or IBridgeAPIHandler, so any new entry must
   * implement the interface it is cast to, or a ClassCastException follows.
   */
  private static HashMap<String, Object> mHandler = new HashMap<>();

  /**
   * Holds the web view of the most recent handle call; executeHandler leaves it unchanged.
   */
  private IWVWebView mWebView;

  static {
    ReportUtil.addClassCallTime(841617341);
    ReportUtil.addClassCallTime(-159428587);
    ReportUtil.addClassCallTime(1288324252);
    // Some keys differ from the class names: "registerOnSwiperChange" maps to
    // RegisterOnViewPagerChange and "setCurrentSwiperItem" maps to SetCurrentViewPagerItem, so
    // JavaScript callers must use the key strings.
    mHandler.put("setAppData", new SetAppData());
    mHandler.put("registerOnPageAppear", new RegisterOnPageAppear());
    mHandler.put("registerOnPageDisappear", new RegisterOnPageDisappear());
    mHandler.put("showSplashView", new ShowSplashView());
    mHandler.put("hideSplashView", new HideSplashView());
    mHandler.put("registerOnSwiperChange", new RegisterOnViewPagerChange());
    mHandler.put("setCurrentSwiperItem", new SetCurrentViewPagerItem());
    mHandler.put("postMessage", new PostMessage());
    mHandler.put("updatePageProperties", new UpdatePageProperties());
  }

  @Override
  public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
    IpChange ipChange = $ipChange;
    // When the runtime reports a replacement for this method id, the whole call, with its
    // arguments boxed in an array, is forwarded there and the body below is skipped. Every method
    // in this file starts with the same check under its own id.
    if (AndroidInstantRuntime.support(ipChange, "107695")) {
      ipChange.ipc$dispatch("107695", new Object[]{this, context, webView, action, params, callback});
      return;
    }

    mWebView = webView;
    // An action with no entry yields null, and the call is dropped without invoking the callback,
    // so JavaScript waiting on a reply gets none.
    IJSBridgeHandler handler = (IJSBridgeHandler) mHandler.get(action);

    if(handler != null) {
      LogUtils.logd("PHAContainerHandler.handle:" + action);
      handler.handle(context, webView, action, params, callback);
    }
  }

  @Override
  public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "107689")) {
      ipChange.ipc$dispatch("107689", new Object[]{this, context, webView, action, params, callback});
      return;
    }

    // Same lookup as handle, but for callers that pass the IWebView wrapper; each nested handler
    // decides whether to unwrap it or to drop it.
    IBridgeAPIHandler handler = (IBridgeAPIHandler) mHandler.get(action);

    if(handler != null) {
      handler.executeHandler(context, webView, action, params, callback);
    }
  }

  // setAppData
  public static class SetAppData extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1353902576);
    }

    /**
     * Private, so the registry's static block is the only place these handlers are created.
     */
    private SetAppData() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107580")) {
        ipChange.ipc$dispatch("107580", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      try {
        // A malformed string throws JSONException, which is caught below and turned into onFail
        // with the parser's message.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String data = jsonObject.getString("data");

        // A missing or empty "data" field changes nothing, but the call still ends in onSuccess.
        if (!TextUtils.isEmpty(data)) {
          ITabContainer tabContainer = getTabContainer(context, webView);

          if (tabContainer != null) {
            // The manifest text is handed to the container unparsed.
            tabContainer.setAppManifest(data);
          }
        }

        // Success is reported even when no container was found.
        if (callback != null) callback.onSuccess(null);
      } catch (JSONException e) {
        if (callback != null) callback.onFail(e.getMessage());
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107572")) {
        ipChange.ipc$dispatch("107572", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The wrapper web view is not used; the container is resolved with a null web view.
      handle(context, null, action, params, callback);
    }
  }

  // register OnPageAppear
  @Deprecated
  public static class RegisterOnPageAppear extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(2016185645);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private RegisterOnPageAppear() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107847")) {
        ipChange.ipc$dispatch("107847", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // Reads webView before any null check, so callers must pass a non-null view.
      LogUtils.logi("analysis_RegisterOnPageAppear:" + webView.getUrl()+",currentWebView="+webView);

      ITabContainer tabContainer = getTabContainer(context, webView);

      boolean isSuccess = false;

      if (tabContainer != null) {

        // Finds the page fragment that hosts the calling web view, so the listener fires only for
        // the page that asked.
        List<IPageFragment> pageFragments = tabContainer.getPageFragments();
        for (IPageFragment pageFragment : pageFragments) {
          IWebView ucWebView = pageFragment.getWebView();

          // Identity comparison: the caller must be the very view object the fragment holds, not
          // just a view showing the same URL.
          if (ucWebView != null && webView == ucWebView.getWebView()) {

            // Final copy so the anonymous listener can capture the view and keep posting to it
            // after this call returns.
            final IWVWebView currentWebView = webView;

            LogUtils.logi("analysis_RegisterOnPageAppear:index="+pageFragment.getPageIndex() + ",ucWebView=" + currentWebView.getUrl()+",currentWebView="+currentWebView);

            pageFragment.registerPageAppearListener(new IPageFragment.OnPageAppearListener() {
              private static transient /* synthetic */ IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(524155514);
                ReportUtil.addClassCallTime(1557869651);
              }

              @Override
              public void onAppear(int index) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange,"107454")) {
                  ipChange.ipc$dispatch("107454",new Object[]{this,index});
                  return;
                }
                if (currentWebView != null) {
                  JSONObject params = new JSONObject();
                  params.put("index", index);
                  // The page receives an "onPHAPageAppear" event whose payload holds only the
                  // index; for example, index 2 produces {"index":2}.
                  WVStandardEventCenter.postNotificationToJS(currentWebView, "onPHAPageAppear", params.toJSONString());

                  LogUtils.logi("analysis_RegisterOnPageAppear.onAppear:" + "index=" + index + ",ucWebView" + currentWebView.getUrl()+",currentWebView="+currentWebView);

                }
              }
            });

            // onSuccess is called once for each matching fragment. When no fragment matches, or
            // there is no container, isSuccess stays false and the callback gets onFail with an
            // empty message.
            isSuccess = true;

            if (callback != null) callback.onSuccess(null);
          }
        }
      }
      if (!isSuccess) {
        if (callback != null) callback.onFail("");
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107840")) {
        ipChange.ipc$dispatch("107840", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      if (webView != null) {
        // Unwraps the IWebView and casts its view, so the wrapper must hold an IWVWebView. A null
        // wrapper ends the call without invoking the callback.
        handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
      }
    }
  }

  // register OnPageDisappear
  @Deprecated
  public static class RegisterOnPageDisappear extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(1188636939);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private RegisterOnPageDisappear() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107564")) {
        ipChange.ipc$dispatch("107564", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // As in RegisterOnPageAppear, webView is read before any null check.
      LogUtils.logi("analysis_RegisterOnPageDisappear:" + webView.getUrl()+",currentWebView="+webView);

      ITabContainer tabContainer = getTabContainer(context, webView);

      boolean isSuccess = false;

      if (tabContainer != null) {

        List<IPageFragment> pageFragments = tabContainer.getPageFragments();
        for (IPageFragment pageFragment : pageFragments) {
          IWebView ucWebView = pageFragment.getWebView();

          // Same identity match as RegisterOnPageAppear: only the fragment whose view object is
          // the caller gets the listener.
          if (ucWebView != null && webView == ucWebView.getWebView()) {

            final IWVWebView currentWebView = webView;

            LogUtils.logi("analysis_RegisterOnPageDisappear:" + "index=" + pageFragment.getPageIndex() + ",ucWebView=" + currentWebView.getUrl()+",currentWebView="+currentWebView);

            pageFragment.registerPageDisappearListener(new IPageFragment.OnPageDisappearListener() {
              private static transient /* synthetic */ IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(-181201192);
                ReportUtil.addClassCallTime(-168132019);
              }

              @Override
              public void onDisappear(int index) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "107817")) {
                  ipChange.ipc$dispatch("107817", new Object[]{this, index});
                  return;
                }
                if (currentWebView != null) {
                  JSONObject params = new JSONObject();
                  params.put("index", index);
                  // Mirrors the appear event, but posts "onPHAPageDisappear" with the index of the
                  // page that was left.
                  WVStandardEventCenter.postNotificationToJS(currentWebView, "onPHAPageDisappear", params.toJSONString());

                  LogUtils.logi("analysis_RegisterOnPageDisappear.onDisappear:" + currentWebView.getUrl()+",currentWebView="+currentWebView);
                }
              }
            });

            // Same success rule as RegisterOnPageAppear: onSuccess runs once per match, and onFail
            // with an empty message runs when nothing matched.
            isSuccess = true;

            if (callback != null) callback.onSuccess(null);
          }
        }
      }
      if (!isSuccess) {
        if (callback != null) callback.onFail("");
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107560")) {
        ipChange.ipc$dispatch("107560", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      if (webView != null) {
        // A null wrapper ends the call silently. Otherwise the wrapped view is cast to IWVWebView,
        // as in the appear handler.
        handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
      }
    }
  }

  // show splash view
  public static class ShowSplashView extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(313903216);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private ShowSplashView() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107802")) {
        ipChange.ipc$dispatch("107802", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The container is used only through IPHAContainer here; this handler never invokes the
      // callback.
      IPHAContainer tabContainer = getTabContainer(context, webView);
      if (tabContainer != null) {
        tabContainer.checkAndShowSplashView();
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107798")) {
        ipChange.ipc$dispatch("107798", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The wrapper is not used; the container is resolved with a null web view.
      handle(context, null, action, params, callback);
    }
  }

  // hide splash view
  public static class HideSplashView extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(2147121269);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private HideSplashView() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107415")) {
        ipChange.ipc$dispatch("107415", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // Counterpart of ShowSplashView; it also never invokes the callback.
      IPHAContainer tabContainer = getTabContainer(context, webView);
      if (tabContainer != null) {
        tabContainer.hideSplashView();
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107406")) {
        ipChange.ipc$dispatch("107406", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The wrapper is not used; the container is resolved with a null web view.
      handle(context, null, action, params, callback);
    }
  }

  // register viewpager onchange
  @Deprecated
  public static class RegisterOnViewPagerChange extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-291082523);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private RegisterOnViewPagerChange() {}

    @Override
    public void handle(Context context, final IWVWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107553")) {
        ipChange.ipc$dispatch("107553", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      FragmentManager fragmentManager = getFragmentManager(context, webView);

      if (fragmentManager != null) {
        // "index" picks which swiper page to observe. A missing value gives null, and a missing
        // value or a negative one falls through to onFail.
        JSONObject _params = JSONObject.parseObject(params);
        Integer index = _params.getInteger("index");

        Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        if(tabFragment != null && index != null && index >= 0) {
          // The swiper pages are the ViewPagerFragment children of the tab fragment; each one
          // carries its own page index.
          List<Fragment> indexedFragment = tabFragment.getChildFragmentManager().getFragments();

          for(final Fragment indexedFragmentF: indexedFragment) {
            if(indexedFragmentF instanceof ViewPagerFragment) {
              ViewPagerFragment viewPagerFragment = (ViewPagerFragment)indexedFragmentF;
              // The Integer is unboxed for the comparison; the null check above keeps that from
              // throwing.
              if(viewPagerFragment.getPageIndex() == index) {
                // The listener captures indexedFragmentF and webView, so later page changes still
                // reach the header of this swiper and the container.
                viewPagerFragment.registerViewPagerChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                  private static transient /* synthetic */ IpChange $ipChange;

                  static {
                    ReportUtil.addClassCallTime(-557429198);
                  }

                  @Override
                  public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if(AndroidInstantRuntime.support(ipChange,"107385")) {
                      ipChange.ipc$dispatch("107385",new Object[]{this,position});
                      return;
                    }
                    // Keeps the base listener's behaviour before forwarding the change.
                    super.onPageSelected(position);
                    FragmentManager fragmentManager = indexedFragmentF.getChildFragmentManager();

                    // instanceof also rejects null, so a missing header returns early, and callJS
                    // below is then skipped too.
                    if(!(fragmentManager.findFragmentByTag("tag_tab_header_fragment") instanceof TabHeaderFragment)) {
                      return;
                    }
                    TabHeaderFragment tabHeaderFragment = (TabHeaderFragment) fragmentManager.findFragmentByTag("tag_tab_header_fragment");
                    if (tabHeaderFragment != null) {
                      IWebView headerIWebView = tabHeaderFragment.getWebView();
                      if (headerIWebView != null) {
                        View headerWebview = headerIWebView.getWebView();
                        if (headerWebview != null && headerWebview instanceof IWVWebView) {
                          JSONObject params = new JSONObject();
                          PHAContainerModel.Page pageModel = ((ViewPagerFragment)indexedFragmentF).getPageModel();
                          // The bounds check keeps a position past the frames list from throwing.
                          // The event carries the frame's own pageIndex, not the pager position;
                          // for example, position 1 whose frame has pageIndex 4 posts {"index":4}.
                          if (pageModel != null && pageModel.frames.size() > position) {
                            params.put("index", pageModel.frames.get(position).pageIndex);
                            WVStandardEventCenter.postNotificationToJS((IWVWebView)headerWebview, "onPHASwiperChange", params.toJSONString());
                          }
                        }
                      }
                    }

                    // Runs only when the header is a TabHeaderFragment, because of the early
                    // return above.
                    callJS(context, position, webView);
                  }

                  @Override
                  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    IpChange ipChange = $ipChange;
                    if(AndroidInstantRuntime.support(ipChange,"107373")) {
                      ipChange.ipc$dispatch("107373",new Object[]{this,position,positionOffset,positionOffsetPixels});
                      return;
                    }
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    FragmentManager fragmentManager = indexedFragmentF.getChildFragmentManager();
                    // Unlike onPageSelected, this cast is not preceded by an instanceof check.
                    TabHeaderFragment tabHeaderFragment = (TabHeaderFragment) fragmentManager.findFragmentByTag("tag_tab_header_fragment");
                    if (tabHeaderFragment == null){
                      return;
                    }

                    IWebView headerIWebView = tabHeaderFragment.getWebView();

                    if(headerIWebView == null) {
                      return;
                    }
                    View headerWebview = headerIWebView.getWebView();

                    if(headerWebview == null) {
                      return;
                    }

                    if(headerWebview instanceof  IWVWebView) {
                      JSONObject params = new JSONObject();
                      PHAContainerModel.Page pageModel = ((ViewPagerFragment)indexedFragmentF).getPageModel();

                      if(pageModel != null && pageModel.frames.size() > position) {
                        params.put("index", pageModel.frames.get(position).pageIndex);

                        // The horizontal scroll offset is the header view's measured width times
                        // the settled position, plus the pixel offset into the next page,
                        // converted by px2dip; for example, width 1080, position 1 and offset 540
                        // give 1620 pixels before conversion. "top" is always 0.
                        params.put("left", CommonUtils.px2dip(tabHeaderFragment.getView().getMeasuredWidth() * position + positionOffsetPixels));

                        params.put("top", 0);

                        WVStandardEventCenter.postNotificationToJS ((IWVWebView) headerWebview, "onPHASwiperScroll", params.toJSONString());
                        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
                        if(config != null && config.enableNewJSAPI()) {
                          // With the new JS API enabled, a "swiperscroll" event script tagged with
                          // the header's page key is also run, but in the web view that registered
                          // the listener rather than in the header.
                          String finalJS = CommonUtils.getEventScriptString("swiperscroll", params, headerIWebView.getPageKey());
                          webView.evaluateJavascript(finalJS);
                        }
                      }
                    }

                    // notify the container of the current index as well
                    callJS(context, position, webView);
                  }


                });

                // With a callback, the method returns after registering on the first matching
                // swiper. Without one, the loop goes on and registers on every ViewPagerFragment
                // with that index, and then the null-callback failure line below does nothing.
                if (callback != null) {
                  callback.onSuccess(null);
                  return;
                }
              }
            }
          }
        }
      }

      // Reached when there is no fragment manager, no tab fragment, no valid index, or no swiper
      // with that index.
      if (callback != null) callback.onFail("operation failed");
    }

    /**
     * Tells the container that the swiper moved by building the message
     * {"msgType":"call","func":"swiperChange","param":{"index":n}}. It sends that message to the
     * container's callJS, runs a "swiper_change" event script carrying the whole message, and,
     * when the new JS API is enabled, runs a "swiperchange" script carrying only {"index":n}. A
     * missing container skips all three.
     */
    private void callJS(Context context, int index, IWVWebView webView) {
      IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"107544")) {
        ipChange.ipc$dispatch("107544",new Object[]{this,context,index,webView});
        return;
      }
      IPHAContainer tabContainer = getTabContainer(context, webView);
      if (tabContainer != null) {
        JSONObject param = new JSONObject();
        param.put("msgType", "call");
        param.put("func", "swiperChange");
        JSONObject pm = new JSONObject();
        pm.put("index", index);
        param.put("param", pm);
        tabContainer.callJS(param.toJSONString());

        // send app event
        String scriptString = CommonUtils.getEventScriptString("swiper_change", param, null);
        // Only this first script is checked for emptiness before it is run.
        if (!TextUtils.isEmpty(scriptString)) {
          tabContainer.evaluateJavaScript(scriptString);
        }

        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if(config!= null && config.enableNewJSAPI()) {
          String finalJS = CommonUtils.getEventScriptString("swiperchange", pm, null);
          tabContainer.evaluateJavaScript(finalJS);
        }
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params,
        com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107547")) {
        ipChange.ipc$dispatch("107547", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      if (webView != null) {
        // A null wrapper ends the call without a callback; otherwise the wrapped view is cast to
        // IWVWebView.
        handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
      }
    }
  }

  @Deprecated
  public static class SetCurrentViewPagerItem extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-835324205);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private SetCurrentViewPagerItem() {}

    @Override
    public void handle(Context context, final IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107441")) {
        ipChange.ipc$dispatch("107441", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      FragmentManager fragmentManager = getFragmentManager(context, webView);

      if (fragmentManager != null) {
        JSONObject _params = JSONObject.parseObject(params);
        // The target page is read as an Integer, so a missing value is null and leads to onFail.
        Integer index = _params.getInteger("index");

        Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        if(tabFragment != null && index != null && index >= 0) {
          List<Fragment> indexedFragment = tabFragment.getChildFragmentManager().getFragments();

          // The swiper to move is the one whose tab header web view is the caller, so this action
          // is meant to be called from a header page.
          for(Fragment indexedFragmentF: indexedFragment) {
            if(indexedFragmentF instanceof ViewPagerFragment) {
              Fragment tabHeaderFragment = indexedFragmentF.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
              // Swipers without a header are skipped and the search goes on.
              if(tabHeaderFragment == null) {
                continue;
              }
              if(!(tabHeaderFragment instanceof TabHeaderFragment)) {
                // A fragment under the header tag that is not a TabHeaderFragment ends the whole
                // call, and neither callback method runs.
                return;
              }

              IWebView headerWebView = ((TabHeaderFragment)tabHeaderFragment).getWebView();

              // Identity comparison between the header's view object and the calling web view.
              if(headerWebView == null || headerWebView.getWebView() != webView) {
                continue;
              }

              // getBooleanValue gives false when "smooth" is absent, so the default jump is not
              // animated.
              boolean smooth = _params.getBooleanValue("smooth");

              ((ViewPagerFragment)indexedFragmentF).setCurrentViewPagerItem(index, smooth);

              if (callback != null) callback.onSuccess(null);
              return;
            }
          }
        }
      }

      // Reached when there is no fragment manager, no tab fragment, no valid index, or no header
      // matching the caller.
      if (callback != null) callback.onFail("operation failed");
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107436")) {
        ipChange.ipc$dispatch("107436", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      if (webView != null) {
        // The wrapped view must be an IWVWebView for this cast to succeed.
        handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
      }
    }
  }

  public static class PostMessage extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-662941504);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private PostMessage() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107707")) {
        ipChange.ipc$dispatch("107707", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The params must hold a "data" object and may hold "targetOrigin", which selects where the
      // message goes.
      JSONObject jsonObject = JSONObject.parseObject(params);

      String targetOrigin = jsonObject.getString("targetOrigin");

      ITabContainer tabContainer = getTabContainer(context, webView);

      // Without a container nothing is delivered, and the callback is not invoked on any path of
      // this method.
      if (tabContainer == null) {
        return;
      }

      // "jsengine" sends the message to the container's script engine instead of to any page.
      if("jsengine".equals(targetOrigin)) {
        if (tabContainer != null) {
          JSONObject param = new JSONObject();
          param.put("msgType", "call");
          param.put("func", "message");

          JSONObject pm = new JSONObject();
          pm.put("data", jsonObject.getJSONObject("data"));
          if (webView != null) {
            // The sender's URL is added as "origin" only when a web view is known; executeHandler
            // passes the unwrapped view, so both entry points normally include it.
            pm.put("origin", webView.getUrl());
          }

          param.put("param", pm);

          tabContainer.callJS(param.toJSONString());
        }

      } else if (!TextUtils.isEmpty(targetOrigin) && !TextUtils.equals("*", targetOrigin)) {
        // Filtered delivery: only pages whose URL key equals the key of targetOrigin receive the
        // message, except as noted for PageFragment below.
        String urlKey = CommonUtils.getUrlKey(targetOrigin);
        for(IPageFragment pageFragment:  tabContainer.getPageFragments()) {
          if(pageFragment instanceof ViewPagerFragment) {
            for(Fragment tab: ((Fragment) pageFragment).getChildFragmentManager().getFragments()) {
              if(tab instanceof IPageFragment) {
                sendPostMessage(jsonObject, webView, ((IPageFragment)tab).getWebView(), urlKey);
              }
            }
          } else if(pageFragment instanceof  PageFragment) {
            // A PageFragment and its child page fragments always receive the message, because "*"
            // bypasses the URL filter even here.
            sendPostMessage(jsonObject, webView, pageFragment.getWebView(), "*");
            for(Fragment sub: ((Fragment) pageFragment).getChildFragmentManager().getFragments()) {
              if(sub instanceof IPageFragment) {
                sendPostMessage(jsonObject, webView, ((IPageFragment)sub).getWebView(), "*");
              }
            }
          } else {
            // Page fragments that are neither swipers nor PageFragments are filtered by URL key.
            sendPostMessage(jsonObject, webView, pageFragment.getWebView(), urlKey);
          }
        }
      } else {
        // An empty or "*" targetOrigin broadcasts to every page web view reachable from the
        // container, including the children of swipers and of PageFragments.
        for(IPageFragment pageFragment:  tabContainer.getPageFragments()) {
          if(pageFragment instanceof ViewPagerFragment) {
            for(Fragment tab: ((Fragment) pageFragment).getChildFragmentManager().getFragments()) {
              if(tab instanceof IPageFragment) {
                sendPostMessage(jsonObject, webView, ((IPageFragment)tab).getWebView(), "*");
              }
            }
          } else if(pageFragment instanceof  PageFragment) {
            sendPostMessage(jsonObject, webView, pageFragment.getWebView(), "*");
            for(Fragment sub: ((Fragment) pageFragment).getChildFragmentManager().getFragments()) {
              if(sub instanceof IPageFragment) {
                sendPostMessage(jsonObject, webView, ((IPageFragment)sub).getWebView(), "*");
              }
            }
          } else {
            sendPostMessage(jsonObject, webView, pageFragment.getWebView(), "*");
          }
        }
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107705")) {
        ipChange.ipc$dispatch("107705", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      if (webView != null) {
        // A null wrapper ends the call silently.
        handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
      }

    }

    /**
     * Filters one target page: "*" matches every page, otherwise the page's current URL key must
     * be non-empty and equal to urlKey. Targets with no web view, or whose view is not an
     * IWVWebView, are skipped.
     */
    private void sendPostMessage(JSONObject jsonObject, IWVWebView webView, IWebView pageWebView, String urlKey) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107712")) {
        ipChange.ipc$dispatch("107712", new Object[]{this, jsonObject, webView, pageWebView, urlKey});
        return;
      }

      if (pageWebView != null) {
        View view = pageWebView.getWebView();
        if (view instanceof IWVWebView){
          IWVWebView iwvWebView = (IWVWebView) view;
          String currentUrlKey = CommonUtils.getUrlKey(iwvWebView.getUrl());

          if("*".equals(urlKey) || (!TextUtils.isEmpty(currentUrlKey) && currentUrlKey.equals(urlKey) )) {
            sendPostMessage(jsonObject, webView, iwvWebView);
          }

        }
      }
    }

    private void sendPostMessage(JSONObject jsonObject, IWVWebView webView, IWVWebView pageWebView) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107715")) {
        ipChange.ipc$dispatch("107715", new Object[]{this, jsonObject, webView, pageWebView});
        return;
      }

      // Each target gets a "message" event with the same shape as the jsengine case: the sender's
      // "data" object plus, when known, the sender's URL as "origin".
      JSONObject pm = new JSONObject();
      pm.put("data", jsonObject.getJSONObject("data"));
      if(webView != null) {
        pm.put("origin", webView.getUrl());
      }
      WVStandardEventCenter.postNotificationToJS(pageWebView, "message", pm.toJSONString());
    }

  }

  public static class UpdatePageProperties extends AbstractJSBridgeHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1982568206);
    }

    /**
     * Private, so the registry's static block is the only place this handler is created.
     */
    private UpdatePageProperties() {}

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107728")) {
        ipChange.ipc$dispatch("107728", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      try {

        // The params are a JSON array of page objects, not an object; a null result skips all
        // work.
        JSONArray jsonArray = JSONObject.parseArray(params);

        if(jsonArray != null) {
          FragmentManager fragmentManager = getFragmentManager(context, webView);
          Fragment tabFragment = null;
          if (fragmentManager != null){
            tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
          }
          // 更新Tab 数据
          if (tabFragment != null){
            ((TabFragment) tabFragment).updatePageProperties(jsonArray);
          }
          // Each entry is then matched to live page fragments by the URL key of its pagePath;
          // entries without a pagePath only take part in the tab update above.
          for (int i = 0; i < jsonArray.size(); i++) {

            // Maps the entry onto the page model type, so only fields that type declares are
            // carried over.
            PHAContainerModel.Page page = jsonArray.getObject(i, PHAContainerModel.Page.class);

            if(!TextUtils.isEmpty(page.pagePath)) {
              String targetUrlKey = CommonUtils.getUrlKey(page.pagePath);

              // The container is looked up again for every entry. If it is missing, the method
              // returns at once, and any entries not yet processed are left unapplied.
              ITabContainer tabContainer = getTabContainer(context, webView);

              if(tabContainer == null)
                return;

              List<IPageFragment> pageFragments = tabContainer.getPageFragments();
              for(IPageFragment pageFragment: pageFragments) {

                // Pages inside a swiper are matched through its child fragments; the swiper
                // fragment's own model is not compared.
                if(pageFragment instanceof ViewPagerFragment) {

                  List<Fragment> subFragments = ((ViewPagerFragment) pageFragment).getChildFragmentManager().getFragments();

                  for(Fragment subFragment: subFragments) {
                    if(!(subFragment instanceof IPageFragment)) {
                      continue;
                    }
                    PHAContainerModel.Page pageModel = ((IPageFragment)subFragment).getPageModel();

                    if(pageModel != null && !TextUtils.isEmpty(pageModel.pagePath)) {
                      String currentUrlKey = CommonUtils.getUrlKey(pageModel.pagePath);

                      // TextUtils.equals treats two null keys as equal, but the isEmpty guard
                      // above keeps a page without a path from reaching this comparison.
                      if(TextUtils.equals(targetUrlKey, currentUrlKey)) {
                        ((IPageFragment)subFragment).updatePageModel(page);
                      }
                    }

                  }

                } else {
                  // Other page fragments are matched on their own model's pagePath.
                  PHAContainerModel.Page pageModel = pageFragment.getPageModel();

                  if(pageModel != null && !TextUtils.isEmpty(pageModel.pagePath)) {
                    String currentUrlKey = CommonUtils.getUrlKey(pageModel.pagePath);

                    if(TextUtils.equals(targetUrlKey, currentUrlKey)) {
                      pageFragment.updatePageModel(page);
                    }
                  }
                }

              }
            }
          }
        }
      } catch (Throwable e) {
        // Any failure, including a parse error or a failed cast, is only printed; pages updated
        // before the failure keep their changes, and the callback is never invoked on any path.
        e.printStackTrace();
      }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "107722")) {
        ipChange.ipc$dispatch("107722", new Object[]{this, context, webView, action, params, callback});
        return;
      }

      // The wrapper is not used; both the fragment manager and the container are resolved with a
      // null web view.
      handle(context, null, action, params, callback);
    }
  }
}
