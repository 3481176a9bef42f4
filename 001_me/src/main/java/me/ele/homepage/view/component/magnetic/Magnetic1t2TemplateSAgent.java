/*
 * Drives the home page promotion theme from this card's fields. setPage creates a
 * PromotionThemeHelper and wires it to the toolbar, container and background image found by tag.
 * Each card bind then runs refresh, which decides whether the fields may be applied, and
 * updateTheme turns them into a ThemeConfig for the helper. Until setPage runs, themeManager is
 * null and every theme call is skipped. Page-appear and scroll-idle messages make the helper run
 * any pending theme, and onCreate and onDestroy toggle those listeners and Lottie playback
 * together.
 */
package me.ele.homepage.view.component.magnetic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.atmosphere.AtmosphereCard;
import me.ele.homepage.view.component.base.CardController;
import me.ele.service.cart.controller.PageController;
import me.ele.shopping.biz.model.ThemeConfig;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeLottieContainer;
import me.ele.shopping.utils.theme.apptheme.PromotionThemeHelper;

public class Magnetic1t2TemplateSAgent extends CardController implements MessageListener {

    private static final String logTag = "Magnetic1t2TemplateSAgent";
    private PromotionThemeHelper themeManager;
    /**
     * Resolved lazily from HomePageUtils' instance cache and may stay null, in which case refresh
     * applies the theme without any cache check.
     */
    private PageController dataSource;

    private void ensureDataSource() {
        if (dataSource == null) {
            dataSource = HomePageUtils.getCachedInstance(PageController.class);
        }
    }

    /**
     * The theme is skipped only when the page type is 0 (logged as "cache") and AtmosphereCard
     * rejects the card fields; a missing PageController or any other type always reaches
     * updateTheme.
     */
    public void refresh() {
        ensureDataSource();
        if (AltriaXLaunchTime.isOpen() && dataSource != null) {
            AltriaXLaunchTime.v("Magnetic1t2TemplateSAgent#refresh data type:" + (dataSource.getPageType() == 1 ? "online" : "cache"));
        }
        if (dataSource == null) {
            updateTheme();
        } else if (dataSource.getPageType() == 0) {
            boolean cacheAvailable = AtmosphereCard.isAvailable(cardModel.getFields());
            AppLogger.logInfo("HomePage", logTag, "cacheAvailable: %s", cacheAvailable);
            if (cacheAvailable) {
                updateTheme();
            }
        } else {
            updateTheme();
        }
    }

    /**
     * There are three outcomes: a non-empty skin URL goes straight to applyTheme with no reset; no
     * skin but a header image gives resetTheme(false) and returns; neither gives resetTheme(true)
     * and then applyTheme with the config, which may be null.
     */
    private void updateTheme() {
        ThemeConfig themeConfig = null;
        JSONObject themeObj = getCardFields();
        if (themeObj != null) {
            try {
                // A parse failure is only logged and leaves themeConfig null, so that case takes
                // the no-skin path below.
                themeConfig = JSON.toJavaObject(themeObj, ThemeConfig.class);
            } catch (Throwable th) {
                Log.e(logTag, th);
            }
        }
        // A header image counts only when this entry exists and its "headImg" string is non-empty.
        JSONObject information = getFieldsOf("home_navigation_atmosphere");
        boolean hasHeaderImg = false;
        if (CollectionUtils.isNotEmpty(information)) {
            String headImg = information.getString("headImg");
            if (!TextUtils.isEmpty(headImg)) {
                hasHeaderImg = true;
            }
        }
        //有皮肤时应用主题
        boolean hasSkin = (themeConfig != null && !TextUtils.isEmpty(themeConfig.getThemeSkinUrl()));
        //没有皮肤但有头图时，重置后直接返回
        if (!hasSkin) {
            if (hasHeaderImg) {
                if (themeManager != null) {
                    themeManager.resetTheme(false);
                }
                return;
            } else {
                if (themeManager != null) {
                    themeManager.resetTheme(true);
                }
            }
        }
        if (themeManager != null) {
            // The second argument is false when no HomePageFragment is found for the page.
            themeManager.applyTheme(themeConfig, isFragmentSelected());
        }
    }

