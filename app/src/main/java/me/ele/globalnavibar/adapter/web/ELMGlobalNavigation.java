/*
 * Bridges web, weex and PHA pages to a native global navigation toolbar through WindVane JS-bridge
 * actions. Every call first runs checkInit, which lazily resolves the web view, looks up a
 * ToolbarChannel attached to the page and creates a GNBToolbarManager; execute then dispatches on
 * the action name. The first "init" binds the manager to the channel and registers listeners that
 * send toolbar clicks and state changes back to the page as events through fireEvent; it then
 * applies the same content keys as "update". "update" is refused until "init" has run, while the
 * query actions read heights, ding state and the enabled flag from the manager and return them in
 * the callback's WVResult.
 */
package me.ele.globalnavibar.adapter.web;

import android.annotation.SuppressLint;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;
import me.ele.globalnavibar.adapter.ToolbarChannel;
import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.globalnavibar.toolbox.GNBToolboxController;
import me.ele.globalnavibar.util.JsonUtil2;
import me.ele.pha.webview.PHAWVUCWebView;

public class ELMGlobalNavigation extends WVApiPlugin {

    /**
     * Codes reported by getDingState: -1 when ding is not enabled, otherwise 1 if the page is
     * dinged and 0 if it is not.
     */
    private static final int DING_STATE_DISABLE = -1;
    private static final int DING_STATE_DID_NOT_DING = 0;
    private static final int DING_STATE_DID_DING = 1;

    public static final String WV_PLUGIN_NAME = "ELMGlobalNavigation";
    /**
     * The string key is used on a weex MUSInstance, and the resource id is used as a View tag on
     * other web views; checkInit looks up the channel under one of them.
     */
    public static final String GNB_TOOLBAR_CHANNEL = "GNB_TOOLBAR_CHANNEL";
    public static final int GNB_TOOLBAR_CHANNEL_TAG_ID = R.id.gnb_toolbar_channel;

    /**
     * Created by checkInit on demand, so it is non-null in every handler reached through execute.
     */
    GNBToolbarManager gnbToolbarManager;
    /**
     * Stays null when nothing usable is attached to the page, which is why every use of it checks
     * for null first.
     */
    ToolbarChannel gnbToolbarChannel;
    /**
     * Set by the first init. Until then update answers HY_FAILED_NO_INIT. Later init calls skip
     * binding and listener setup and only reapply the data.
     */
    boolean isToolbarManagerSended = false;
    /**
     * Decides both the "from" label passed to the manager and the path fireEvent uses to reach the
     * page.
     */
    IWVWebView wvWebView;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {

        // Runs before the dispatch, even for unknown actions, so that every handler can use the
        // manager without its own null check.
        checkInit(callbackContext);

        switch (action) {
            case "update":
                return update(action, params, callbackContext);
            case "init":
                return init(action, params, callbackContext);
            case "getDingState":
                return getDingState(action, params, callbackContext);
            case "getNavBarHeight":
                return getNavBarHeight(action, params, callbackContext);
            case "getStatusBarHeight":
                return getStatusBarHeight(action, params, callbackContext);
            case "getPinHeight":
                return getPinHeight(action, params, callbackContext);
            case "onScrollChange":
                return onScrollChange(action, params, callbackContext);
            case "displayDingTips":
                return displayDingTips(action, params, callbackContext);
            case "isEnable":
                return isEnable(action, params, callbackContext);
            case "hide":
                return hide(action, params, callbackContext);
            case "show":
                return show(action, params, callbackContext);
        }

        // Returning false reports the action as not handled by this plugin.
        return false;
    }

    /**
     * Ignores params and reports success right after changing visibility; show below behaves the
     * same way.
     */
    private boolean hide(String action, String params, WVCallBackContext callbackContext) {
        gnbToolbarManager.hideToolbar();
        callbackContext.success(new WVResult());
        return true;
    }

    private boolean show(String action, String params, WVCallBackContext callbackContext) {
        gnbToolbarManager.showToolbar();
        callbackContext.success(new WVResult());
        return true;
    }

    /**
     * Passes the parsed params to queryDingState and answers only when the manager calls back, so
     * the callback context is made final for the anonymous listener.
     */
    private boolean displayDingTips(String action, String params, final WVCallBackContext callbackContext) {
        JSONObject paramJson = JsonUtil2.parseJson(params);
        gnbToolbarManager.queryDingState(paramJson, new GNBToolbarManager.ResultCallback() {
            @Override
            public void result(JSONObject result) {
                WVResult wvResult = new WVResult();
                // The fastjson result is turned into its string and parsed into an org.json object
                // for WVResult. If the result is null or fails to parse, the page still gets
                // success with empty data.
                try {
                    wvResult.setData(new org.json.JSONObject(result.toString()));
                } catch (Throwable ignored) {
                }
                callbackContext.success(wvResult);
            }
        });
        return true;
    }

