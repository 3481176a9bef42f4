/*
 * Supplies a title-bar widget with close, "more" and option buttons, and the popup menu the "more"
 * button opens. getView inflates the layout once and wires the click handlers. attatchPage,
 * removeItem, addCustomItem and hideExtraView adjust a shared MiniAppMenu.Builder and some flags
 * before the menu exists. Each time the menu is needed, getMiniAppMenu merges the app's cached
 * action-sheet data into the builder and builds a new MiniAppMenu. Selections come back through
 * onSelectMenu and are routed by menu type in onMenuOptionPress, which then dismisses the menu.
 */
package com.alibaba.lriver.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Serves as both the close and the menu action of a title bar, and registers itself as the
 * builder's selection listener so menu choices come back here. Each method first checks the static
 * $ipChange dispatcher: when it supports the method's key, the call is forwarded to it with the
 * receiver and arguments, and the local body is skipped.
 */
@SuppressWarnings("ResourceType")
public class LRiverCloseMoreAction extends PriAction implements MiniAppMenu.SelectMenuListener, ICloseableAction, IMenuAction {

    /**
     * Static dispatcher consulted at the top of every method; each anonymous listener below has
     * its own.
     */
    private static transient IpChange $ipChange;

    private ImageView mMenuView;
    private ImageView mCloseView;
    private LinearLayout mCloseMoreView;
    private View mDivider;
    /**
     * Last style passed to setStyle; isDark on it picks the dark or light drawables.
     */
    private String mStyle;
    /**
     * Optional close handler; when set, it replaces the default broadcast-and-finish behaviour of
     * the close button.
     */
    private View.OnClickListener mCloseListener;
    /**
     * Root of the inflated layout, created on the first getView call and reused afterwards.
     */
    private View mView;
    /**
     * Click callbacks for custom items, keyed by item name, so a second item with the same name
     * replaces the first one's listener.
     */
    private Map<String, IMenuAction.OnMenuItemClickListener> mEventListener = new HashMap<String, IMenuAction.OnMenuItemClickListener>();

    protected Context mContext;
    protected Page mPage;
    /**
     * Most recently built menu, rebuilt on every getMiniAppMenu call; null until the menu is first
     * needed.
     */
    protected MiniAppMenu appMenu = null;
    /**
     * Collects the item configuration across calls; every MiniAppMenu is built from it.
     */
    protected MiniAppMenu.Builder builder = new MiniAppMenu.Builder();
    protected ITitleView mTitleBar;

    /**
     * Remembered so that each rebuilt menu keeps its extra area hidden, not just the menu that
     * existed when hideExtraView was called.
     */
    private boolean mHideExtra;
    public ImageView optionMenu;

    /**
     * Static map, so it is shared by all instances and keyed by app id; only its presence check is
     * used here, so even a stored false selects the location icon.
     */
    private static Map<String, Boolean> animShowMap= new HashMap<>();

    /**
     * Set once SHARE is removed, and passed to builder.build on each rebuild.
     */
    private boolean hideShare = false;

    public LRiverCloseMoreAction(ITitleView titleView) {
        this.mTitleBar = titleView;
    }

    @Override
    public View getView(Context context) {
        // Forward to the dispatcher when it supports this key; otherwise run the body below.
        if (AndroidInstantRuntime.support($ipChange, "58320")) {
            return (View) $ipChange.ipc$dispatch("58320", new Object[]{this, context});
        }

        // Updated on every call, even when the cached view is returned, so later menu builds and
        // the close fallback use the latest context.
        mContext = context;
        // Inflation and listener wiring run only once; later calls return the same view with its
        // existing listeners.
        if (mView == null) {
            mView = View.inflate(context, R.layout.lriver_more_div, (ViewGroup) null);
            {
                // Wrap width and full height let the button group fill the title bar's height
                // without stretching sideways.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mView.setLayoutParams(layoutParams);
            }
            mCloseMoreView = (LinearLayout) mView.findViewById(R.id.more_close_div);
            mCloseView = (ImageView) mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView) mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);
            optionMenu = (ImageView) mView.findViewById(R.id.option);

