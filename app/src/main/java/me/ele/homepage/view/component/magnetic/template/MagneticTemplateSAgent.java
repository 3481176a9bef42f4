/*
 * Presenter for the two-column template card that drives a theme helper from the card's fields.
 * When the engine is bound, it creates the helper, looks up the page loader and hands the toolbar,
 * container, background image and lottie views to the helper. Each bound card model triggers
 * `refresh`, which uses the loader's mode and cache state to decide whether `renderTheme` runs.
 * `renderTheme` resets or binds the theme. Between `start` and `stop`, page-appear and scroll-idle
 * messages make the helper run its deferred bind.
 */
package me.ele.homepage.view.component.magnetic.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.AppLogger;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.card.atmosphere.CardCacheHelper;
import me.ele.homepage.view.component.themefloor.ThemeFloorPresenter;
import me.ele.service.cart.control.PageLoader;
import me.ele.shopping.biz.model.HomeTheme;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeLottieContainer;
import me.ele.shopping.ui.home.toolbar.ToolbarAvailability;
import me.ele.shopping.utils.theme.apptheme.SPromotionHelper;

/**
 * Description: 万能模版-双列模版Presenter
 */
public class MagneticTemplateSAgent extends ThemeFloorPresenter implements MessageListener {

    private static final String LOG_TAG = "Magnetic1t2TemplateSAgent";

    /**
     * Created in `bindEngine`, so it is null before that; every later use checks for null.
     */
    private SPromotionHelper themeController;
    /**
     * Page loader fetched lazily. It can stay null, in which case `refresh` renders
     * unconditionally.
     */
    private PageLoader dataService;

    /**
     * Looks up the loader only while the field is null, so a failed lookup is simply retried on
     * the next call.
     */
    private void initDataService() {
        if (null == dataService) {
            dataService = HomePageUtils.getCachedInstance(PageLoader.class);
        }
    }

    public void refresh() {
        initDataService();
        if (AltriaXLaunchTime.isOpen() && dataService != null) {
            AltriaXLaunchTime.v("Magnetic1t2TemplateSAgent#refresh data type:" + (dataService
                    .getMode() == 1 ? "online" : "cache"));
        }
        if (null == dataService) {
            renderTheme();
            return;
        }
        // Mode 0 is the one logged as "cache". In that mode the theme is rendered only if the
        // cached fields are still available; otherwise the current theme is left untouched. Any
        // other mode always renders.
        if (dataService.getMode() == 0) {
            boolean cacheAvailable = CardCacheHelper.isCacheAvailable(cardModel.getFields());
            AppLogger
                    .logInfoFormat("HomePage", LOG_TAG, "cacheAvailable: %s", cacheAvailable);
            if (cacheAvailable) {
                renderTheme();
            }
        } else {
            renderTheme();
        }
    }


    /**
     * Example: with no skin URL and a non-empty headImg, the theme is reset with `false` and
     * nothing is bound. With neither, the theme is reset with `true` and then `bind(null, …)`
     * runs. With a skin URL, `bind` runs directly.
     */
    private void renderTheme() {
        HomeTheme theme = null;
        JSONObject themeFloor = getCardFields();
        if (themeFloor != null) {
            // A parse failure is logged and handled the same as having no theme.
            try {
                theme = HomeTheme.parse(themeFloor);
            } catch (Throwable e) {
                Log.e(LOG_TAG, e);
            }
        }

        boolean themeAvailable = theme != null && !TextUtils.isEmpty(theme.getThemeSkinUrl());
        JSONObject headerAtmosphereData = getFieldsByTag("home_navigation_atmosphere");
        // The header atmosphere counts only if its map is non-empty and carries a non-empty
        // headImg.
        boolean headerAtmosphereAvailable = CollectionUtils2.isMapNotEmpty(headerAtmosphereData)
                && !TextUtils.isEmpty(headerAtmosphereData.getString("headImg"));

        if (!themeAvailable) {
            // without a theme, the header atmosphere replaces the default theme
            if (headerAtmosphereAvailable) {
                if (themeController != null) {
                    themeController.resetTheme(false);
                }
                return;
            }
            if (themeController != null) {
                themeController.resetTheme(true);
            }
        }
        if (themeController != null) {
            themeController.bind(theme, isFragmentSelected());
        }


    }

