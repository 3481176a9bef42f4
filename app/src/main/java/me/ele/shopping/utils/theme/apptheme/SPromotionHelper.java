/*
 * Applies a promotion theme, given as a HomeTheme model, to the home toolbar and a full-width
 * background image view. The constructor takes only the activity, so bindViews must supply the
 * page context and views before any bind. A bind either applies at once or stores one pending task
 * for runDeferredBind. Applying clears any old Lottie background, then posts work that downloads
 * the skin image. If a specific magnetic card is attached, the image is painted behind it through
 * a fresh BackgroundInjectorV99, the theme color is set and an optional Lottie layer is started;
 * otherwise the theme is re-deferred. Reset and clear methods empty the background, and keepLottie
 * answers the Lottie loader's cancellation query.
 */
package me.ele.shopping.utils.theme.apptheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StatusBarUtils;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.shopping.biz.model.HomeTheme;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeLottieView;
import me.ele.shopping.ui.home.toolbar.ToolbarAvailability;
import me.ele.shopping.utils.theme.BackgroundInjectorV99;

public class SPromotionHelper {
    /**
     * When a replacement implementation is registered for a method's id, each method forwards its
     * arguments to it and skips its own body; the same guard opens every method and callback
     * below.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "SPromotionHelperV99";

    protected Activity activity;
    private PageContext2 lmagexContext;
    private HomeFragmentToolbar toolbar;
    private ViewGroup container;
    private ImageView backgroundView;
    /**
     * Holds at most one deferred theme; deferBind overwrites it, including the retry queued when
     * the card is not yet attached.
     */
    private Runnable pendingRunnable;
    private ToolbarAvailability visibilityChecker;

    /**
     * Read freshly on every cancellation query, so setKeepLottie also affects Lottie loads already
     * in progress; it starts as true.
     */
    private boolean keepLottie = true;