    /**
     * 判断当前Fragment是否为展示状态
     */
    private boolean isFragmentSelected() {
        HomePageFragment fragment = HomePageMagexUtils.getFragment(page);
        return fragment != null && fragment.isSelected();
    }

    /**
     * Each view is cast by tag, so a missing view or an unexpected type throws here; the exception
     * is logged and the helper is left without views for this page.
     */
    private void initToolbar() {
        try {
            HomeFragmentToolbar toolbar = (HomeFragmentToolbar) findView("tag_toolbar");
            ViewGroup viewContainer = (ViewGroup) findView("view_container");
            ImageView imageView = (ImageView) findView("image_theme_bg");
            HomeLottieContainer sthemeLottieContainer = (HomeLottieContainer) findView("container_home_stheme_lottie");
            // The height is computed on demand, so it uses the card view's bottom at the time the
            // container asks, not at setup.
            sthemeLottieContainer.setOnGetHeightCalback(new HomeLottieContainer.OnGetHeightCallback() {
                @Override
                public int getHeight() {
                    return getToolbarOffset(viewContainer);
                }
            });
            toolbar.setSthemeLottieContainer(sthemeLottieContainer);
            themeManager.setViews(page, toolbar, viewContainer, imageView);
        } catch (Exception e) {
            Log.e(logTag, e);
        }
    }

    /**
     * This must list the same names as unregisterPageEvents, because onCreate and onDestroy call
     * them as a pair.
     */
    private void registerPageEvents() {
        addEventListener("on-page-appear", this);
        addEventListener("on-page-disappear", this);
        addEventListener("on-page-scroll-end", this);
        addEventListener("event_scroll_state_idle", this);
        addEventListener("event_scroll_state_idle_v2", this);
    }

    private void unregisterPageEvents() {
        removeEventListener("on-page-appear", this);
        removeEventListener("on-page-disappear", this);
        removeEventListener("on-page-scroll-end", this);
        removeEventListener("event_scroll_state_idle", this);
        removeEventListener("event_scroll_state_idle_v2", this);
    }

    /**
     * Offset = normal toolbar height + card bottom − 4dp. For example, with a 150px toolbar, a
     * 300px bottom and 4dp = 12px at density 3, the result is 438. Without a card view only the
     * toolbar height minus 4dp is returned.
     */
    private int getToolbarOffset(ViewGroup viewContainer) {
        View view = getCardView();
        int toolbarHeight = HomeFragmentToolbar.getToolBarNormalHeight();
        if (view != null) {
            toolbarHeight += view.getBottom();
        }
        return toolbarHeight - ScreenUtil.dpToPx(4.0f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerPageEvents();
        if (themeManager != null) {
            themeManager.setLottieEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPageEvents();
        if (themeManager != null) {
            themeManager.setLottieEnabled(false);
        }
    }

    @Override
    public void onBindCard(CardModel cardModel) {
        super.onBindCard(cardModel);
        refresh();
    }

    @Override
    public void setPage(PageContext2 page) {
        super.setPage(page);
        // This assumes the card context is an Activity, otherwise the cast throws. Each call
        // replaces the previous helper, so initToolbar must follow to attach views to the new one.
        themeManager = new PromotionThemeHelper((Activity) getContext());
        ensureDataSource();
        initToolbar();
    }

    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        // Messages rejected by the inherited messageFilter are dropped before any name check.
        if (messageFilter.isFiltered(message)) {
            return;
        }

        String name = message.getName();
        if ("on-page-appear".equals(name)
                || "on-page-scroll-end".equals(name)
                || "event_scroll_state_idle".equals(name)
                || "event_scroll_state_idle_v2".equals(name)) {
            if (themeManager != null) {
                // Only these four names reach the helper; on-page-disappear is registered but
                // takes no action here.
                themeManager.runPendingTheme();
            }
        }
    }
}