    /**
     * Each of the three lookups runs only while its field is still null, so once all are set this
     * method does no work.
     */
    private void checkInit(WVCallBackContext callbackContext) {

        if (wvWebView == null) {
            // Prefers the plugin's own mWebView and falls back to the callback's web view. If both
            // are missing it stays null, and the next call tries again.
            wvWebView = (mWebView != null) ? mWebView : ((callbackContext != null) ? callbackContext.getWebview() : null);
        }

        // The channel is attached to the weex instance or to the web view as a tag.
        if (gnbToolbarChannel == null) {
            Object obj = null;
            if (wvWebView instanceof WXWindVaneWebView) {
                WXWindVaneWebView webView = (WXWindVaneWebView) callbackContext.getWebview();
                MUSInstance instance = webView.getMusInstance();
                if (instance != null) {
                    obj = instance.getTag(GNB_TOOLBAR_CHANNEL);
                }
            } else if (wvWebView instanceof View) {
                obj = ((View) wvWebView).getTag(GNB_TOOLBAR_CHANNEL_TAG_ID);
            }

            // Anything else stored under the key is ignored, which leaves the channel null so a
            // later call can look again.
            if (obj instanceof ToolbarChannel) {
                gnbToolbarChannel = (ToolbarChannel) obj;
            }
        }
        if (gnbToolbarManager == null) {
            gnbToolbarManager = new GNBToolbarManager(getContext());
        }
    }

    /**
     * Reports the manager's global-navigation flag under "isEnable" and never fails.
     */
    private boolean isEnable(String action, String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        result.addData("isEnable", gnbToolbarManager.isGlobalNavigationEnabled());
        callbackContext.success(result);
        return true;
    }

