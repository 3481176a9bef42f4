/*
 * Bridge plugin that lets page scripts change the hosting screen. Scripts can set the title text
 * or a title logo, add a share entry to the navigation bar menu, read clipboard text, and change
 * the web view's background colour. execute dispatches by action name only when params is
 * non-empty and a callback exists; otherwise, or for any other action, it returns false. Each
 * handler reaches the screen by casting either the web view's context or the plugin's own context
 * to one of the container activity types before acting.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.ele.component.BaseContainerActivity;
import me.ele.component.web.TabInfo;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.webcontainer.share.NavBarConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public class WebAppInterfacePlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;
    private static final String ENENT_NAME_TB_ITEM_CLICKED = "TBNaviBar.moreItem.clicked";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66446")) {
            return (Boolean) change.ipc$dispatch("66446", new Object[]{this, action, params, callback});
        } else if (!TextUtils.isEmpty(params) && callback != null) {
            if ("setCustomPageTitle".equals(action)) {
                setCustomPageTitle(params, callback);
                return true;
            } else if ("setNaviBarRightItem".equals(action)) {
                setNaviBarRightItem(params, callback);
                return true;
            } else if ("getClipboard".equals(action)) {
                getClipboardContent(callback);
                return true;
            } else if ("setWebviewBgColor".equals(action)) {
                setWebviewBgColor(params, callback);
                return true;
            }
        }
        return false;
    }

    private void setCustomPageTitle(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66467")) {
            change.ipc$dispatch("66467", new Object[]{this, params, callback});
            return;
        }
        // This cast expects the web view's context to be an Activity. It runs before the try
        // block, so a ClassCastException here is not turned into an error reply.
        Activity activity = (Activity) callback.getWebview()._getContext();
        try {
            JSONObject paramsObject = new JSONObject(params);
            String logoImage = paramsObject.optString("image", "");
            // The image takes priority: if both image and title are given, only the logo is set
            // and the title is ignored.
            if (!TextUtils.isEmpty(logoImage)) {
                setLogo(activity, logoImage);
                callback.success();
                return;
            }
            // The null default separates a missing title from an empty one. {"title":""} sets an
            // empty title, while {} gets a parameter error.
            String title = paramsObject.optString("title", null);
            if (title != null) {
                setTitle(activity, title);
                callback.success();
                return;
            }
            callback.error(WVResult.RET_PARAM_ERR);
        } catch (Exception e) {
            e.printStackTrace();
            WVResult result = new WVResult();
            result.addData("msg", e.getMessage());
            callback.error(result);
        }
    }

    private void setTitle(Activity activity, String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66485")) {
            change.ipc$dispatch("66485", new Object[]{this, activity, title});
        } else {
            activity.setTitle(title);
        }
    }

    private void setLogo(Activity activity, String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66474")) {
            change.ipc$dispatch("66474", new Object[]{this, activity, imageUrl});
        } else if (WebUtils.isWebActivity(new WeakReference<Activity>(activity))) {
            ((BaseContainerActivity) activity).setLogo(imageUrl, new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "66241")) {
                        change.ipc$dispatch("66241", new Object[]{this, v});
                    } else if (WebAppInterfacePlugin.this.mWebView != null) {
                        WebAppInterfacePlugin.this.mWebView.fireEvent("titleClick", "");
                    }
                }
            });
        }
    }

    private void setNaviBarRightItem(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66479")) {
            change.ipc$dispatch("66479", new Object[]{this, params, callback});
            return;
        }
        NavBarConfig config = new Gson().fromJson(params, NavBarConfig.class);
        // A null result from Gson gets an error reply. Only the share icon is acted on; for any
        // other icon value the method returns without calling the callback.
        if (config == null) {
            callback.error();
        } else if ("share".equals(config.icon)) {
            Context context = callback.getWebview()._getContext();
            // Two container activity classes are handled, each with its own menu method. A context
            // of any other type leaves the menu unchanged.
            if (context instanceof AppUCWebActivity) {
                AppUCWebActivity appUCWebActivity = (AppUCWebActivity) context;
                if (appUCWebActivity == null) {
                    callback.error();
                }
                // An empty or missing title falls back to a fixed default label. The third
                // argument is the same event name held in ENENT_NAME_TB_ITEM_CLICKED.
                final TabInfo menuItem = new TabInfo(TextUtils.isEmpty(config.title) ? "分享" : config.title, "", "TBNaviBar.moreItem.clicked", false);
                // An anonymous ArrayList subclass adds the single item in its instance
                // initializer, giving a one-entry menu list.
                appUCWebActivity.onShowMenuItems(new ArrayList<TabInfo>() {
                    {
                        add(menuItem);
                    }
                });
            } else if (context instanceof AppUCWeb2Activity) {
                AppUCWeb2Activity appUCWeb2Activity = (AppUCWeb2Activity) context;
                if (appUCWeb2Activity == null) {
                    callback.error();
                }
                final TabInfo menuItem = new TabInfo(TextUtils.isEmpty(config.title) ? "分享" : config.title, "", "TBNaviBar.moreItem.clicked", false);
                appUCWeb2Activity.showMenuItems(new ArrayList<TabInfo>() {
                    {
                        add(menuItem);
                    }
                });
            }
        }
    }

    public void getClipboardContent(WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66452")) {
            change.ipc$dispatch("66452", new Object[]{this, callback});
            return;
        }
        try {
            // The clipboard is read through the plugin's own context, not the web view's, and the
            // primary clip comes from PrivacyApi.getPrimaryClip.
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = PrivacyApi.getPrimaryClip(clip);
            // Only the first clip item is examined. A null clip or a clip with zero items falls
            // through to the failure reply below.
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                // A first item with no text, such as one holding only a URI or an intent, is
                // reported as not being a string.
                if (item == null || TextUtils.isEmpty(item.getText())) {
                    WVResult result = new WVResult();
                    result.addData("fail", "非字符串格式");
                    callback.error(result);
                    return;
                }
                String text = item.getText().toString();
                WVResult result = new WVResult();
                result.addData("text", text);
                callback.success(result);
                return;
            }
            WVResult result = new WVResult();
            result.addData("fail", "获取失败");
            callback.error(result);
        } catch (Exception e) {
            e.printStackTrace();
            WVResult result = new WVResult();
            result.addData("fail", "获取失败");
            callback.error(result);
        }
    }

    private void setWebviewBgColor(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66488")) {
            change.ipc$dispatch("66488", new Object[]{this, params, callback});
            return;
        }
        try {
            JSONObject paramsObject = new JSONObject(params);
            // A missing or empty wvBgColor does nothing. The colour string is passed on unparsed,
            // so its format is left to refreshBackgroundColo.
            String bgColor = paramsObject.optString("wvBgColor", "");
            if (!TextUtils.isEmpty(bgColor)) {
                Context context = getContext();
                // Only a context that is a BaseContainerActivity gets its background refreshed.
                if (context instanceof BaseContainerActivity) {
                    ((BaseContainerActivity) context).refreshBackgroundColo(bgColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
