/*
 * Carries out page navigation requested from a PHA web view: downgrading to a given page path,
 * replacing the page shown under a page key, or going back. handle parses the JSON params, stores
 * the calling web view in mWebview, requires a "url" for every method except "back", then
 * dispatches by method name. Each action finds the tab container through mWebview. replace walks
 * the container's page fragments and their view pager children, rewriting matching page models to
 * the new path. Parse failures go to the global logger, when one is set, and to the callback.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.IDataSetFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;

import java.util.List;

public class NavigatorHandler extends AbstractJSBridgeHandler {
    /**
     * Prefixed to the message sent with the parse-failure alarm.
     */
    static final String TAG = "NavigatorHandler";
    /**
     * Web view of the last call whose params parsed. downgrade, replace and back find the
     * container through it.
     */
    private IWVWebView mWebview;

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params,
            com.taobao.pha.core.IDataCallback<String> callback) {

        JSONObject jsonObject = null;
        String url = "";

        try {
            jsonObject = JSONObject.parseObject(params);
            url = jsonObject.getString("url");
            mWebview = webView;

        } catch (JSONException e) {

            String msg = "Navigator parse options failed with: " + e.toString();
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null) {
                loggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + msg);
            }
            callback.onFail(msg);

            return;

        }

        // "back" needs no url. An empty url fails every other method, including those that would
        // reach defaultHandle.
        if (!method.equals("back") && TextUtils.isEmpty(url)) {
            callback.onFail("param url is null!");
            return;
        }

        if (jsonObject != null) {

            switch(method) {

                case "downgrade":

                    boolean popSelf = false;
                    try {
                        // "pop" falls back to false when it cannot be read as a boolean. It is
                        // passed on to the container's downgrade as popSelf.
                        popSelf = jsonObject.getBooleanValue("pop");
                    } catch (JSONException e) {
                        // keep the default value
                    }

                    downgrade(context, callback, url, popSelf);

                    break;

                case "replace":

                    // The key names which page to replace and is compared with each page model's
                    // key.
                    String pageKey = jsonObject.getString("page_key");
                    if (TextUtils.isEmpty(pageKey)) {
                    }

                    replace(context, callback, url, pageKey);

                    break;

                case "back":
                    back(context, callback);
                    break;
                default:

                    defaultHandle(method, callback);

                    break;
            }
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params,
            com.taobao.pha.core.IDataCallback<String> callback) {
        if (webView != null) {
            handle(context, (IWVWebView)webView.getWebView(), method, params, callback);
        }
    }

    private void downgrade(Context context, com.taobao.pha.core.IDataCallback<String> callback, String pagePath, boolean popSelf) {

        ITabContainer container = getTabContainer(context, mWebview);

        if (container != null) {
            container.downgrade(context, pagePath,popSelf);
            callback.onSuccess("");
        } else {
            callback.onFail("can find tab container!");
        }
    }

    /**
     * Rewrites each page whose model key equals pageKey so that it loads pagePath. Reports success
     * if at least one page matched; otherwise, or when no container is found, it calls onFail with
     * an empty message.
     */
    private void replace(Context context, com.taobao.pha.core.IDataCallback<String> callback, String pagePath, String pageKey) {

        ITabContainer container = getTabContainer(context, mWebview);

        boolean success = false;
        if (container != null) {

            List<IPageFragment> pageFragments = container.getPageFragments();

            if (pageFragments != null) {

                for (IPageFragment pageFragment : pageFragments) {
                    PHAContainerModel.Page parent = pageFragment.getPageModel();
                    // View pager hosts are searched through their child fragments. Other page
                    // fragments are matched on their own model.
                    if (pageFragment instanceof ViewPagerFragment) {

                        List<Fragment> childFragments = ((ViewPagerFragment)pageFragment).getChildFragmentManager().getFragments();
                        for (Fragment childFragment : childFragments) {
                            boolean shouldNotify = false;
                            if (childFragment instanceof IPageFragment) {
                                IPageFragment subFragment = (IPageFragment)childFragment;
                                PHAContainerModel.Page subPage = subFragment.getPageModel();

                                // A child matches when its key equals pageKey and its path
                                // differs, so an unchanged path is not rewritten. For example, key
                                // "b" with path "p1" and a new path "p2" matches. The parent's
                                // frames entry keyed "b" is then also set to "p2", keeping the
                                // pager's model in step with the child's.
                                if (subPage != null && TextUtils.equals(pageKey, subPage.key) && !TextUtils.equals(subPage.pagePath, pagePath)) {

                                    if (parent != null) {
                                        // Only the first frame with the key is updated.
                                        for (PHAContainerModel.Page frame : parent.frames) {

                                            if (frame != null) {
                                                if (TextUtils.equals(pageKey, frame.key)) {
                                                    frame.pagePath = pagePath;
                                                    frame.url = pagePath;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    subPage.pagePath = pagePath;
                                    subPage.url = pagePath;

                                    subFragment.updatePageModel(subPage);

                                    shouldNotify = true;
                                    success = true;
                                }
                            }

                            // Children implementing IDataSetFragment are told to refresh only when
                            // they were rewritten.
                            if (childFragment instanceof IDataSetFragment && shouldNotify) {
                                ((IDataSetFragment)childFragment).notifyDataSetChanged();
                            }

                            ((ViewPagerFragment)pageFragment).notifyDataSetChanged();
                        }
                    } else {
                        if (parent != null) {

                            // Unlike view pager children, a direct page matches on key alone and
                            // is reloaded even when the path is unchanged. Its web view loads the
                            // new path directly.
                            if (TextUtils.equals(pageKey, parent.key)) {
                                parent.pagePath = pagePath;
                                parent.url = pagePath;

                                pageFragment.updatePageModel(parent);

                                IWebView webView = pageFragment.getWebView();
                                if (webView != null) {
                                    webView.loadUrl(context, parent.pagePath);
                                }
                                success = true;
                            }

                        }

                    }
                }
            }
        }

        if (success) {
            callback.onSuccess("");
        } else {
            callback.onFail("");
        }

    }

    /**
     * Delegates to the navigation bar handler's back. When the container or handler is missing,
     * the callback is not called.
     */
    private void back(Context context, com.taobao.pha.core.IDataCallback<String> callback) {
        IPHAContainer container = getTabContainer(context, mWebview);

        if (container != null) {
            IPHAContainer.INavigationBarHandler navigationBarHandler = container.getNavigationBarHandler();
            if (navigationBarHandler != null) {
                navigationBarHandler.back(callback);
            }
        }
    }

}