    /**
     * On the first call this sets everything up. On every call, first or not, it then applies the
     * content keys and shows the toolbar.
     */
    private boolean init(String action, String params, final WVCallBackContext callbackContext) {
        JSONObject data = JsonUtil2.parseJson(params);
        if (!isToolbarManagerSended) {
            isToolbarManagerSended = true;

            // Weex is checked before PHA, and any other web view is labelled "windvane"; for
            // example, a PHAWVUCWebView yields "pha".
            String from = "windvane";
            if (wvWebView instanceof WXWindVaneWebView) {
                from = "weex";
            } else if (wvWebView instanceof PHAWVUCWebView) {
                from = "pha";
            }

            // autoShowGuide becomes the manager's ding-enabled flag only when the key is present
            // and getBoolean gives a non-null value.
            if (JsonUtil2.hasKey(data, "autoShowGuide")) {
                Boolean autoShowGuide = JsonUtil2.getBoolean(data, "autoShowGuide");
                if (autoShowGuide != null) {
                    gnbToolbarManager.setDingEnabled(autoShowGuide);
                }
            }

            MUSInstance instance = null;
            if (wvWebView instanceof WXWindVaneWebView) {
                instance = ((WXWindVaneWebView) wvWebView).getMusInstance();

            }

            // The last argument is the hosting fragment. It is the weex instance's
            // "WeexCommonFragment" tag, or else the PHA page fragment, or else null for a plain
            // windvane page.
            gnbToolbarManager.initToolbarData(
                    JsonUtil2.getString(data, "channelCode"),
                    JsonUtil2.getString(data, "pageSpm"),
                    from, instance != null ? instance.getTag("WeexCommonFragment") :
                            (wvWebView instanceof PHAWVUCWebView) ? ((PHAWVUCWebView) wvWebView).getPageFragment() : null);

            // The channel gets the manager only here, during the first init.
            if (gnbToolbarChannel != null) {
                gnbToolbarChannel.bindToolbarManager(gnbToolbarManager);
            }

            // Each listener below forwards the toolbar's payload to the page as a named event
            // through fireEvent.
            gnbToolbarManager.setOnTitleClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    fireEvent("gnbTitleClick", data);
                }
            });

            gnbToolbarManager.setOnBtmSearchClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    fireEvent("gnbBottomSearchClick", data);
                }
            });

            gnbToolbarManager.setOnSearchClickListeners(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    fireEvent("gnbOnSearchClick", data);
                    // A search click whose searchClickFrom is "bottom" fires both gnbOnSearchClick
                    // and gnbBottomSearchClick, so pages listening for either one see it.
                    if (data != null && "bottom".equals(data.getString("searchClickFrom"))) {
                        fireEvent("gnbBottomSearchClick", data);
                    }
                }
            });

            gnbToolbarManager.setOnSearchBtnClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    fireEvent("gnbOnSearchBtnClick", data);
                }
            });

            gnbToolbarManager.setDingCallback(new GNBToolbar.ContentChangeListener() {
                @Override
                public void onContentChange(JSONObject data) {
                    fireEvent("gnbOnDingStateChanged", data);
                }
            });

            gnbToolbarManager.setOnKeywordsExposureListener(new GNBToolbar.KeywordsExposureListener() {
                @Override
                public void keywordsExposure(JSONObject data) {
                    fireEvent("gnbOnKeywordsExposure", data);
                }
            });

        }

        // Called outside the guard so that repeated init calls still refresh the content. The
        // "hidden" key is not read on this path, and showToolbar runs afterwards in any case.
        update(data);
        gnbToolbarManager.showToolbar();
        callbackContext.success(new WVResult());
        return true;
    }

    private boolean update(String action, String params, WVCallBackContext callbackContext) {
        // Before init this returns an error result but still returns true, so the action counts as
        // handled.
        if (!isToolbarManagerSended) {
            callbackContext.error(new WVResult("HY_FAILED_NO_INIT"));
            return true;
        }
        JSONObject data = JsonUtil2.parseJson(params);

        if (data != null) {
            // A hidden value of true hides the toolbar and false shows it. Any other result of
            // getBoolean, such as null, leaves visibility unchanged. Content keys are applied
            // after the visibility change.
            if (JsonUtil2.hasKey(data, "hidden")) {
                Boolean isHidden = JsonUtil2.getBoolean(data, "hidden");
                if (isHidden == Boolean.TRUE) {
                    gnbToolbarManager.hideToolbar();
                } else if (isHidden == Boolean.FALSE) {
                    gnbToolbarManager.showToolbar();
                }
            }
            update(data);
        }
        callbackContext.success(new WVResult());
        return true;
    }

    /**
     * Each known key is applied on its own and only when present. A partial update such as
     * {"style":{...}} therefore changes only the style and leaves the title, buttons and other
     * items untouched.
     */
    private void update(JSONObject data) {

        if (data == null) {
            return;
        }

        JSONObject jo;
        if (JsonUtil2.hasKey(data, "titleContent")) {
            jo = JsonUtil2.getJSONObject(data, "titleContent");
            if (jo != null) {
                gnbToolbarManager.setTitle(
                        JsonUtil2.getString(jo, "title"),
                        JsonUtil2.getString(jo, "titleImageUrl"));
            }
        }
        if (JsonUtil2.hasKey(data, "style")) {
            jo = JsonUtil2.getJSONObject(data, "style");
            if (jo != null) {
                gnbToolbarManager.updateStyle(jo);
            }
        }
        // Unlike the other sections, middleItem is passed on even when its object is null. Each
        // call hands the manager a new listener that fires gnbOnMiddleItemEvent.
        if (JsonUtil2.hasKey(data, "middleItem")) {
            jo = JsonUtil2.getJSONObject(data, "middleItem");
            gnbToolbarManager.setMiddleItem(jo, new GNBToolbar.MiddleItemEventListener() {
                @Override
                public void middleItemEvent(JSONObject data) {
                    fireEvent("gnbOnMiddleItemEvent", data);
                }
            });
        }
        if (JsonUtil2.hasKey(data, "bottomSearch")) {
            jo = JsonUtil2.getJSONObject(data, "bottomSearch");
            if (jo != null) {
                gnbToolbarManager.setBottomSearch(jo);
            }
        }
        if (JsonUtil2.hasKey(data, "statusBarStyle")) {
            jo = JsonUtil2.getJSONObject(data, "statusBarStyle");
            if (jo != null) {
                gnbToolbarManager.setStatusBarStyle(jo);
            }
        }
        if (JsonUtil2.hasKey(data, "searchButton")) {
            jo = JsonUtil2.getJSONObject(data, "searchButton");
            if (jo != null) {
                gnbToolbarManager.setSearchButtonImage(jo);
            }
        }
        // The toolbox is rebuilt from the array, and its button clicks are reported to the page as
        // gnbCustomButtonClick.
        if (JsonUtil2.hasKey(data, "customButtons")) {
            final JSONArray array = JsonUtil2.getJSONArray(data, "customButtons");
            if (array != null) {
                gnbToolbarManager.initToolbox(array, new GNBToolboxController.CustomButtonListener() {
                    @Override
                    public void onCustomButtonClick(@NonNull JSONObject data) {
                        fireEvent("gnbCustomButtonClick", data);
                    }
                });
            }
        }

        // A present, non-null hideBackItem picks between the compat hide and show calls for the
        // back button; without it the back button is left as it is.
        if (JsonUtil2.hasKey(data, "hideBackItem")) {
            Boolean hideBackItem = JsonUtil2.getBoolean(data, "hideBackItem");
            if (hideBackItem != null) {
                if (hideBackItem) {
                    gnbToolbarManager.hideBackButtonCompat();
                } else {
                    gnbToolbarManager.showBackButtonCompat();
                }
            }
        }

        if (JsonUtil2.hasKey(data, "immersive")) {
            Boolean immersive = JsonUtil2.getBoolean(data, "immersive");
            if (immersive != null) {
                // Immersive mode is deferred by posting to the toolbar's UI queue. If there is no
                // toolbar, or no channel when the task runs, the flag is dropped without any
                // error.
                if (gnbToolbarManager.getToolbar() != null) {
                    gnbToolbarManager.getToolbar().post(new Runnable() {
                        @Override
                        public void run() {
                            if (gnbToolbarChannel != null) {
                                gnbToolbarChannel.setImmersive(immersive);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * A null DingState is reported as HY_FAILED_NO_INIT. Otherwise a disabled state maps to -1
     * whatever isDing says; for example, enabled and dinged gives 1.
     */
    private boolean getDingState(String action, String params, WVCallBackContext callbackContext) {
        DingState dingState = gnbToolbarManager.getDingState();
        if (dingState != null) {
            WVResult result = new WVResult();
            int state = DING_STATE_DISABLE;
            if (dingState.isEnable()) {
                state = dingState.isDing() ? DING_STATE_DID_DING : DING_STATE_DID_NOT_DING;
            }
            result.addData("dingState", state);
            callbackContext.success(result);
        } else {
            callbackContext.error(new WVResult("HY_FAILED_NO_INIT"));
        }
        return true;
    }

    /**
     * All three height queries return the manager's value under the same key "height" and never
     * report an error.
     */
    private boolean getNavBarHeight(String action, String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        result.addData("height", gnbToolbarManager.getNavBarHeight());
        callbackContext.success(result);
        return true;
    }

    private boolean getStatusBarHeight(String action, String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        result.addData("height", gnbToolbarManager.getStatusBarHeight());
        callbackContext.success(result);
        return true;
    }

    private boolean getPinHeight(String action, String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        result.addData("height", gnbToolbarManager.getPinHeight());
        callbackContext.success(result);
        return true;
    }

    /**
     * scrollY reaches the manager only when the key is present and getInteger gives a non-null
     * value. Success is returned either way, even for unusable params.
     */
    private boolean onScrollChange(String action, String params, WVCallBackContext callbackContext) {
        JSONObject paramJson = JsonUtil2.parseJson(params);
        if (JsonUtil2.hasKey(paramJson, "scrollY")) {
            Integer scrollY = JsonUtil2.getInteger(paramJson, "scrollY");
            if (scrollY != null) {
                gnbToolbarManager.onContentScrollChanged(scrollY);
            }
        }
        callbackContext.success(new WVResult());
        return true;
    }

    // Weex pages receive the event through their instance, web pages through the web view.
    @SuppressLint("RestrictedApi")
    private void fireEvent(String eventName, JSONObject paramJson) {
        if (wvWebView instanceof WXWindVaneWebView) {
            MUSInstance instance = ((WXWindVaneWebView) wvWebView).getMusInstance();
            if (instance != null) {
                // Weex listeners get the payload wrapped under "param", so a null payload arrives
                // as {"param": null}.
                JSONObject result = new JSONObject();
                result.put("param", paramJson);
                instance.fireEvent(1, eventName, result);
            }
        } else if (wvWebView != null) {
            // Web pages get the payload's JSON text, or "{}" when there is none. With no web view
            // at all, the event is silently dropped.
            String data = (paramJson != null) ? paramJson.toString() : "{}";
            wvWebView.fireEvent(eventName, data);
        }
    }
}
