/*
 * Sets the home toolbar's atmosphere styling from card data. setPage fetches the page controller
 * and the toolbar, container and theme-image views, and builds the theme helper from them.
 * getChildCardCount then reads the card's fields and two named template fields to turn the toolbar
 * gradient on or off and to apply or restore a theme. onMessage replays held-back theme work when
 * the page appears or scrolling settles.
 */
package me.ele.homepage.view.component.atmosphere;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.base.CardController;
import me.ele.service.cart.controller.PageController;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.utils.theme.apptheme.HomeToolbarThemeHelper;

public class AtmosphereAgent extends CardController implements MessageListener {
    public static final String VIEW_CONTAINER_KEY = "view_container";
    public static final String THEME_BG_KEY = "image_theme_bg";
    private static final String LOG_TAG = "AtmosphereAgent";
    private PageController dataSource;
    private HomeToolbarThemeHelper themeController;
    private HomeFragmentToolbar toolbar;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each name registered here is removed in onDestroy with the same listener, so the two
        // lists must be kept in step.
        addEventListener("on-page-appear", this);
        addEventListener("on-page-disappear", this);
        addEventListener("event_scroll_state_idle", this);
        addEventListener("event_scroll_state_idle_v2", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventListener("on-page-appear", this);
        removeEventListener("on-page-disappear", this);
        removeEventListener("event_scroll_state_idle", this);
        removeEventListener("event_scroll_state_idle_v2", this);
        this.disableToolbarGradient();
    }

    @Override
    public void getChildCardCount(CardModel model) {
        super.getChildCardCount(model);
        if (AltriaXLaunchTime.isOpen()) {
            AltriaXLaunchTime.v("AtmosphereAgent#refresh data type:" + (this.dataSource.getPageType() == 1 ? "online" : "cache"));
        }

        // dataSource comes from setPage, which must run first. Page type 0, logged as cache, is
        // used only while AtmosphereCard.isAvailable accepts the fields; otherwise the method
        // returns before the toolbar is touched.
        if (this.dataSource.getPageType() == 0) {
            boolean cacheAvailable = AtmosphereCard.isAvailable(model.getFields());
            AppLogger.logInfo("HomePage", LOG_TAG, "cacheAvailable: %s", cacheAvailable);
            if (!cacheAvailable) {
                return;
            }
        }

        try {
            JSONObject _1t2_j = getCardFields();
            JSONObject _1t2_s = getFieldsOf("magnetic_1t2_template_s");
            JSONObject _1t2_cdp = getFieldsOf("magnetic_1t2_template_cdp");
            // The s template's fields win over the cdp template's when both exist.
            JSONObject themeJson = _1t2_s != null ? _1t2_s : _1t2_cdp;
            boolean header = CollectionUtils2.isNotEmpty(_1t2_j) && !TextUtils.isEmpty(_1t2_j.getString("headImg"));
            boolean background = CollectionUtils2.isNotEmpty(themeJson) && !TextUtils.isEmpty(themeJson.getString("themeSkinUrl"));
            // Each pass starts from a cleared toolbar background, whichever branch follows.
            if (toolbar != null) {
                toolbar.clearBackground();
            }
            // With a header image and a skin URL, the gradient goes off. With a header image
            // alone, the gradient goes on and the theme is applied. With neither, the default
            // theme is restored; then, if a template's fields exist, the gradient goes off, else
            // it goes on and the theme is applied. With only a skin URL, the gradient goes off.
            if (!header) { //无头图
                if (!background) {  //无背景肤
                    if (themeController != null) {
                        themeController.restoreDefaultTheme();
                    }
                }
                if (themeJson != null) { //不使用渐变
                    disableToolbarGradient();
                    return;
                }
            } else if (background) {
                disableToolbarGradient();
                return;
            }
            enableToolbarGradient();
            if (themeController != null) {
                // The helper receives the card's own fields, together with whether the home tab is
                // currently selected.
                themeController.applyTheme(_1t2_j, isTabSelected(), this);
            }
        } catch (Exception e) {
            // A failure is only logged; the toolbar keeps whatever state the earlier steps left,
            // including the cleared background.
            Log.e(LOG_TAG, e);
        }
    }

    private void enableToolbarGradient() {
        if (this.toolbar != null) {
            this.toolbar.enableGradient();
        }
    }

    private void disableToolbarGradient() {
        if (this.toolbar != null) {
            this.toolbar.disableGradient();
        }
    }

    /**
     * Reports false when no fragment is found for the page, when it is not selected, or when the
     * lookup throws.
     */
    private boolean isTabSelected() {
        try {
            HomePageFragment fragment = HomePageMagexUtils.getFragment(page);
            return fragment != null && fragment.isSelected();
        } catch (Exception e) {
            Log.e(LOG_TAG, e);
            return false;
        }
    }

    public JSONObject getUserTrackParams() {
        JSONObject userTrack = cardModel != null ? cardModel.getUserTrack() : null;
        return userTrack != null ? userTrack.getJSONObject("*") : null;
    }

    @Override
    public void setPage(PageContext2 page) {
        super.setPage(page);
        // Fetched outside the try, so the page controller is set even when a view lookup or cast
        // below fails.
        dataSource = HomePageUtils.getCachedInstance(PageController.class);
        try {
            Activity activity = (Activity) getContext();
            toolbar = (HomeFragmentToolbar) findView("tag_toolbar");
            ViewGroup viewContainer = (ViewGroup) findView(VIEW_CONTAINER_KEY);
            ImageView themeView = (ImageView) findView(THEME_BG_KEY);
            // If any lookup or cast above throws, the helper is not built here, and the null
            // checks elsewhere skip theme work.
            themeController = new HomeToolbarThemeHelper(activity, toolbar, viewContainer, themeView);
        } catch (Exception e) {
            Log.e(LOG_TAG, e);
        }
    }

    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        if (MessageFilter.shouldIgnore(message)) {
            return;
        }

        String messageName = message.getName();
        // Page appearance and both idle-scroll events replay a theme the helper held back;
        // on-page-disappear matches no case.
        switch (messageName) {
            case "on-page-appear":
            case "event_scroll_state_idle":
            case "event_scroll_state_idle_v2":
                if (themeController != null) {
                    themeController.runPendingTheme();
                }
                break;
        }
    }
}
