/*
 * Manages the action bar menu of a web page host: a share item shown only for whitelisted URLs or
 * pages that have an eleme-share meta tag, plus custom tab items supplied by the page. One of the
 * three web view setters must run first, since each binds the JsTagProbe that detects tags and
 * reads share data. setMenuItems and resetMenu store state and invalidate the options menu, and
 * prepareMenu then rebuilds the menu from that state. handleMenuItem either starts sharing, which
 * reads title, description and image from the page, or forwards a tapped tab's icon URL to the web
 * views as an event.
 */
package me.ele.component.web;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuItemCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.component.webcontainer.view2.AppUC2WebView;

import me.ele.o.registry.scope.RequestScope;

import p.r.o.x.y.PrivacyApi;

@RequestScope
public class ShareMenuPresenter {

    // 菜单中的默认颜色值
    private static final int defaultTintColor = 0xff191919;

    protected AppCompatActivity activity;

    /**
     * Null means no custom tint; when useDefaultTint is true it overrides this value.
     */
    private Integer tintColor;

    private boolean useDefaultTint;

    private AppWebView webView;

    private AppUCWebView ucWebView;

    private AppUC2WebView uc2WebView;

    private JsTagProbe shareHelper;

    private List<TabInfo> menuItems;

    /**
     * When true prepareMenu skips the share item; it starts false and is set true by resetMenu.
     */
    private boolean menuHidden;

    /**
     * Each web view setter replaces shareHelper, so the probe follows whichever view was set last.
     */
    public void setUcWebView(AppUCWebView ucWebView) {
        this.ucWebView = ucWebView;
        shareHelper = new JsTagProbe(ucWebView.getWebView());
    }

    public void setUc2WebView(AppUC2WebView uc2WebView) {
        this.uc2WebView = uc2WebView;
        shareHelper = new JsTagProbe(uc2WebView.getWebView());
    }

    public void setWebView(AppWebView webView) {
        this.webView = webView;
        shareHelper = new JsTagProbe(webView.getWebView());
    }

    /**
     * Invalidating makes the activity call prepareMenu again, where the cleared state drops both
     * the share item and custom tabs.
     */
    public void resetMenu() {
        menuItems = null;
        menuHidden = true;
        activity.invalidateOptionsMenu();
    }

    public void setMenuItems(List<TabInfo> menuItems) {
        this.menuItems = menuItems;
        menuHidden = false;
        activity.invalidateOptionsMenu();
    }

    /**
     * Items are all added with group Menu.NONE (0), so removing group 0 clears the previous build;
     * without it every invalidate would stack duplicate items.
     */
    public void prepareMenu(Menu menu) {
        menu.removeGroup(0);
        if (!menuHidden) {
            buildShareMenu(menu);
        }
        if (CollectionUtils2.isCollectionNotEmpty(menuItems)) {
            addMenuItems(menu, menuItems);
        }
    }

    /**
     * True if any of the three wrappers exists and is not destroyed.
     */
    private boolean hasLiveWebView() {
        return (webView != null && !webView.isDestroied())
                || (ucWebView != null && !ucWebView.isDestroied())
                || (uc2WebView != null && !uc2WebView.isDestroied());
    }

    /**
     * Checks the wrappers in order webView, ucWebView, uc2WebView and returns the first one's URL,
     * or "" when none has an inner view.
     */
    private String currentUrl() {
        if (webView != null && webView.getWebView() != null) {
            return webView.getWebView().getUrl();
        }
        if (ucWebView != null && ucWebView.getWebView() != null) {
            return ucWebView.getWebView().getUrl();
        }
        if (uc2WebView != null && uc2WebView.getWebView() != null) {
            return uc2WebView.getWebView().getUrl();
        }
        return "";
    }

    /**
     * Whitelisted URLs get the share item at once; otherwise the probe answers asynchronously and
     * the callback adds or removes the item on this same menu object later.
     */
    private void buildShareMenu(final Menu menu) {
        if (shareHelper == null || !hasLiveWebView()) {
            return;
        }
        if (UrlWhitelist.isWhitelisted(currentUrl())) {
            addShareItem(menu);
            return;
        }
        shareHelper.checkExists("meta[name='eleme-share']", new JsTagProbe.ProbeCallback() {
            @Override
            public void onFound() {
                addShareItem(menu);
            }

            @Override
            public void onNotFound() {
                removeShareItem(menu);
            }
        });
    }

