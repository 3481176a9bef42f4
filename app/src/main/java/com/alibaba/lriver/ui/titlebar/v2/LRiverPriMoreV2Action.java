/*
 * Implements the title bar's "more" button, which builds a MiniAppMenu for the attached Page on
 * tap and carries out the item the user picks. Menu contents build up in one shared
 * MiniAppMenu.Builder: callers remove items or add custom ones, and each build re-applies the
 * app's ActionSheetCache data, if present, to the extra and app item lists. getView must run
 * before the button reacts to taps. attatchPage must supply mPage before showMenu or
 * showPopWindow, since getMiniAppMenu reads mPage without a null check. Picks come back through
 * onSelectMenu, which acts by menu type and then dismisses the menu.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.ui.titlebar.MiniAppMenu;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriAction;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class LRiverPriMoreV2Action extends PriAction implements MiniAppMenu.SelectMenuListener, IMenuAction {
    private ImageView mMenuView;
    private String mStyle;

    protected Page mPage;
    private View mView;
    protected ITitleView mTitleBar;
    protected Context mContext;

    protected MiniAppMenu appMenu = null;

    // 用于构建menu
    protected MiniAppMenu.Builder builder = new MiniAppMenu.Builder();

    /**
     * Maps a custom item's name to its listener; because the key is the name, a second custom item
     * with the same name replaces the first one's listener.
     */
    private Map<String, OnMenuItemClickListener> mEventListener = new HashMap<>();
    /**
     * Passed to builder.build on every rebuild; the shown code sets it only in removeItem and
     * never clears it.
     */
    private boolean hideShare = false;
    /**
     * Kept as a flag because a fresh menu is built on every show, so later menus must hide the
     * extra view too.
     */
    private boolean mHideExtra;

    public LRiverPriMoreV2Action(ITitleView titleBar) {
        mTitleBar = titleBar;
    }

    @Override
    public View getView(final Context context) {
        mContext = context;
        // The view is inflated once; later calls only update mContext and return the same view.
        if (mView == null) {
            mView = View.inflate(context, R.layout.lriver_more, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);
            mMenuView = (ImageView) mView.findViewById(R.id.img_more);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before attatchPage has supplied a page do nothing.
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils.commitViewHit(mPage, "More", new Pair<>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showPopWindow();
                    }
                }
            };
            // The same listener goes on the container and the icon, so a tap on either opens the
            // menu.
            mView.setOnClickListener(listener);
            mMenuView.setOnClickListener(listener);
            // Sends menu selections to onSelectMenu for every menu this builder creates.
            builder.setOnMenuSelectListener(this);
        }
        return mView;
    }

    public MiniAppMenu.Builder getBuilder() {
        return builder;
    }

    @Override
    public void setStyle(String style) {
        mStyle = style;

        // If setStyle runs before getView, only the style is stored and the icon is not tinted.
        if (mMenuView != null) {
            Drawable drawable = AppCompatResources.getDrawable(mMenuView.getContext(), R.drawable.ic_more);
            // Any style that isDark rejects gets a white tint over the icon.
            if (!isDark(mStyle)) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            mMenuView.setImageDrawable(drawable);
        }
    }

    @Override
    public void removeItem(MENU_TYPE type) {
        if (type != null) {
            builder.removeItems(type);
            // Sharing is also passed as a separate flag to builder.build, so removing it from the
            // builder alone is not enough.
            if (type == MENU_TYPE.SHARE) {
                this.hideShare = true;
            }
        }
    }

    @Override
    public void hideExtraView() {
        if (appMenu != null) {
            appMenu.hideExtraView();
        }
        // The flag is set even when no menu exists yet, so the next build picks it up.
        mHideExtra = true;
    }

    @Override
    public void addCustomItem(String name, String image, OnMenuItemClickListener openUrl) {
        // The item is added even when the name is empty or the listener is null; tapping it then
        // does nothing, because the listener lookup finds nothing.
        builder.addItems(name, image, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && openUrl != null) {
            mEventListener.put(name, openUrl);
        }
    }

    @Override
    public void addCustomItem(String name, int drawableId, OnMenuItemClickListener openUrl){
        builder.addItems(name, drawableId, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && openUrl != null) {
            mEventListener.put(name, openUrl);
        }
    }

    @Override
    public void showMenu() {
        // Builds and configures the menu but does not display it; showPopWindow is the path that
        // shows it.
        getMiniAppMenu();
    }

    public void showPopWindow() {
        getMiniAppMenu().show();
    }

    @Override
    public void hideMenu() {
        if (appMenu != null) {
            appMenu.hide();
        }
    }

    private void configActionSheet(Map<String, Object> optionMenuData) {
        if (optionMenuData == null) {
            return;
        }
        try {
            // The cast expects a fastjson JSONObject; any other type throws, and the catch below
            // leaves items configured up to that point.
            JSONObject menuExtraObj = (JSONObject) optionMenuData.get("menuExtra");
            if (menuExtraObj != null) {
                JSONArray extraList = menuExtraObj.getJSONArray("list");
                // Extra items and the title are replaced only when the list is non-empty, so an
                // empty or missing list keeps the earlier extras.
                if (extraList != null && !extraList.isEmpty()) {
                    builder.resetExtraItems();
                    builder.title(menuExtraObj.getString("title"));
                    for (int i = 0; i < extraList.size(); i++) {
                        JSONObject menuJSONObj = extraList.getJSONObject(i);
                        builder.addExtraItems(menuJSONObj.getString("name"), menuJSONObj.getString("logo"), menuJSONObj.getString("openUrl"), menuJSONObj.getString("eventName"), false);
                    }
                }
            }

            // Unlike the extras, a present but empty menuList still clears all app items.
            JSONArray menuList = (JSONArray) optionMenuData.get("menuList");
            if (menuList != null) {
                builder.resetAppItems();
                for (int i = 0; i < menuList.size(); i++) {
                    JSONObject menuJSONObj = menuList.getJSONObject(i);
                    builder.addAppItems(menuJSONObj.getString("name"), menuJSONObj.getString("logo"), menuJSONObj.getString("openUrl"), menuJSONObj.getString("eventName"), false);
                }
            }
        } catch (Exception e) {
            Log.e("windmill", "PriAbsPageFrame", e);
        }
    }


    private MiniAppMenu getMiniAppMenu() {
        // Cached sheet data is re-applied on every build, so it overrides item lists set since the
        // previous show.
        ActionSheetCache actionSheetCache = mPage.getApp().getData(ActionSheetCache.class);
        if (actionSheetCache != null) {
            configActionSheet(actionSheetCache.getData());
        }

        // A new menu is built each time, replacing the reference to the previous one.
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
    public void onSelectMenu(MiniAppMenu.MenuItemObj menuItem) {
        onMenuOptionPress(menuItem);
    }

    @Override
    public void addItem(MENU_TYPE item) {

    }

    @Override
    public void resetMenu() {

    }

    protected void onMenuOptionPress(MiniAppMenu.MenuItemObj menuItem) {

        if (menuItem.menuType == MENU_TYPE.COMPLAINTS) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(mContext, mPage);
        } else if (menuItem.menuType == MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<>("miniapp_object_type", "more"));
            openShareOption();
        } else if (menuItem.menuType == MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<>("miniapp_object_type", "more"));
            String aboutUrl = TRiverUtils.getAboutUrl();
            // Example: with a null start URL, newContainer is "false"; otherwise it is the string
            // form of isTriverUrl on the parsed start URL.
            Uri uri = Uri.parse(aboutUrl).buildUpon()
                    .appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("newContainer", (mPage.getApp().getStartUrl() == null ? "false" : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl())))))
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (menuItem.menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            String authUrl = TRiverUtils.getAuthUrl();
            Uri uri = Uri.parse(authUrl).buildUpon()
                    .appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (menuItem.menuType == MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (menuItem.menuType == MENU_TYPE.CUSTOM) {
            // A custom item with a URL navigates: outer items go through the router proxy, others
            // open inside the app; without a URL its listener is looked up by name.
            if (menuItem.openUrl != null && menuItem.openUrl.length() > 0) {
                if (menuItem.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, menuItem.openUrl, (Bundle) null, null);
                } else {
                    mPage.getApp().openPage(menuItem.openUrl, null);
                }
            } else {
                OnMenuItemClickListener eventListener = mEventListener.get(menuItem.name);
                if (eventListener != null) {
                    eventListener.onItemClick(menuItem.name);
                }
            }
        } else {
            // Any other type navigates the same way when it has a URL, otherwise it sends its
            // eventName as a global event with an empty payload.
            if (menuItem.openUrl != null && menuItem.openUrl.length() > 0) {
                if (menuItem.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, menuItem.openUrl, (Bundle) null, null);
                } else {
                    mPage.getApp().openPage(menuItem.openUrl, null);
                }
            } else {
                mPage.getApp().sendGlobalEvent(menuItem.eventName, new JSONObject());
            }
        }

        // Runs after every branch, so the menu closes whatever was picked.
        if (appMenu != null && appMenu.isShowing()) {
            appMenu.dismiss();
        }

    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;

        // When the attached page belongs to the feedback app, the complaints entry is dropped from
        // the builder.
        if (mPage != null && CommonUtils.isFeedbackApp(mPage.getApp().getAppId())) {
            builder.removeItems(MENU_TYPE.COMPLAINTS);
        }
    }

    public void openShareOption() {
        if (mPage != null) {
            // Sharing is left to the mini app by sending an "onShare" global event with an empty
            // payload.
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }

}
