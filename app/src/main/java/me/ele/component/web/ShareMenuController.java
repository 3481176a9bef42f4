/*
 * Builds the web page's action bar menu: a share button plus extra items described by a list of
 * WebResourceInfo entries, and routes their clicks back to whichever of three web view types was
 * attached. The activity and one web view setter must be set first, since the setters create the
 * script runner used to query page metadata and the list setters call invalidateOptionsMenu on the
 * activity. The host is expected to call populateMenu when the menu is rebuilt, onItemSelected for
 * clicks and onPanelPrepared before the overflow panel is shown. Tint settings are read each time
 * items are built, so they only show on the next rebuild.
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
import me.ele.base.image.ImageCallback;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.WebScriptRunner.ElementListener;
import me.ele.component.web.WebScriptRunner.MapListener;
import me.ele.component.web.WebScriptRunner.ScriptQuery;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.component.webcontainer.view2.AppUC2WebView;
import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class ShareMenuController {
    private static final int SHARE_TINT_COLOR = 0xFF191919;

    protected AppCompatActivity activity;
    /**
     * Replaced by each web view setter, so the runner always targets the most recently attached
     * view.
     */
    private WebScriptRunner webPresenter;
    private AppWebView appWebView;

    private AppUCWebView ucWebView;

    private AppUC2WebView uc2WebView;

    /**
     * True only when setTinted received exactly SHARE_TINT_COLOR; takes precedence over
     * customTint.
     */
    private boolean tinted;
    private Integer customTint;
    private List<WebResourceInfo> shareItems;
    /**
     * Starts false, so the share button is attempted until clearShareItems hides it.
     */
    private boolean listHidden;

    public void setUcWebView(AppUCWebView ucWebView) {
        this.ucWebView = ucWebView;
        webPresenter = new WebScriptRunner(ucWebView.getWebView());
    }

    public void setUc2WebView(AppUC2WebView uc2WebView) {
        this.uc2WebView = uc2WebView;
        webPresenter = new WebScriptRunner(uc2WebView.getWebView());
    }

    public void setWebView(AppWebView appWebView) {
        this.appWebView = appWebView;
        webPresenter = new WebScriptRunner(appWebView.getWebView());
    }

    /**
     * Hides both the share button and the extra items; the activity must already be set or
     * invalidateOptionsMenu fails.
     */
    public void clearShareItems() {
        shareItems = null;
        listHidden = true;
        activity.invalidateOptionsMenu();
    }

    public void setShareItems(List<WebResourceInfo> shareItems) {
        this.shareItems = shareItems;
        listHidden = false;
        activity.invalidateOptionsMenu();
    }

    /**
     * Menu.NONE is group 0 and every item here is added with it, so removeGroup(0) drops both the
     * share button and the old resource items before rebuilding.
     */
    public void populateMenu(Menu menu) {
        menu.removeGroup(0); //clear previous menu items

        if (!listHidden) {
            addShareOption(menu);
        }

        if (CollectionUtils2.isNotEmpty(shareItems)) {
            addMenuItems(menu, shareItems);
        }
    }

    /**
     * True when any attached web view is non-null and not destroyed, checking appWebView first and
     * the two other types only if it is unusable.
     */
    private boolean hasLiveWebView() {
        if (appWebView == null || appWebView.isDestroied()) {
            if (ucWebView != null && !ucWebView.isDestroied()) {
                return true;
            }
            else if (uc2WebView != null && !uc2WebView.isDestroied()) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the first web view with a non-null inner view in the order app, UC, UC2, and falls back
     * to an empty string so callers never get null from here.
     */
    private String getCurrentUrl() {
        if (appWebView != null && appWebView.getWebView() != null) {
            return appWebView.getWebView().getUrl();
        } else if (ucWebView != null && ucWebView.getWebView() != null) {
            return ucWebView.getWebView().getUrl();
        } else if (uc2WebView != null && uc2WebView.getWebView() != null) {
            return uc2WebView.getWebView().getUrl();
        }
        else {
            return "";
        }
    }

    private void addShareOption(final Menu menu) {
        if (webPresenter == null || !hasLiveWebView()) {
            return;
        }

        // App URLs always get the button; other pages need the eleme-share meta tag, and the
        // listener adds or removes the item so a stale button from a previous page is taken away.
        if (UrlMatcher.isAppUrl(getCurrentUrl())) {
            addShareItem(menu);
        } else {
            // only show the share button when eleme-share metadata is present
            webPresenter.checkElement("meta[name='eleme-share']", new ElementListener() {
                @Override
                public void onFound() {
                    addShareItem(menu);
                }

                @Override
                public void onMissing() {
                    removeShareItem(menu);
                }
            });
        }
    }

    /**
     * The share id is checked first; other ids are matched against the codes that addMenuItems set
     * to each entry's list index.
     */
    public boolean onItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_menu_item) {
            collectShareMetadata();
            return true;
        }

        if (shareItems == null) {
            return false;
        }

        for (WebResourceInfo webResourceInfo : shareItems) {
            if (webResourceInfo.getCode() == item.getItemId()) {
                // Only appWebView is skipped when destroyed; the UC views receive the event
                // whenever they are non-null, and every attached view gets the same message.
                if (appWebView != null && !appWebView.isDestroied()) {
                    appWebView.sendEvent(webResourceInfo.getMessage());
                }
                if (ucWebView != null) {
                    ucWebView.sendEvent(webResourceInfo.getMessage());
                }
                if (uc2WebView != null) {
                    uc2WebView.sendEvent(webResourceInfo.getMessage());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Requires a web view setter to have run, since webPresenter is otherwise null.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return webPresenter.handleConsoleMessage(consoleMessage);
    }

    private void collectShareMetadata() {
        final List<ScriptQuery> queryList = new ArrayList<>();
        queryList.add(new ScriptQuery.QueryBuilder("meta[name='eleme-share:title']")
                .withKey("title")
                .withAttribute("content")
                .build());
        queryList.add(new ScriptQuery.QueryBuilder("meta[name='eleme-share:description']")
                .withKey("description")
                .withAttribute("content")
                .build());
        queryList.add(new ScriptQuery.QueryBuilder("img[src]")
                .withKey("image_default")
                .withAttribute("src")
                .build());
        queryList.add(new ScriptQuery.QueryBuilder("meta[name='eleme-share:image']")
                .withKey("image")
                .withAttribute("content")
                .build());

        // The result map is keyed by the withKey names above, so lookups below must use the same
        // strings.
        webPresenter.extractAll(queryList, new MapListener() {
            @Override
            public void onResults(Map<String, String> data) {
                // An explicit eleme-share:image wins; otherwise the first img src in the document
                // is used, e.g. a page with no share image but a logo img shares the logo.
                String imgUrl = data.get("image");
                String title = data.get("title");
                if (TextUtils.isEmpty(imgUrl)) {
                    //if target image is not specified, we try to use the first image in document
                    imgUrl = data.get("image_default");
                }

                // Each web view's page title is tried in turn only while the title is still empty,
                // so the first non-empty one wins.
                if (TextUtils.isEmpty(title) && appWebView != null && appWebView.getWebView() != null) {
                    //if title is not specified try to reuse the document.title
                    title = appWebView.getWebView().getTitle();
                }

                if (TextUtils.isEmpty(title) && ucWebView != null && ucWebView.getWebView() != null) {
                    //if title is not specified try to reuse the document.title
                    title = ucWebView.getWebView().getTitle();
                }

                if (TextUtils.isEmpty(title) && uc2WebView != null && uc2WebView.getWebView() != null) {
                    title = uc2WebView.getWebView().getTitle();
                }

                String desc = data.get("description");
                ShareLauncher.share(activity, title, desc, imgUrl, getCurrentUrl());
            }
        });
    }

    private void removeShareItem(Menu menu) {
        menu.removeItem(R.id.share_menu_item);
    }

    private void addShareItem(Menu menu) {
        // Reuses an existing item so repeated onFound callbacks do not add duplicate share
        // buttons.
        MenuItem item = menu.findItem(R.id.share_menu_item);
        if (item == null) {
            item = menu.add(Menu.NONE, R.id.share_menu_item, Menu.NONE, R.string.share);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        SpannableString span = null;
        // The title is rebuilt as a colored span; with neither tint set it keeps the default menu
        // text color.
        if (tinted) {
            span = new SpannableString(item.getTitle().toString());
            span.setSpan(new ForegroundColorSpan(SHARE_TINT_COLOR), 0, span.length(), 0);
        } else if (customTint != null) {
            span = new SpannableString(item.getTitle().toString());
            span.setSpan(new ForegroundColorSpan(customTint), 0, span.length(), 0);
        }
        if (item != null && span != null) {
            item.setTitle(span);
        }
    }

    private void addMenuItems(Menu menu, List<WebResourceInfo> shareItems) {
        for (int i = 0; i < shareItems.size(); i++) {
            final WebResourceInfo webResourceInfo = shareItems.get(i);
            // The item id and the entry's code are both the list index, e.g. the third entry gets
            // id 2, which is how onItemSelected finds it again.
            webResourceInfo.setCode(i);
            final MenuItem menuItem = menu.add(Menu.NONE, i, Menu.NONE, webResourceInfo.getName());
            if (StringUtils2.isNotEmpty(webResourceInfo.getUrl())) {

                // Icons arrive asynchronously after the item is already in the menu; on failure
                // the item stays text-only.
                ImageCallback imageCallback = new ImageCallback() {

                    @Override
                    public void onSuccess(@Nullable final BitmapDrawable resource) {
                        if (resource != null) {
                            if (tinted) {
                                // SRC_ATOP keeps the icon's alpha shape but paints it with the
                                // tint color, matching the share title tint.
                                resource.setColorFilter(SHARE_TINT_COLOR, PorterDuff.Mode.SRC_ATOP);
                            } else if (customTint != null) {
                                resource.setColorFilter(customTint, PorterDuff.Mode.SRC_ATOP);
                            }
                            FixedSizeDrawable fixedSizeDrawable = new FixedSizeDrawable(ScreenUtils2.dp2pxRounded(24.0F), resource);
                            menuItem.setIcon(fixedSizeDrawable);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                };

                EleImageLoader.load(ImageUrlBuilder.create(webResourceInfo.getUrl())
                        .setSizeDp(24, 24)).into(imageCallback).start();
            }

            // Cached entries always go to the overflow menu; others go in the bar only if there is
            // room.
            if (webResourceInfo.isCached()) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

        }
    }

    //app compat menu hack
    public boolean onPanelPrepared(int featureId, Menu menu) {
        // Only the support action bar panel gets the icon and layout changes; the method always
        // returns true so the panel is shown.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR) {
            forceIconsVisible(menu, true);

            setItemLayout(R.layout.component_custom_popup_menu_item_layout);
        }

        return true;
    }

    /**
     * Reaches a non-public MenuBuilder method so overflow items show their icons; any reflection
     * failure is printed and ignored.
     */
    private static void forceIconsVisible(Menu menu, boolean forceVisible) {
        try {
            Method m = MenuBuilder.class.getDeclaredMethod(
                    "setOptionalIconsVisible", Boolean.TYPE);
            m.setAccessible(true);
            m.invoke(menu, forceVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a static field, so the custom item layout applies to every MenuAdapter in the
     * process, not only this menu.
     */
    private static void setItemLayout(@LayoutRes int layoutRes) {
        try {
            Field mItemLayoutField = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            mItemLayoutField.setAccessible(true);
            mItemLayoutField.set(null, layoutRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTinted(int color) {
        this.tinted = (color == SHARE_TINT_COLOR);
    }

    public void setCustomTint(int color) {
        // A top byte of zero means a fully transparent color and is replaced by -1, opaque white;
        // e.g. 0x00123456 becomes -1, while 0xFF191919 shifts to -1 (nonzero) and is kept.
        this.customTint = (color >> 24 == 0) ? -1 : color;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

}