            mMenuView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "58029")) {
                        $ipChange.ipc$dispatch("58029", new Object[]{this, v});
                        return;
                    }
                    // Both page and title bar must be attached; otherwise the tap is ignored and
                    // no popup is built.
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils.commitViewHit(mPage, "More", new Pair<>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showPopWindow();
                    }
                }
            });

            mCloseView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "58438")) {
                        $ipChange.ipc$dispatch("58438", new Object[]{this, v});
                        return;
                    }
                    if (mPage != null) {
                        CommonUtils.commitViewHit(mPage, "Close", new Pair<>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    }
                    // A listener set by setOnCloseClickListener takes precedence. Without one, the
                    // default runs only if the context is an Activity: a local broadcast goes out
                    // first and then the Activity finishes. With neither, the tap does nothing
                    // beyond the hit record.
                    if (mCloseListener != null) {
                        mCloseListener.onClick(v);
                    } else if (mContext instanceof Activity){
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("triver_user_cancel_broadcast_action"));
                        ((Activity) mContext).finish();
                    }
                }
            });
            // Registered here and not in the constructor, so selections reach onSelectMenu only
            // after getView has run.
            builder.setOnMenuSelectListener(this);

            optionMenu.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "58430")) {
                        $ipChange.ipc$dispatch("58430", new Object[]{this, view});
                        return;
                    }
                    // Sends the "optionMenu" event with an empty payload to the app; nothing
                    // happens before a page is attached.
                    if (mPage != null) {
                        JSONObject data = new JSONObject();
                        mPage.getApp().sendGlobalEvent("optionMenu", data);
                    }
                }
            });
        }
        return mView;
    }

    /**
     * Exposes the shared builder, so callers can change items directly; those changes show up at
     * the next getMiniAppMenu call.
     */
    public MiniAppMenu.Builder getBuilder() {
        if (AndroidInstantRuntime.support($ipChange, "58303")) {
            return (MiniAppMenu.Builder) $ipChange.ipc$dispatch("58303", new Object[]{this});
        }

        return builder;

    }

    @Override
    public void setStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "58396")) {
            $ipChange.ipc$dispatch("58396", new Object[]{this, style});
            return;
        }
        // The style is stored even before getView; the drawables are applied only if the views
        // already exist, and getView does not reapply them.
        mStyle = style;

        if (mCloseMoreView != null) {
            mCloseMoreView.setBackgroundResource(isDark(mStyle) ? R.drawable.lriver_title_bar_close_more_wrap_dark : R.drawable.lriver_title_bar_close_more_wrap_light);
            mDivider.setBackgroundColor(Color.parseColor(isDark(mStyle) ? "#dddddd" : "#4dffffff"));
            mCloseView.setImageResource(isDark(mStyle) ? R.drawable.lriver_title_bar_close_dark : R.drawable.lriver_title_bar_close_light);
            if (mMenuView != null) {
                // The menu button shows the location icon when animShowMap has any entry for this
                // app id, and the more icon otherwise.
                if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null){
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.lriver_title_bar_location_dark : R.drawable.lriver_title_bar_location_light);
                }else {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.lriver_title_bar_more_dark : R.drawable.lriver_title_bar_more_light);
                }
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener clickListener) {
        if (AndroidInstantRuntime.support($ipChange, "58385")) {
            $ipChange.ipc$dispatch("58385", new Object[]{this, clickListener});
            return;
        }
        mCloseListener = clickListener;
    }

    /**
     * 根据需求删除菜单项
     */
    @Override
    public void removeItem(MENU_TYPE menuType) {
        if (AndroidInstantRuntime.support($ipChange, "58361")) {
            $ipChange.ipc$dispatch("58361", new Object[]{this, menuType});
            return;
        }
        // Null is ignored. Removing SHARE also sets hideShare, so the share option is suppressed
        // in every later build, not only dropped from the builder.
        if (menuType != null) {
            builder.removeItems(menuType);
            if (menuType == MENU_TYPE.SHARE) {
                hideShare = true;
            }
        }
    }

    /**
     * 隐藏额外扩充入口
     *
     */
    @Override
    public void hideExtraView() {
        if (AndroidInstantRuntime.support($ipChange, "58328")) {
            $ipChange.ipc$dispatch("58328", new Object[]{this});
            return;
        }
        // Hides the extra area on the menu that is open now and sets the flag so later rebuilds
        // stay hidden too.
        if (appMenu != null) {
            appMenu.hideExtraView();
        }
        mHideExtra = true;
    }

    /**
     * 添加自定义菜单,名称为字符串
     */
    @Override
    public void addCustomItem(String itemName, String iconUrl, IMenuAction.OnMenuItemClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "58232")) {
            $ipChange.ipc$dispatch("58232", new Object[]{this, itemName, iconUrl, listener});
            return;
        }
        // The item is added to the builder even when no listener is stored. An empty name or a
        // null listener just leaves that item without a callback in onMenuOptionPress.
        builder.addItems(itemName, iconUrl, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(itemName) && listener != null) {
            mEventListener.put(itemName, listener);
        }
    }

    @Override
    public void addCustomItem(String itemName, int iconRes, IMenuAction.OnMenuItemClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "58234")) {
            $ipChange.ipc$dispatch("58234", new Object[]{this, itemName, iconRes, listener});
            return;
        }
        // Same as the URL-icon overload, but the icon is a drawable resource id.
        builder.addItems(itemName, iconRes, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(itemName) && listener != null) {
            mEventListener.put(itemName, listener);
        }
    }

    @Override
    public void showMenu() {
        if (AndroidInstantRuntime.support($ipChange, "58408")) {
            $ipChange.ipc$dispatch("58408", new Object[]{this});
            return;
        }
        // Builds and configures a new menu from the current state but does not call show on it;
        // showPopWindow is what displays the menu.
        getMiniAppMenu();
    }

    public void showPopWindow() {
        if (AndroidInstantRuntime.support($ipChange, "58415")) {
            $ipChange.ipc$dispatch("58415", new Object[]{this});
            return;
        }
        getMiniAppMenu().show();
    }

    @Override
    public void hideMenu() {
        if (AndroidInstantRuntime.support($ipChange, "58335")) {
            $ipChange.ipc$dispatch("58335", new Object[]{this});
            return;
        }
        // Does nothing if no menu has been built yet.
        if (appMenu != null) {
            appMenu.hide();
        }
    }

    private void configActionSheet(Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "58247")) {
            $ipChange.ipc$dispatch("58247", new Object[]{this, data});
            return;
        }
        // Reads "menuExtra" and "menuList" from the cached data. The casts and getters can throw;
        // any exception is logged and ends the configuration at that point, so items already reset
        // may be left partly refilled.
        if (data != null) {
            try {
                JSONObject menuExtra = (JSONObject) data.get("menuExtra");
                if (menuExtra != null) {
                    JSONArray list = menuExtra.getJSONArray("list");
                    // Extra items are replaced only when the list has at least one entry; a
                    // missing or empty list keeps the previous extra items and title.
                    if (list != null && !list.isEmpty()) {
                        builder.resetExtraItems();
                        builder.title(menuExtra.getString("title"));
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject menuData = list.getJSONObject(i);
                            builder.addExtraItems(menuData.getString("name"), menuData.getString("logo"), menuData.getString("openUrl"), menuData.getString("eventName"), false);
                        }
                    }
                }
                JSONArray menuValue = (JSONArray) data.get("menuList");
                // Unlike the extra list, an empty "menuList" still clears the app items: the reset
                // runs and the loop adds nothing.
                if (menuValue != null) {
                    builder.resetAppItems();
                    for (int i = 0; i < menuValue.size(); i++) {
                        JSONObject itemValue = menuValue.getJSONObject(i);
                        builder.addAppItems(itemValue.getString("name"), itemValue.getString("logo"), itemValue.getString("openUrl"), itemValue.getString("eventName"), false);
                    }
                }
            } catch (Exception e) {
                Log.e("windmill", "PriAbsPageFrame", e);
            }
        }
    }

    private MiniAppMenu getMiniAppMenu() {
        if (AndroidInstantRuntime.support($ipChange, "58310")) {
            return (MiniAppMenu) $ipChange.ipc$dispatch("58310", new Object[]{this});
        }
        // Expects a page to be attached. The cache is read again on every build, so data the app
        // updated between openings is picked up.
        ActionSheetCache actionSheetCache = mPage.getApp().getData(ActionSheetCache.class);
        if (actionSheetCache != null) {
            configActionSheet(actionSheetCache.getData());
        }
        // A new menu object replaces appMenu each time, and the hide/show state of its extra area
        // is restored from mHideExtra.
        appMenu = builder.build(mContext, mPage, hideShare);
        if (appMenu != null) {
            if (mHideExtra) {
                appMenu.hideExtraView();
            } else {
                appMenu.showExtraView();
            }
        }
        return appMenu;
    }

    @Override
    public void onSelectMenu(MiniAppMenu.MenuItemObj item) {
        if (AndroidInstantRuntime.support($ipChange, "58349")) {
            $ipChange.ipc$dispatch("58349", new Object[]{this, item});
            return;
        }
        onMenuOptionPress(item);
    }

    protected void onMenuOptionPress(MiniAppMenu.MenuItemObj item) {
        if (AndroidInstantRuntime.support($ipChange, "58340")) {
            $ipChange.ipc$dispatch("58340", new Object[]{this, item});
            return;
        }
        // Routes by menu type. The built-in types (complaints, share, about, authorize setting,
        // home) have fixed actions. CUSTOM and every other type open their openUrl: externally
        // through the router proxy when outer is set, inside the app otherwise. Without a URL,
        // CUSTOM calls the listener registered under the item name, and other types send their
        // eventName as a global event.
        if (item.menuType == IMenuAction.MENU_TYPE.COMPLAINTS) {
            IFeedbackProxy feedbackProxy = RVProxy.get(IFeedbackProxy.class);
            feedbackProxy.openFeedback(mContext, mPage);
        } else if (item.menuType == IMenuAction.MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<String, String>("miniapp_object_type", "more"));
            openShareOption();
        } else if (item.menuType == IMenuAction.MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<String, String>("miniapp_object_type", "more"));
            String url = TRiverUtils.getAboutUrl();
            // newContainer is "false" when the app has no start URL; otherwise it is whether that
            // start URL is a TRiver URL, e.g. a TRiver start URL gives "true".
            Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("newContainer", mPage.getApp().getStartUrl() == null ? "false" : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl()))))
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (item.menuType == IMenuAction.MENU_TYPE.AUTHORIZE_SETTING) {
            String url = TRiverUtils.getAuthUrl();
            Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (item.menuType == IMenuAction.MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (item.menuType == IMenuAction.MENU_TYPE.CUSTOM) {
            if (item.openUrl != null && item.openUrl.length() > 0) {
                if (item.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, item.openUrl, (Bundle) null, null);
                } else {
                    mPage.getApp().openPage(item.openUrl, null);
                }
            } else {
                IMenuAction.OnMenuItemClickListener listener = mEventListener.get(item.name);
                if (listener != null) {
                    listener.onItemClick(item.name);
                }
            }
        } else {
            if (item.openUrl != null && item.openUrl.length() > 0) {
                if (item.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, item.openUrl, (Bundle) null, null);
                } else {
                    mPage.getApp().openPage(item.openUrl, null);
                }
            } else {
                JSONObject dataObj = new JSONObject();
                mPage.getApp().sendGlobalEvent(item.eventName, dataObj);
            }
        }

        // Runs after every branch, so the menu closes after any selection, including a custom item
        // with no listener.
        if (appMenu != null && appMenu.isShowing()) {
            appMenu.dismiss();
        }
    }


    @Override
    public void attatchPage(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "58242")) {
            $ipChange.ipc$dispatch("58242", new Object[]{this, page});
            return;
        }
        // Replaces any earlier page. A feedback app gets no complaints entry in menus built after
        // this point.
        mPage = page;
        if (mPage != null && CommonUtils.isFeedbackApp(mPage.getApp().getAppId())) {
            builder.removeItems(MENU_TYPE.COMPLAINTS);
        }
    }

    public void openShareOption() {
        if (AndroidInstantRuntime.support($ipChange, "58357")) {
            $ipChange.ipc$dispatch("58357", new Object[]{this});
            return;
        }
        // Sends "onShare" with an empty payload, so the page's own handler carries out the share;
        // nothing is sent without a page.
        if (mPage != null) {
            JSONObject data = new JSONObject();
            mPage.getApp().sendGlobalEvent("onShare", data);
        }
    }

    @Override
    public void addItem(MENU_TYPE menuType) {
        // Apart from forwarding to the dispatcher, this has no body, so adding items by type has
        // no local effect.
        if (AndroidInstantRuntime.support($ipChange, "58236")) {
            $ipChange.ipc$dispatch("58236", new Object[]{this, menuType});
        }
    }

    @Override
    public void onHide() {
        // Apart from the dispatcher forwarding, this has no body.
        if (AndroidInstantRuntime.support($ipChange, "58337")) {
            $ipChange.ipc$dispatch("58337", new Object[]{this});
        }
    }

    @Override
    public void resetMenu() {
        // Apart from the dispatcher forwarding, this has no body; the builder's items are left
        // unchanged.
        if (AndroidInstantRuntime.support($ipChange, "58379")) {
            $ipChange.ipc$dispatch("58379", new Object[]{this});
        }
    }
}
