/*
 * Builds and runs the mini-app overflow menu as a pop window. Callers fill a MiniAppMenu.Builder
 * with built-in typed items, up to four app items and extra items, then call build. build turns
 * the typed and app items into WindowInfo entries appended after the default entries from
 * PopWindowUtils. Taps dismiss the menu and are routed either by entry name to share, feedback or
 * URL routing, or back to the SelectMenuListener with the original MenuItemObj. The instance also
 * toggles an extra title area inside its content view.
 */
package com.alibaba.lriver.ui.titlebar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.ui.popwindow.PopWindowUtils;
import com.alibaba.lriver.ui.popwindow.TinyPopWindow;
import com.alibaba.lriver.ui.popwindow.WindowInfo;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * MiniAppMenu extends from TinyPopWindow,
 * has its own builder and listener.
 */
public class MiniAppMenu extends TinyPopWindow {
    /**
     * Assigned by build from the Builder's listener. build's own click callback captures the
     * Builder's listener directly rather than reading this field.
     */
    SelectMenuListener mMenuListener = null;

    View mContentView;
    /**
     * Gate for showExtraView: the extra area is revealed only while this is true.
     */
    boolean hasExtraView;

    public MiniAppMenu(@NonNull Context context, int themeResId) {
        super(context);
    }

    public void hideExtraView() {
        if (mContentView != null) {
            View div = mContentView.findViewById(R.id.title_extra_div);
            // Only a VISIBLE div is hidden. showExtraView reacts only to GONE, so an INVISIBLE div
            // is left untouched by both methods.
            if (div != null && div.getVisibility() == View.VISIBLE) {
                mContentView.findViewById(R.id.title_extra_div).setVisibility(View.GONE);
            }
        }
    }