    /**
     * Returns false when no home page fragment can be resolved from the engine.
     */
    private boolean isFragmentSelected() {
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(this.pageEngine);
        return fragment != null && fragment.isSelected();
    }

    /**
     * 视图初始化
     */
    private void bindThemeViews() {
        // A missing tag or a view of an unexpected type throws here; the exception is logged and
        // the rest of the wiring is skipped.
        try {
            final HomeFragmentToolbar toolbar = (HomeFragmentToolbar)findViewByTag("tag_toolbar");
            final ViewGroup viewContainer = (ViewGroup)findViewByTag("view_container");
            ImageView backgroundImageView = (ImageView)findViewByTag("image_theme_bg");
            final HomeLottieContainer lottieContainer = (HomeLottieContainer)findViewByTag(
                    "container_home_stheme_lottie");
            // The height is recomputed on each callback, so it follows the current position of the
            // card view.
            lottieContainer.setOnGetHeightCalback(new HomeLottieContainer.HeightCallback() {
                @Override
                public int getHeight() {
                    return calcHeaderOffset(viewContainer);
                }
            });
            toolbar.setSthemeLottieContainer(lottieContainer);
            // The toolbar counts as available when no fragment is found or when the fragment's
            // swipe refresh is visible.
            themeController.bindViews(pageEngine, toolbar, viewContainer, backgroundImageView, new ToolbarAvailability() {
                @Override
                public boolean isAvailable() {
                    HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageEngine);
                    return fragment == null || fragment.isSwipeRefreshVisible();
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, e);
        }
    }

    /**
     * These five event names must stay identical to those in `unregisterPageEvents`.
     */
    private void registerPageEvents() {
        registerListener("on-page-appear", this);
        registerListener("on-page-disappear", this);
        registerListener("on-page-scroll-end", this);
        registerListener("event_scroll_state_idle", this);
        registerListener("event_scroll_state_idle_v2", this);
    }

    private void unregisterPageEvents() {
        unregisterListener("on-page-appear", this);
        unregisterListener("on-page-disappear", this);
        unregisterListener("on-page-scroll-end", this);
        unregisterListener("event_scroll_state_idle", this);
        unregisterListener("event_scroll_state_idle_v2", this);
    }

    private int calcHeaderOffset(ViewGroup viewContainer) {
        View cardView = getCardView4();
        int toolBarHeight = HomeFragmentToolbar.getToolBarNormalHeight();
        // Example: toolbar height H with the card bottom at B gives H + B, and the result is H + B
        // minus 4dp. Without a card view it is H minus 4dp.
        int offset = (cardView != null) ? (toolBarHeight + cardView.getBottom()) : toolBarHeight;
        return offset - ScreenUtil2.dpToPx(4.0F);
    }

    /**
     * Listening and lottie retention are turned on here and reversed in `stop`.
     */
    @Override
    public void start() {
        super.start();
        registerPageEvents();
        if (themeController != null) {
            themeController.setKeepLottie(true);
        }
    }

    @Override
    public void stop() {
        super.stop();
        unregisterPageEvents();
        if (themeController != null) {
            themeController.setKeepLottie(false);
        }
    }


    @Override
    public void bindCardModel(CardModel cardModel) {
        super.bindCardModel(cardModel);
        refresh();
    }

    @Override
    public void bindEngine(PageContext2 pageContext) {
        super.bindEngine(pageContext);
        // A new helper replaces any earlier one on every engine bind. It must exist before
        // `bindThemeViews` dereferences it.
        themeController = new SPromotionHelper((Activity)getContext());
        initDataService();
        bindThemeViews();
    }

    @Override
    public void onMessage(PageContext2 engine, Message2 message) {
        // Messages that the logger intercepts are dropped before any handling.
        if (logger.shouldInterceptPageAppear(message)) {
            return;
        }
        String type = message.getType();
        // `on-page-disappear` is registered but leads to no action in this method.
        if ("on-page-appear".equals(type) || "on-page-scroll-end".equals(type) || "event_scroll_state_idle".equals(
                type) || "event_scroll_state_idle_v2".equals(type)) {
            if (themeController != null) themeController.runDeferredBind();
        }
    }

}
