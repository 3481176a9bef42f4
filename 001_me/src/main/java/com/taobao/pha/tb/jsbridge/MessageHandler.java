/*
 * Relays a JavaScript event from one PHA web view to others in the same container, chosen by a
 * target origin. handle parses the JSON params and keeps the calling web view in mWebview. For
 * method "post", postMessage builds the event script and routes it to the app worker through the
 * container, to the tab bar's web view, or to page fragments found under the fragment tagged
 * "tag_tab_fragment". Pages are matched by their model key against the origin, or every keyed page
 * is reached when the origin is "*". handle must set mWebview before the routing helpers run,
 * since they find the container and fragment manager through it.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.tabcontainer.TabView;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.List;

public class MessageHandler extends AbstractJSBridgeHandler {
    /**
     * Web view of the latest call whose params parsed. The routing helpers look up the container
     * and fragment manager through it, so this state carries over between calls on the same
     * instance.
     */
    private IWVWebView mWebview;

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params,
            com.taobao.pha.core.IDataCallback<String> callback) {

        JSONObject jsonObject = null;

        // A parse failure reports onFail and leaves jsonObject null, so the switch below is
        // skipped and the callback is not called a second time.
        try {
            jsonObject = JSONObject.parseObject(params);
            mWebview = webView;
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (jsonObject != null) {

            switch(method) {

                // The page key handed on is fixed to "AppWorker" and goes with the message into
                // CommonUtils.getEventScriptString.
                case "post":
                    String pageKey="AppWorker";
                    if (TextUtils.isEmpty(pageKey)) {
                        callback.onFail("page key miss!");
                        return;
                    }
                    postMessage(context, callback, jsonObject, pageKey);
                    break;

                default:

                    // Any method other than "post" goes to the base class's defaultHandle.
                    defaultHandle(method, callback);

                    break;
            }
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params,
            com.taobao.pha.core.IDataCallback<String> callback) {

        // A null web view returns without calling the callback. Otherwise the wrapped platform web
        // view is unwrapped and passed to handle.
        if (webView != null) {
            handle(context, (IWVWebView)webView.getWebView(), method, params, callback);
        }
    }

    private void postMessage(Context context, com.taobao.pha.core.IDataCallback<String> callback, JSONObject jsonObject, String pageKey) {

        String targetOrigin = jsonObject.getString("targetOrigin");

        if (TextUtils.isEmpty(targetOrigin)) {
            callback.onFail("miss param targetOrigin!");
            return;
        }
        Object messageObject = jsonObject.get("message");

        // The message value, which may be any JSON value, is turned into a script string for
        // evaluation. An empty result counts as a bad message parameter.
        String message = CommonUtils.getEventScriptString(messageObject, pageKey);

        if (TextUtils.isEmpty(message)) {
            callback.onFail("message param error!");
            return;
        }

        // Routing by origin: "*" reaches the app worker and every web view, and "AppWorker"
        // reaches only the worker. Any other value, including "TabBar" or a page key, reaches only
        // the web views.
        if ("*".equals(targetOrigin)) {
            // post to all
            postMessage2AppWorker(context, message);
            postMessage2WebView(context, targetOrigin, message);

        } else if ("AppWorker".equals(targetOrigin)) {
            // post to app worker
            postMessage2AppWorker(context, message);
        } else {
            // post to web view
            postMessage2WebView(context, targetOrigin, message);
        }

        // Success is reported once routing finishes, whether or not any receiver was found.
        callback.onSuccess("");

    }

    private void postMessage2AppWorker(Context context, String message) {
        // With no container found, the message is dropped without an error.
        IPHAContainer container = getTabContainer(context, mWebview);
        if (container != null) {
            container.evaluateJavaScript(message);
        }
    }

    private void postMessage2WebView(Context context, String targetOrigin, String message) {

        boolean postToAll = "*".equals(targetOrigin);

        FragmentManager fragmentManager = getFragmentManager(context, mWebview);
        if (fragmentManager == null) {
            return;
        }

        // Only a tab container layout is searched. If the tag does not resolve to a TabFragment,
        // no web view receives the message.
        Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        if (tabFragment instanceof TabFragment) {

            // "TabBar" targets only the tab bar's web view and skips the pages.
            if ("TabBar".equals(targetOrigin)) {

                sendPostMessage2TabBar((TabFragment)tabFragment, message);
            } else {

                if (postToAll) {

                    // send to tab bar
                    sendPostMessage2TabBar((TabFragment)tabFragment, message);
                }

                // Need to get first layer fragment: pageFragment/viewPagerFragment
                List<Fragment> firstLevelFragments = ((TabFragment)tabFragment).getChildFragmentManager().getFragments();
                // Walk of the first level: a ViewPagerFragment is not checked itself, but its
                // child pages are. A PageFragment is checked along with its own child pages, and
                // any other IPageFragment is checked alone. Deeper levels are not visited.
                for (Fragment firstLevelFragment : firstLevelFragments) {

                    if (firstLevelFragment instanceof ViewPagerFragment) {

                        List<Fragment> pageFragments = firstLevelFragment.getChildFragmentManager().getFragments();
                        for (Fragment pageFragment : pageFragments) {
                            if (pageFragment instanceof IPageFragment) {
                                sendPostMessageByPage((IPageFragment)pageFragment, postToAll, targetOrigin, message);
                            }
                        }

                    } else if (firstLevelFragment instanceof PageFragment) {
                        sendPostMessageByPage((IPageFragment)firstLevelFragment, postToAll, targetOrigin, message);

                        List<Fragment> pageFragments = firstLevelFragment.getChildFragmentManager().getFragments();
                        for (Fragment pageFragment : pageFragments) {
                            if (pageFragment instanceof IPageFragment) {
                                sendPostMessageByPage((IPageFragment)pageFragment, postToAll, targetOrigin, message);
                            }
                        }
                    } else if (firstLevelFragment instanceof IPageFragment) {
                        sendPostMessageByPage((IPageFragment)firstLevelFragment, postToAll, targetOrigin, message);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the tab view or its web view is absent.
     */
    private void sendPostMessage2TabBar(TabFragment tabFragment, String message) {
        TabView tabView = tabFragment.getTabView();
        if (tabView != null) {
            IWebView tabWebView = tabView.getTabWebView();
            if (tabWebView != null) {
                tabWebView.evaluateJavascript(message);
            }
        }
    }

    /**
     * Decides for each page whether it is a receiver. With postToAll, any page whose key is
     * non-empty matches; otherwise the key must equal targetOrigin exactly. For example, a target
     * "home" reaches only pages keyed "home", while "*" reaches every keyed page. Tab headers take
     * their key from the header model, and exceptions from their evaluation are logged instead of
     * thrown.
     */
    private void sendPostMessageByPage(IPageFragment pageFragment, boolean postToAll, String targetOrigin, String message) {
        if (pageFragment instanceof TabHeaderFragment) {
            PHAContainerModel.TabHeader headerModel = ((TabHeaderFragment)pageFragment).getTabHeaderModel();
            IWebView webView = pageFragment.getWebView();

            if (headerModel != null && (postToAll && !TextUtils.isEmpty(headerModel.key) || TextUtils.equals(targetOrigin, headerModel.key)) && webView != null) {
                try {
                    webView.evaluateJavascript(message);
                } catch (Exception e){
                    LogUtils.loge(e.toString());
                }
                return;
            }
        } else {
            PHAContainerModel.Page pageModel = pageFragment.getPageModel();
            IWebView webView = pageFragment.getWebView();
            if (pageModel != null && (postToAll && !TextUtils.isEmpty(pageModel.key) || TextUtils.equals(targetOrigin, pageModel.key)) && webView != null) {

                webView.evaluateJavascript(message);
            }
        }

    }

}
