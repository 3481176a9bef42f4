/*
 * Applies a ThemeConfig's skin image as the background behind the home toolbar and container,
 * using a fresh BackgroundInjectorV99 tagged "magnetic_combine_theme.mist" for each bind, or
 * restores the default look when there is no config or the download fails. The views come from
 * setViews, which must run before bind or runPendingBind because every path dereferences toolbar
 * and container. bind starts loading at once, after a tagged target child is added, or parks it in
 * pendingBind until runPendingBind. After the download, the theme may be parked again if no
 * rendered cell exists yet; otherwise the bitmap is bound and the theme color drives the search
 * bar and the first hot-word bar.
 */
package me.ele.shopping.utils.theme.apptheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.android.agent.core.cell.VisualView;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.toolbar.view.HotWordBarView;
import me.ele.shopping.biz.model.ThemeConfig;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.utils.theme.BackgroundInjectorV99;

public class PromotionThemeHelper {
    /**
     * Log tag for the info and error messages written through HomeLog.
     */
    private static final String TAG = "SPromotionHelperV99";

    /**
     * Used for the window whose status bar is darkened on reset and as the context passed to
     * bindTheme.
     */
    protected Activity activity;
    private HomeFragmentToolbar toolbar;
    private ViewGroup container;
    private ImageView backgroundImage;
    /**
     * Holds at most one deferred load; each scheduleBind replaces it and runPendingBind clears it
     * after running it.
     */
    private Runnable pendingBind;

    public PromotionThemeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three views stay null until this is called, so it must come before any bind or
     * runPendingBind.
     */
    public void setViews(HomeFragmentToolbar toolbar, ViewGroup container, ImageView backgroundImage) {
        this.toolbar = toolbar;
        this.container = container;
        this.backgroundImage = backgroundImage;
    }

