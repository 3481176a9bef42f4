/*
 * Implements the page-level bridge API by forwarding each call to the Activity held in a weak
 * reference. Most methods first resolve that Activity and return early if it has been collected,
 * or if WebUtils.isWebActivity rejects it. They then pick a branch by container type: one of the
 * three concrete web activities or a BridgeHost, or, for navigation-bar calls, either BridgeHost
 * or BaseContainerActivity. A page result travels as JSON under one intent extra: setPageForResult
 * writes it and finishes, and the opener's changePageForResult callback reads it back. Observers
 * share state through the CallbackRegistry singleton, and hookGoback also consults the host given
 * to setCallback.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.BaseContainerActivity;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebActivity;
import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;
import me.ele.component.web.api.PageApi;
import me.ele.component.web.api.extension.HybridExtension;
import me.ele.component.web.api.internal.CallbackRegistry;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.JSObject2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.bridge.BridgeHost;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;
import me.ele.pops2.layer.PopLayerListener;

public class PageApiImpl implements PageApi {

    /**
     * Key shared by the writer (setPageForResult) and the reader (changePageForResult). If a
     * finished page does not set it, the reader falls back to converting the intent's plain
     * extras.
     */
    private static final String EXTRA_PAGE_RESULT = "me.ele:extra_page_result";

    /**
     * Held weakly so this object does not keep a finished page alive. Every method calls get()
     * again and must expect null once the Activity is collected; setActivity can replace the
     * reference at any time.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set only through setCallback and read only by hookGoback, which uses it to look up a pop
     * layer listener and a hybrid extension.
     */
    private WebViewHost webContext;

    /**
     * 设置该类所属页面环境
     */
    public PageApiImpl(WeakReference<Activity> activity) {
        this.activityRef = activity;
    }

    @Override
    public void setActivity(WeakReference<Activity> activity) {
        this.activityRef = activity;
    }

    @Override
    public void setCallback(WebViewHost callback) {
        this.webContext = callback;
    }

    /**
     * 通知页面注册者
     */
    @Override
    public void notifyPageObserver(JSObject2 params) {
        String name = params.getString("name");
        // A missing or empty name drops the notification silently. observerData may be null and is
        // handed to subscribers unchanged.
        if (StringUtils2.isEmpty(name)) {
            return;
        }

        Object data = params.get("observerData");
        CallbackRegistry.getInstance().dispatch(name, data);
    }

    /**
     * 添加页面观察者
     */
    @Override
    public void addPageObserver(JSObject2 params, final ResponseCallback<Object> callback) {
        String name = params.getString("name");
        if (StringUtils2.isEmpty(name)) {
            return;
        }

        // Nothing is sent to the callback here. It fires only when a later notifyPageObserver call
        // dispatches this name through the same registry. The Activity stored with the subscriber
        // may already be null if the page was collected.
        CallbackRegistry.getInstance().register(new CallbackRegistry.Subscriber<Object>(name, activityRef.get(), callback));
    }

    @Override
    public void changePageForResult(JSObject2 params, final ResponseCallback<ApiResult<?>> callback) {
        // Non-web pages and an empty openUrl both return without ever invoking the callback, so
        // the JS side gets no reply in those cases.
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }
        final String openUrl = params.getString("openUrl");
        if (StringUtils2.isEmpty(openUrl)) {
            return;
        }

        WebUtils.startActivityForResultWithUri(activityRef.get(), Uri.parse(openUrl), new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any code other than RESULT_OK, including the default cancel when the user backs
                // out, still reports success, but with no payload.
                if (resultCode == Activity.RESULT_OK) {
                    Map<String, Object> map;
                    String dataString = data.getStringExtra(EXTRA_PAGE_RESULT);
                    // Taken when the finished page set its result through ordinary extras rather
                    // than through setPageForResult.
                    if (StringUtils2.isEmpty(dataString)) { //如果外面只是用intent data传递参数
                        map = WebUtils.toMap(data.getExtras());
                    } else { //如果外面用json对象传递参数
                        // Gson turns JSON numbers into Double when the target is Object, so a
                        // result string {"count":2} reaches JS as count=2.0.
                        map = WebViewBridge.GSON.fromJson(dataString, new TypeToken<Map<String, Object>>() { }.getType());
                    }

                    callback.onResult(ApiResult.success(map));
                } else {
                    callback.onResult(ApiResult.successVoid());
                }
            }
        });
    }

    /**
     * 返回页面数据
     */
    @Override
    public void setPageForResult(JSObject2 params) {
        // Serializes the whole params object, which changePageForResult on the opener parses back
        // into a map. setResult must run before finish so the result is attached when the page
        // closes.
        if (this.activityRef.get() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAGE_RESULT, WebViewBridge.GSON.toJson(params));
        this.activityRef.get().setResult(Activity.RESULT_OK, intent);
        this.activityRef.get().finish();
    }

    /**
     * 关闭页面
     */
    @Override
    public void closePage() {
        // No result is set here, so an opener waiting in changePageForResult sees the Activity's
        // existing result code, which is RESULT_CANCELED unless something set it earlier.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * 打开页面下拉刷新
     */
    @Override
    public void openPageRefresh() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Branches are tested in order, so an Activity matching an earlier type never reaches a
        // later one. Only the AppWebActivity branch reports a monitor scene, and an Activity of
        // any other type is ignored.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).setRefreshEnabled(true);
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_openPageRefresh");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).setPageRefreshEnable(true);
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).setPullToRefreshEnabled(true);
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).setEnabled(true);
        }
    }

    /**
     * 关闭页面下拉刷新
     */
    @Override
    public void closePageRefresh() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Same type dispatch as openPageRefresh, but it disables the pull gesture instead of
        // enabling it.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).setRefreshEnabled(false);
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_closePageRefresh");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).setPageRefreshEnable(false);
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).setPullToRefreshEnabled(false);
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).setEnabled(false);
        }
    }

    @Override
    public void hidePageRefresh() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // For the three web activity types, this ends a refresh that is already showing rather
        // than turning off the gesture.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).stopRefreshing();
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_hidePageRefresh");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).hidePageRefresh();
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).stopRefreshing();
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).reload();
        }
    }

    /**
     * 注册页面按钮事件
     *
     * @param eventName 事件名称
     * @param callback 回调Handler
     */
    @Override
    public void setPageAction(final String eventName, final ResponseCallback<Void> callback) {
        // An empty event name registers nothing.
        if (StringUtils2.isEmpty(eventName)) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Each container registers through its own API. The string passed to consume is dropped
        // and the callback receives null, so JS learns only that the event fired, not its data.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).registerJsHandler(eventName, new UrlConsumer() {
                @Override
                public void consume(String data) {
                    callback.onResult(null);
                }
            });
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_setPageAction");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).addPageActionCallback(eventName, new UrlConsumer() {
                @Override
                public void consume(String data) {
                    callback.onResult(null);
                }
            });
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).registerEventHandler(eventName, new UrlConsumer() {
                @Override
                public void consume(String data) {
                    callback.onResult(null);
                }
            });
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).evaluateJs(eventName, new UrlConsumer() {
                @Override
                public void consume(String data) {
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * 获取当前页面数据
     */
    @Override
    public Map<String, Object> getPageData() {
        // Returns null for a non-web page but an empty map when the page has no data. Callers must
        // handle both.
        if (!WebUtils.isWebActivity(activityRef)) {
            return null;
        }

        // Stays empty if the Activity matches none of the branches, which yields an empty map
        // below.
        String param = "";
        Activity activity = activityRef.get();
        if (activity instanceof AppWebActivity) {
            param = ((AppWebActivity) activity).getPageData();
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_getPageData");
        } else if (activity instanceof AppUCWebActivity) {
            param = ((AppUCWebActivity) activity).getPageData();
        } else if (activity instanceof AppUCWeb2Activity) {
            param = ((AppUCWeb2Activity) activity).getPageData();
        } else if (activity instanceof BridgeHost) {
            param = ((BridgeHost) activity).getUrl();
        }

        // Example: page data {"title":"a","n":1} becomes a map with title=a and n=1.0. Text that
        // is not valid JSON makes Gson throw JsonSyntaxException here.
        return StringUtils2.isEmpty(param)
                ? new HashMap<>() :
                ((Map<String, Object>) WebViewBridge.GSON.fromJson(param, new TypeToken<Map<String, Object>>() { }.getType()));
    }

    /**
     * 设置页面title
     */
    @Override
    public void setTitle(String title) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The only navigation-style call that works on any Activity; there is no web-page check.
        activity.setTitle(title);
    }

    /**
     * 设置导航栏是否显示
     */
    @Override
    public void setNaviBarHidden(boolean hidden) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The navigation calls below share this guard-then-cast pattern. They assume a web
        // activity that is not a web container activity is a BaseContainerActivity; otherwise the
        // cast throws ClassCastException.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setNavBarHidden(hidden);
        } else {
            ((BaseContainerActivity) activityRef.get()).setNaviBarHidden(hidden);
        }
    }

    /**
     * 沉浸模式
     */
    @Override
    public boolean isImmersiveMode() {
        // Non-web pages report false instead of failing.
        if (!WebUtils.isWebActivity(activityRef)) {
            return false;
        }

        if (WebUtils.isWebContainerActivity(activityRef)) {
            return ((BridgeHost) activityRef.get()).canGoBack();
        } else {
            return ((BaseContainerActivity) activityRef.get()).isImmersiveMode();
        }
    }

    /**
     * 设置导航栏类型
     */
    @Override
    public void setNavType(int type) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The type value is passed through unchanged; this class does not check its range.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setNavBarType(type);
        } else {
            ((BaseContainerActivity) activityRef.get()).setNavType(type);
        }
    }

    /**
     * 设置滚动类型
     */
    @Override
    public void setScrollType(int type) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setTimeout(type);
        } else {
            ((BaseContainerActivity) activityRef.get()).setScrollType(type);
        }
    }

    @Override
    public void setNavStyle(Map<String, Object> params) {
    }

    /**
     * 获取导航栏样式
     */
    @Override
    public Map<String, Object> getNavStyle() {
        // Returns null for non-web pages, so callers must not assume a map.
        if (!WebUtils.isWebActivity(activityRef)) {
            return null;
        }

        if (WebUtils.isWebContainerActivity(activityRef)) {
            return ((BridgeHost) activityRef.get()).getParams();
        } else {
            return ((BaseContainerActivity) activityRef.get()).getNavStyle();
        }
    }

    /**
     * 设置沉浸模式
     */
    @Override
    public void setImmersiveMode(boolean fullScreen) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The fullScreen flag is forwarded as given; no check of the current mode is made first.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setScrollable(fullScreen);
        } else {
            ((BaseContainerActivity) activityRef.get()).setImmersiveMode(fullScreen);
        }
    }

    /**
     * 设置浅色状态栏
     */
    @Override
    public void setLightStatusBar(Map<String, Object> statusBar) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The map is passed through unchanged; its keys are read by the receiving Activity.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setParams(statusBar);
        } else {
            ((BaseContainerActivity) activityRef.get()).setLightStatusBar(statusBar);
        }
    }

    /**
     * 设置导航栏的背景色
     */
    @Override
    public void setNavBgColor(Map<String, Object> params) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // The colour map is forwarded unchanged.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setExtras(params);
        } else {
            ((BaseContainerActivity) activityRef.get()).setNavBgColor(params);
        }
    }

    /**
     * 设置导航栏的字体颜色
     */
    @Override
    public void setNavTextColor(Map<String, Object> params) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The colour map is forwarded unchanged.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setHeaders(params);
        } else {
            ((BaseContainerActivity) activityRef.get()).setNavTextColor(params);
        }
    }

    /**
     * 下拉刷新临界值
     */
    @Override
    public void setTriggerHeight(double triggerHeight) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The int cast truncates toward zero, so 80.9 becomes 80 and -0.5 becomes 0.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setCacheMode((int) triggerHeight);
        } else {
            ((BaseContainerActivity) activityRef.get()).setTriggerHeight((int) triggerHeight);
        }
    }

    /**
     * 添加右侧导航按钮
     * @param items 这个是数据的key/value
     *            items:[
     *             {
     *             iconHash:'shareIcon',
     *             title:'',
     *             overflow:false,
     *             eventName:'share'
     *             }
     *             ]
     */
    @Override
    public void showRightBarItems(List<LinkedTreeMap> items) {
        // Buttons are built in the same order as items, and the whole list is handed over in one
        // call.
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        ArrayList<TabInfo> result = new ArrayList<>();
        for (LinkedTreeMap item : items) {
            Object o = item.get("overflow");
            // A missing overflow key counts as false. A present value must be a Boolean, or the
            // cast throws ClassCastException.
            boolean isOver = o != null && (boolean) o;
            // Missing title, iconHash or eventName keys become null fields. For the documented
            // share item this gives title "", icon shareIcon, event share, overflow false.
            TabInfo info = new TabInfo((String) item.get("title"),
                    (String) item.get("iconHash"), (String) item.get("eventName"), isOver);

            result.add(info);
        }

        WebUtils.showMenuItems2(activityRef.get(), result);
    }

    /**
     * 隐藏导航,右侧按钮
     */
    @Override
    public void removeRightBarItems() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Uses the same type order as the refresh methods. Only the AppWebActivity branch reports
        // a monitor scene.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).getWebView2().hideMenuItems();
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_removeRightBarItems");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).getWebView().hideMenuItems();
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).getWebView().hideMenuItems();
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).goBack();
        }
    }

    /**
     * 退出之前询问
     */
    @Override
    public void exitConfirm(ExitDialogConfig exitConfirmParams) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // The dialog config is passed through unchanged.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setWebSettings(exitConfirmParams);
        } else {
            ((BaseContainerActivity) activityRef.get()).setExitConfirm(exitConfirmParams);
        }
    }

    @Override
    public void hookGoback(String url) {
        // 如果开启了 WebPopLayer， 则尝试 Hook 事件
        PopLayerListener listener = WebUtils.getPopsHelper(webContext);
        // The pop layer takes priority when it exists and the OrangeConfig switch equals "1". The
        // default is "1", so the hook is on unless the config sets another value. The return
        // ensures only one handler gets the url.
        if (listener != null && "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "supportWebPopLayerHookGoback", "1"))) {
            listener.onEvent2(url);
            return;
        }

        // 尝试 webView 的 handler
        HybridExtension extension = WebUtils.getHybridExtension(webContext);
        // Second in priority: the hybrid extension consumes the url and stops the chain.
        if (extension != null) {
            extension.onHybridExtension(url);
            return;
        }

        // Reached only when neither handler exists. In that case the url goes to the page itself.
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).setUserAgent(url);
        } else {
            ((BaseContainerActivity) activityRef.get()).setExitEvent(url);
        }
    }

    /**
     * 强制关闭页面
     */
    @Override
    public void gobackForceCloseVC(String strData) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }

        // strData is passed to the page unchanged.
        if (WebUtils.isWebContainerActivity(activityRef)) {
            ((BridgeHost) activityRef.get()).forceCloseOnGoBack(strData);
        } else {
            ((BaseContainerActivity) activityRef.get()).gobackForceCloseVC(strData);
        }
    }

    /**
     * 获取状态栏和导航栏高度
     */
    @Override
    public Map<String, Double> defaultHeightOfTopBar() {
        // Works without the held Activity. Values are stored as Double so they serialize as
        // numbers for JS.
        Map<String, Double> heightObj = new HashMap<>();
        heightObj.put("status_bar", (double) ScreenUtil2.getStatusBarHeight());
        // Measures the Activity ActivityTracker reports as current, which may differ from the one
        // held in activityRef.
        heightObj.put("nav_bar", (double) ScreenUtil2.getActionBarHeight(ActivityTracker.getInstance2().getCurrentActivity()));
        // A fixed 56dp converted to pixels, for example 168.0 on a screen with density 3.0.
        heightObj.put("default_nav_bar", (double) ScreenUtil2.dpToPxRounded(56.0F));

        return heightObj;
    }

    @Override
    public void hideCloseButtonForWebOverly() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Follows the same type order as the other dispatch methods, and only the first branch
        // reports a monitor scene.
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).onWebPageReady();
            WebContainerMonitor.getInstance().reportScene("jsbridge_JSPageAPIImpl_hideCloseButtonForWebOverly");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).hideCloseButton();
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).onContainerReady();
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).destroy();
        }
    }
}