    public void showExtraView() {
        if (mContentView != null) {
            View div = mContentView.findViewById(R.id.title_extra_div);
            if (div != null && hasExtraView && div.getVisibility() == View.GONE) {
                mContentView.findViewById(R.id.title_extra_div).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A single menu entry. Which fields are filled depends on the Builder method that created it.
     */
    public static class MenuItemObj {
        public Bundle extra;
        public boolean outer;
        public String name = null;
        public String logo = null;
        /**
         * Stays -1 unless the resource-id overload of addItems sets it.
         */
        public int localResouceImg = -1;
        public String openUrl = null;
        public String eventName = null;
        public IMenuAction.MENU_TYPE menuType = null;
    }

    public static class Builder {
        private CharSequence title;
        /**
         * items holds typed entries, appItems holds app-supplied entries capped at four, and
         * extraItems collects addExtraItems entries. build reads only items and appItems.
         */
        private List<MenuItemObj> items = new ArrayList<MenuItemObj>();
        private List<MenuItemObj> appItems = new ArrayList<MenuItemObj>();
        private List<MenuItemObj> extraItems = new ArrayList<MenuItemObj>();
        private SelectMenuListener listener;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder resetExtraItems() {
            extraItems.clear();
            return this;
        }

        public Builder addExtraItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            MenuItemObj menu = new MenuItemObj();
            menu.name = name;
            menu.logo = logo;
            menu.openUrl = openUrl;
            menu.outer = outer;
            menu.eventName = eventName;
            extraItems.add(menu);
            return this;
        }

        public Builder resetAppItems() {
            appItems.clear();
            return this;
        }

        public Builder addAppItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            // A fifth call is silently ignored until resetAppItems clears the list.
            if (appItems.size() < 4) {
                MenuItemObj menu = new MenuItemObj();
                menu.name = name;
                menu.logo = logo;
                menu.openUrl = openUrl;
                menu.outer = outer;
                menu.eventName = eventName;
                appItems.add(menu);
            }
            return this;
        }

        public Builder addItems(String name, int localResouceImg, IMenuAction.MENU_TYPE type) {
            MenuItemObj menu = new MenuItemObj();
            menu.name = name;
            menu.localResouceImg = localResouceImg;
            menu.menuType = type;

            items.add(menu);
            return this;
        }

        public Builder removeItems(IMenuAction.MENU_TYPE type) {
            // Removes only the first item of the given type. The break is required because len is
            // cached and removal shifts later items down, so continuing the loop could read past
            // the end.
            for (int i = 0, len = items.size(); i < len; i++) {
                if (items.get(i).menuType == type) {
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder addItems(String name, String logo, IMenuAction.MENU_TYPE type) {
            return addItems(name, logo, type, null);
        }

        public Builder addItems(String name, String logo, IMenuAction.MENU_TYPE type, Bundle extra) {
            MenuItemObj menu = new MenuItemObj();
            menu.name = name;
            menu.logo = logo;
            menu.menuType = type;
            menu.extra = extra;

            items.add(menu);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public MiniAppMenu build(final Context context, final Page page, boolean hideShare) {
            // A null context yields null instead of a menu, so callers must check the result.
            if (context == null) {
                return null;
            }

            final MiniAppMenu menu = new MiniAppMenu(context, R.style.TRiverMenuStyle);

            menu.mMenuListener = listener;

            //Location to MenuItemObj
            List<MenuItemObj> hometags = new ArrayList<MenuItemObj>();
            List<MenuItemObj> others = new ArrayList<MenuItemObj>();
            for (MenuItemObj item : items) {
                if (item.menuType == IMenuAction.MENU_TYPE.HOME) {
                    //置顶第一项
                    hometags.add(item);
                } else {
                    others.add(item);
                }
            }
            hometags.addAll(appItems);
            hometags.addAll(others);

            // Share is forced off when there is no page, no app or an empty app version, whatever
            // the caller passed.
            if (null == page || page.getApp() == null || TextUtils.isEmpty(page.getApp().getAppVersion())) {
                //do not have share function
                hideShare = true;
            }
            RVLogger.d("LRiver_", "hideShare " + hideShare);

            //location to WindowInfo
            List<WindowInfo> windowInfos = PopWindowUtils.getPopWindowList(hideShare);

            for (MenuItemObj item : hometags) {
                WindowInfo windowInfo = new WindowInfo();
                windowInfo.logo = item.logo;
                windowInfo.name = item.name;
                // The source item travels in object so the click callback can hand it back to the
                // listener.
                windowInfo.object = item;
                windowInfos.add(windowInfo);
            }

            menu.setList(windowInfos, new ClickCallback() {
                @Override
                public void onClick(WindowInfo windowInfo) {
                    try {
                        // A failure while dismissing is logged and does not stop the tap from
                        // being handled.
                        menu.dismiss();
                    } catch (Throwable e) {
                        RVLogger.e("", e);
                    }
                    // Entries flagged formInner are matched by display name. The share label sends
                    // onShare with an empty JSON object, the feedback label opens the feedback
                    // proxy, and any other name opens the entry's scheme through the router.
                    if (windowInfo.formInner) {
                        if ("分享".equals(windowInfo.name)) {
                            if (null != page && page.getApp() != null) {
                                page.getApp().sendGlobalEvent("onShare", new JSONObject());
                            }
                        } else if ("我要反馈".equals(windowInfo.name)) {
                            RVProxy.get(IFeedbackProxy.class).openFeedback(context, page);
                        } else {
                            RVProxy.get(IRouterProxy.class).openURL(context, page, windowInfo.scheme, (Bundle) null, null);
                        }
                    } else {
                        // For entries added by build, object holds the MenuItemObj, which is
                        // passed back here. With no listener, the tap only dismisses the menu.
                        if (listener != null) {
                            listener.onSelectMenu((MenuItemObj) windowInfo.object);
                        }
                    }
                }
            });

            return menu;
        }
    }


    /**
     * Receives the MenuItemObj of a tapped builder entry.
     */
    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj item);
    }
}