    /**
     * The share id is checked first; any other id is matched against the positions that
     * addMenuItems stored with setIndex.
     */
    public boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.share_menu_item) {
            share();
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (TabInfo tab : menuItems) {
            if (tab.getIndex() == item.getItemId()) {
                // Only the plain web view is checked for destruction; the UC views receive the
                // event whenever they are set.
                if (webView != null && !webView.isDestroied()) {
                    webView.sendEvent(tab.getIconUrl());
                }
                if (ucWebView != null) {
                    ucWebView.sendEvent(tab.getIconUrl());
                }
                if (uc2WebView != null) {
                    uc2WebView.sendEvent(tab.getIconUrl());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards console messages to the current probe, so one of the web view setters must have run
     * before this is called.
     */
    public boolean handleConsoleMessage(ConsoleMessage message) {
        return shareHelper.handleConsoleMessage(message);
    }

    /**
     * Four attribute probes are sent in one batch; the results map is keyed by each probe's name,
     * such as "title" or "image_default".
     */
    private void share() {
        List<JsTagProbe.ProbeRequest> list = new ArrayList<>();
        list.add(new JsTagProbe.ProbeRequest.Builder("meta[name='eleme-share:title']").setName("title").setAttribute("content").build());
        list.add(new JsTagProbe.ProbeRequest.Builder("meta[name='eleme-share:description']").setName("description").setAttribute("content").build());
        list.add(new JsTagProbe.ProbeRequest.Builder("img[src]").setName("image_default").setAttribute("src").build());
        list.add(new JsTagProbe.ProbeRequest.Builder("meta[name='eleme-share:image']").setName("image").setAttribute("content").build());
        shareHelper.queryAttributes(list, new JsTagProbe.BatchCallback() {
            @Override
            public void onResults(Map<String, String> map) {
                String image = map.get("image");
                String title = map.get("title");
                // When the page has no share image meta tag, the src of the first matching img
                // element is used.
                if (TextUtils.isEmpty(image)) {
                    image = map.get("image_default");
                }
                // A missing share title falls back to the page title, trying webView, then
                // ucWebView, then uc2WebView.
                if (TextUtils.isEmpty(title) && webView != null && webView.getWebView() != null) {
                    title = webView.getWebView().getTitle();
                }
                if (TextUtils.isEmpty(title) && ucWebView != null && ucWebView.getWebView() != null) {
                    title = ucWebView.getWebView().getTitle();
                }
                if (TextUtils.isEmpty(title) && uc2WebView != null && uc2WebView.getWebView() != null) {
                    title = uc2WebView.getWebView().getTitle();
                }
                String shareDescription = map.get("description");
                ShareHelper.share(activity, title, shareDescription, image, currentUrl());
            }
        });
    }

    private void removeShareItem(Menu menu) {
        menu.removeItem(R.id.share_menu_item);
    }

    /**
     * Reusing an existing item keeps repeated probe callbacks from adding a second share button.
     */
    private void addShareItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.share_menu_item);
        if (item == null) {
            item = menu.add(Menu.NONE, R.id.share_menu_item, Menu.NONE, R.string.share);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        SpannableString shareTitle = null;
        // The tint is applied by wrapping the title text in a color span; useDefaultTint wins over
        // tintColor, and with neither the title stays unstyled.
        if (useDefaultTint) {
            shareTitle = new SpannableString(item.getTitle().toString());
            shareTitle.setSpan(new ForegroundColorSpan(defaultTintColor), 0, shareTitle.length(), 0);

        } else if (tintColor != null) {
            shareTitle = new SpannableString(item.getTitle().toString());
            shareTitle.setSpan(new ForegroundColorSpan(tintColor), 0, shareTitle.length(), 0);
        }

        if (item != null && shareTitle != null) {
            item.setTitle(shareTitle);
        }
    }

    /**
     * Each tab's menu id is its list position, written back into the tab so handleMenuItem can
     * find it; for example the third tab gets id 2.
     */
    private void addMenuItems(Menu menu, List<TabInfo> menuItems) {
        for (int i = 0; i < menuItems.size(); i++) {
            TabInfo tab = menuItems.get(i);
            tab.setIndex(i);
            final MenuItem item = menu.add(Menu.NONE, i, Menu.NONE, tab.getLabel());
            if (StringUtils2.isNotEmpty(tab.getUrl())) {
                // The icon loads asynchronously as a 24dp square image; on failure the item simply
                // keeps no icon.
                EleImageLoader.load(ImageUrlBuilder.of(tab.getUrl()).setSquareDp(24)).setCallback(new ImageCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        if (useDefaultTint) {
                            // SRC_ATOP recolors the icon's opaque pixels with the tint and keeps
                            // its transparency.
                            drawable.setColorFilter(defaultTintColor, PorterDuff.Mode.SRC_ATOP);
                        } else if (tintColor != null) {
                            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                        }
                        SizedDrawableWrapper wrapper = new SizedDrawableWrapper(ScreenUtil2.dpToPxRounded(24.0F), drawable);
                        item.setIcon(wrapper);
                    }

                    @Override
                    public void onFailure() {
                    }
                }).start();
            }
            // Tabs marked visible go to the overflow menu (NEVER); the others show on the bar if
            // there is room.
            if (tab.isVisible()) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    /**
     * Only the support action bar panel is adjusted; returning true lets every panel be shown.
     */
    public boolean onPanelPrepared(int featureId, Menu menu) {
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR) {
            setIconsVisible(menu, true);
            // 改变 menu item 布局
            setItemLayout(R.layout.component_custom_popup_menu_item_layout);
        }
        return true;
    }

    /**
     * setOptionalIconsVisible is not public on MenuBuilder, so it is reached by reflection; any
     * failure is printed and icons stay hidden in the overflow.
     */
    private static void setIconsVisible(Menu menu, boolean flag) {
        try {
            Method m = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            PrivacyApi.invoke(m, menu, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ITEM_LAYOUT is static (set with a null target), so this changes the item layout for every
     * MenuAdapter in the process; failures are printed and the default layout stays.
     */
    private static void setItemLayout(@LayoutRes int itemLayout) {
        try {
            Field field = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            field.setAccessible(true);
            field.set(null, itemLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUseDefaultTint(int color) {
        // Only an exact match with 0xff191919 turns the default tint on; any other color turns it
        // off.
        useDefaultTint = color == defaultTintColor;
    }

    public void setTintColor(int color) {
        // A zero alpha byte becomes opaque white: 0x00ff0000 >> 24 is 0, so white is stored, while
        // 0x80ff0000 shifts to a negative nonzero value and is kept as given.
        tintColor = (color >> 24) == 0 ? 0xffffffff : color;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }
}