    public SPromotionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before bind, resetTheme or clearBackground have views to act on; the fields can be
     * rebound later with new views.
     */
    public void bindViews(PageContext2 context, HomeFragmentToolbar toolbar, ViewGroup container, ImageView backgroundView, ToolbarAvailability visibilityChecker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51596")) {
            change.ipc$dispatch("51596", new Object[]{this, context, toolbar, container, backgroundView, visibilityChecker});
            return;
        }
        this.lmagexContext = context;
        this.toolbar = toolbar;
        this.container = container;
        this.backgroundView = backgroundView;
        this.visibilityChecker = visibilityChecker;
    }

    /**
     * Lets the availability check be swapped without rebinding views; null disables the check.
     */
    public void setVisibilityChecker(ToolbarAvailability toolbarAvailability) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51634")) {
            change.ipc$dispatch("51634", new Object[]{this, toolbarAvailability});
            return;
        }
        this.visibilityChecker = toolbarAvailability;
    }

    public void bind(final HomeTheme theme, boolean immediate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51581")) {
            change.ipc$dispatch("51581", new Object[]{this, theme, immediate});
            return;
        }
        if (immediate) {
            applyTheme(theme);
        } else {
            deferBind(theme);
        }
    }

    private void deferBind(final HomeTheme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51566")) {
            change.ipc$dispatch("51566", new Object[]{this, theme});
            return;
        }
        // Captures the theme object, so later changes to that HomeTheme are seen when the task
        // runs.
        pendingRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51411")) {
                    change.ipc$dispatch("51411", new Object[]{this});
                    return;
                }
                applyTheme(theme);
            }
        };
    }

    public void runDeferredBind() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51575")) {
            change.ipc$dispatch("51575", new Object[]{this});
            return;
        }
        // The task runs before the field is cleared; a retry that deferBind stores later, from the
        // async image callback, stays pending for the next call.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    private void applyTheme(final HomeTheme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51545")) {
            change.ipc$dispatch("51545", new Object[]{this, theme});
            return;
        }


        // The height change is done synchronously, and its exceptions are printed and swallowed so
        // the theme still proceeds.
        if (theme != null) {
            try {
                toolbar.changeHeight(container, false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (toolbar == null) {
            return;
        }
        // The old Lottie layer is cleared immediately, before the posted task, so it never shows
        // under a new or failed theme.
        toolbar.clearSThemeLottieBg();
        toolbar.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51466")) {
                    change.ipc$dispatch("51466", new Object[]{this});
                    return;
                }
                // Availability is judged when the posted task runs; if the page is not available,
                // this theme is dropped and nothing is re-deferred.
                if (visibilityChecker != null && !visibilityChecker.isAvailable()) {
                    Log.d(TAG, "bindTheme, homepage not visibile");
                    return;
                }

                if (theme != null) {
                    int width = ScreenUtil.getScreenWidth();
                    String url = theme.getThemeSkinUrl();
                    // GIF skins are requested through their PNG URL, so a static bitmap is always
                    // loaded.
                    if (HomePageUtils.isGifUrl(url)) {
                        url = HomePageUtils.toPngUrl(url);
                    }
                    // The height is width divided by the banner ratio, truncated to int; for
                    // example, 1080 / 2.0 gives 540 px.
                    EleImageLoader.load(ImageUrlBuilder.of(url).setWidth(width)
                            .setHeight((int) (width / theme.getBannerRatio())).setScene("ELEME_HOME_SCENE_PAGE").setSharpness(3))
                            .listener(new ImageLoadListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "51492")) {
                                        change.ipc$dispatch("51492", new Object[]{this, drawable});
                                        return;
                                    }
                                    // The background is painted only while the magnetic card is
                                    // attached. Otherwise the theme goes back to pending and needs
                                    // another runDeferredBind after the card appears.
                                    if (HomePageMagexHelper.isCardAttached(lmagexContext, "magnetic_1t2_template_cdp")) {
                                        Log.e(TAG, "isViewAttach=true");
                                        applyThemeWithBitmap(theme, drawable.getBitmap());
                                        loadLottieBackground(theme);
                                    } else {
                                        Log.e(TAG, "isViewAttach=false, delayBindTheme" + theme.getThemeSkinUrl());
                                        deferBind(theme);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e2) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "51485")) {
                                        change.ipc$dispatch("51485", new Object[]{this, e2});
                                        return;
                                    }
                                    Log.e(TAG, "download background image fail, image=" + theme.getThemeSkinUrl(), e2);
                                    // On failure, Lottie is cleared again and the default theme is
                                    // applied, so no half-loaded skin stays.
                                    toolbar.clearSThemeLottieBg();
                                    applyThemeWithBitmap(null, null);
                                }
                            }).start();
                } else {
                    toolbar.clearSThemeLottieBg();
                    applyThemeWithBitmap(null, null);
                }
            }
        });
    }

    /**
     * With applyDefault false, only the Lottie layer and background bitmap are cleared, leaving
     * toolbar colors and height as they are.
     */
    public void resetTheme(final boolean applyDefault) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51551")) {
            change.ipc$dispatch("51551", new Object[]{this, applyDefault});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51388")) {
                    change.ipc$dispatch("51388", new Object[]{this});
                    return;
                }
                toolbar.clearSThemeLottieBg();
                // backgroundView is used without a null check, so bindViews must have supplied
                // one.
                backgroundView.setImageBitmap(null);
                if (applyDefault) {
                    applyDefaultTheme();
                    toolbar.changeHeight(container, false);
                }
            }
        });
    }

    private void loadLottieBackground(final HomeTheme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51604")) {
            change.ipc$dispatch("51604", new Object[]{this, theme});
            return;
        }
        // Both a non-empty lottieFile and the global Lottie-background switch are needed; the
        // static background stays in either case.
        if (!TextUtils.isEmpty(theme.lottieFile) && HomeConfigManager.getInstance().isHomeLottieBgEnabled()) {
            toolbar.loadSThemeLottie(theme.lottieFile, new HomeLottieView.LoadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int width, int height) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51440")) {
                        change.ipc$dispatch("51440", new Object[]{this, width, height});
                        return;
                    }

                    // Unless the toolbar is in its normal style, its own background is hidden once
                    // the animation loads, and the theme color is re-applied over it.
                    if (!toolbar.isSThemeNormalStyle()) {
                        toolbar.setBackgroundVisible(false);
                    }

                    applyThemeColor(theme);
                }

                @Override
                public void onReady() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51448")) {
                        change.ipc$dispatch("51448", new Object[]{this});
                        return;
                    }
                    // Syncs the new Lottie layer with the toolbar's current alpha.
                    toolbar.updateNowAlpha();
                }

                @Override
                public boolean isCancelled() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51427")) {
                        return (Boolean) change.ipc$dispatch("51427", new Object[]{this});
                    }
                    // The loader is told the request is cancelled whenever keepLottie is true.
                    return keepLottie;
                }

                @Override
                public void onFailure(String error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51433")) {
                        change.ipc$dispatch("51433", new Object[]{this, error});
                    }
                }
            });
        }
    }

    /**
     * 清除首页背景
     */
    public void clearBackground() {
        // Runs synchronously rather than posted, and skips any view that bindViews has not
        // supplied yet.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51560")) {
            change.ipc$dispatch("51560", new Object[]{this});
            return;
        }
        if (toolbar != null) {
            toolbar.clearSThemeLottieBg();
        }
        if (backgroundView != null) {
            backgroundView.setImageBitmap(null);
        }
    }

    private void applyThemeWithBitmap(@Nullable HomeTheme theme, @Nullable Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51519")) {
            change.ipc$dispatch("51519", new Object[]{this, theme, bitmap});
            return;
        }
        if (theme == null) {
            applyDefaultTheme();
        } else {
            // The card view is looked up again on each bind, so the container follows the card
            // instance that is currently attached.
            View magneticCardView = HomePageMagexHelper.getCardView3(HomePageMagexHelper.getCardModel(lmagexContext, "magnetic_1t2_template_cdp"));
            // A new injector is built per bind, so no background state carries over from one theme
            // to the next.
            new BackgroundInjectorV99()
                    .setLayoutHelper(lmagexContext)
                    .setImageView(backgroundView)
                    .setAnchorView(toolbar)
                    .setContainer(magneticCardView)
                    .addPageTag("magnetic_combine_theme.mist")
                    .bindThemeBackground(activity, bitmap, ScreenUtil.getScreenWidth(), theme);
            applyThemeColor(theme);
        }
    }

    private void applyDefaultTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51615")) {
            change.ipc$dispatch("51615", new Object[]{this});
            return;
        }
        // The default theme empties the background image and makes the status bar transparent.
        backgroundView.setImageBitmap(null);
        toolbar.setDefaultThemeNew();
        StatusBarUtils.setStatusBarTransparent(activity.getWindow(), true);
    }

    private void applyThemeColor(HomeTheme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51627")) {
            change.ipc$dispatch("51627", new Object[]{this, theme});
            return;
        }
        // No color gives 0, and an unparseable color falls back to Color.TRANSPARENT, which is
        // also 0.
        int themeColor = 0;
        if (theme != null && theme.getThemeColor() != null) {
            themeColor = ColorUtils.parseColorOrDefault(theme.getThemeColor(), Color.TRANSPARENT);
        }
        // The new-theme switch is read on every call, so toggling it affects the next color
        // application.
        if (HomeConfigManager.getInstance().isNewThemeEnabled()) {
            toolbar.setSThemeNew(themeColor);
        } else {
            toolbar.setSTheme(themeColor);
        }
    }

    public void setKeepLottie(boolean keepLottie) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51619")) {
            change.ipc$dispatch("51619", new Object[]{this, keepLottie});
            return;
        }
        this.keepLottie = keepLottie;
    }
}