    /**
     * The visual-view flag alone loads now; the filter-button flag waits for a target child
     * whatever the other flag is; with neither flag the load is parked.
     */
    public void bind(final ThemeConfig config, boolean needCheckVisualView, boolean needCheckFilterButton) {
        if (needCheckVisualView && !needCheckFilterButton) {
            loadBackground(config);
        } else if (needCheckFilterButton) {
            // Wait until the tagged target view is added to the container before loading the theme.
            container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, final View child) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            // A throwaway injector set up like the one in applyTheme, used only to
                            // test whether the added child is the tagged target view.
                            if (new BackgroundInjectorV99()
                                    .setImageView(backgroundImage)
                                    .setHeaderView(toolbar)
                                    .setContainer(container)
                                    .addTag("magnetic_combine_theme.mist")
                                    .isTargetView(child)) {
                                HomeLog.logInfo(TAG, "receive render views completed", false);
                                loadBackground(config);
                                // The listener is removed only after a match, so children that
                                // fail the check leave it in place and later additions are still
                                // tested.
                                container.setOnHierarchyChangeListener(null);
                            }
                        }
                    });
                }

                public void onChildViewRemoved(View parent, View child) {

                }
            });
        } else {
            scheduleBind(config);
        }
    }

    // Defers loading until runPendingBind() is called.
    private void scheduleBind(final ThemeConfig config) {
        pendingBind = new Runnable() {
            @Override
            public void run() {
               loadBackground(config);
            }
        };
    }

    public void runPendingBind() {
        if (pendingBind != null) {
            pendingBind.run();
            // Clearing after run is safe: loadBackground only posts work, so a reschedule from the
            // image callback happens afterwards.
            pendingBind = null;
        }
    }

    private void loadBackground(final ThemeConfig config) {
        // Posting moves the load onto the toolbar's UI queue, after the current call returns.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (config != null) {
                    final int targetWidth = ScreenUtils2.getScreenWidth();
                    ImageLoader2.load(
                            ImageUrlBuilder.create(config.getThemeSkinUrl())
                            .setWidth(targetWidth)
                            .setHeight((int) (targetWidth / config.getOverlayAlpha())))
                            .setListener(new ImageListenerAdapter() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    // With the flag on and no rendered cell yet, the bitmap is
                                    // dropped, the skin URL is logged, and the config is parked
                                    // for runPendingBind to download again.
                                    if (HomeBizConfig.getInstance().isFixThemeBindDelayEnabled() && !hasVisibleChild()) {
                                        HomeLog.logError(TAG, "containerTopItemsAttached=false, delayBindTheme" + config.getThemeSkinUrl(), false);
                                        scheduleBind(config);
                                    } else {
                                        applyTheme(config, drawable.getBitmap());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    // A failed download is logged with its URL and then falls back
                                    // to the default theme, as a null config does.
                                    HomeLog.logError(TAG, "download background image fail, image="
                                            + config.getThemeSkinUrl(), false);
                                    applyTheme(null, null);
                                }
                            })
                            .start();
                } else {
                    applyTheme(null, null);
                }
            }
        });
    }

    // True when some sized VisualView in the container already holds a rendered cell.
    private boolean hasVisibleChild() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A child is skipped only when both its measured and layout heights are 0; a cell must
            // also exist inside a VisualView for this to return true.
            if (child != null && !(child.getHeight() == 0 && child.getLayoutParams().height == 0)) {

                if (child instanceof VisualView) {
                    View firstCell = ((VisualView) child).getChildAt(0);
                    if (firstCell != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void applyTheme(@Nullable ThemeConfig mTheme, @Nullable Bitmap bitmap) {
        if (mTheme == null) {
            resetTheme();
        } else {
            BackgroundInjectorV99 injector = new BackgroundInjectorV99()
                .setImageView(backgroundImage)
                .setHeaderView(toolbar)
                .setContainer(container)
                .addTag("magnetic_combine_theme.mist");

            // An atmosphere-styled toolbar is reset to its default look first, so the new
            // background and color start from a plain toolbar.
            if (toolbar.isAtmosphere()) {
                toolbar.setDefaultTheme();
            }
            // Unlike the home helper, the whole config is passed to the injector along with the
            // bitmap and screen width.
            injector.bindTheme(activity, bitmap, ScreenUtils2.getScreenWidth(), mTheme);
            applySearchBarColor(mTheme);
        }
    }

    private void resetTheme() {
        backgroundImage.setImageBitmap(null);
        // The new-theme flag chooses setDefaultThemeNew, whose returned offset is added to the
        // current top padding, instead of the plain default theme.
        if (HomeBizConfig.getInstance().isEnableNewTheme()) {
            int offset = toolbar.setDefaultThemeNew();
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + offset, container.getPaddingRight(), container.getPaddingBottom());
        } else {
            toolbar.setDefaultTheme();
        }
        // Passing true requests dark status bar content for the default look.
        StatusBarUtils2.setStatusBarDarkCompat(activity.getWindow(), true);

        // Only the first cell of the first container child is checked; a HotWordBarView there gets
        // status false.
        if (container.getChildCount() > 0) {
            View childView = container.getChildAt(0);
            if (childView instanceof VisualView) {
                VisualView visualView = (VisualView) childView;
                if (visualView.getChildCount() > 0) {
                    childView = visualView.getChildAt(0);
                    if (childView instanceof HotWordBarView) {
                        ((HotWordBarView) childView).updateStatus(false);
                    }
                }
            }
        }
    }


    private void applySearchBarColor(ThemeConfig mTheme) {
        // Stays 0 when the config has no theme color or the string cannot be parsed.
        int searchBarColor = 0;
        if (mTheme != null && mTheme.getThemeColor() != null) {
            String colorString = mTheme.getThemeColor();
            searchBarColor = ColorUtils2.parseColorOrDefault(colorString, 0);
        }
        // As in resetTheme, the new-theme flag picks the variant that returns a top-padding
        // offset, which is added to the container's current padding.
        if (HomeBizConfig.getInstance().isEnableNewTheme()) {
            int offset = toolbar.setSThemeNew(searchBarColor);
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + offset, container.getPaddingRight(), container.getPaddingBottom());
        } else {
            toolbar.setSTheme(searchBarColor);
        }
        // Status true marks the hot-word bar as themed, matching the false that resetTheme sets.
        if (container.getChildCount() > 0) {
            View childView = container.getChildAt(0);
            if (childView instanceof VisualView) {
                VisualView visualView = (VisualView) childView;
                if (visualView.getChildCount() > 0) {
                    childView = visualView.getChildAt(0);
                    if (childView instanceof HotWordBarView) {
                        ((HotWordBarView) childView).updateStatus(true);
                    }
                }
            }
        }
    }
}
