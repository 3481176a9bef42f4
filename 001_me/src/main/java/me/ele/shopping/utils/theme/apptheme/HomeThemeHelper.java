/*
 * Loads a header image named by the "headImg" key of a JSON object and applies it as the
 * background behind the home toolbar and container, or restores the default toolbar look when
 * there is no JSON or the download fails. bind decides when loading starts: at once, after the
 * container gains a child, or parked in pendingBind until runPendingBind is called. Loading is
 * posted to the toolbar, fetches a screen-wide image, and on success may park the work again if no
 * rendered cell exists yet. applyTheme then either clears the theme or binds the bitmap and
 * applies the search bar color.
 */
package me.ele.shopping.utils.theme.apptheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.agent.core.cell.VisualView;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.toolbar.view.HotWordBarView;
import me.ele.shopping.utils.theme.BackgroundInjector;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class HomeThemeHelper {

    private final Activity activity;
    private final HomeFragmentToolbar toolbar;
    private final ViewGroup container;
    private final ImageView backgroundImage;
    /**
     * Built once with the three views and reused for every bindTheme and clearTheme call.
     */
    private BackgroundInjector themeRenderer;
    /**
     * Holds at most one deferred load; each scheduleBind replaces it and runPendingBind clears it
     * after running it.
     */
    private Runnable pendingBind;

    public HomeThemeHelper(Activity activity, HomeFragmentToolbar toolbar, ViewGroup container, ImageView backgroundImage) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.container = container;
        this.backgroundImage = backgroundImage;
        themeRenderer = new BackgroundInjector()
                .setImageView(this.backgroundImage)
                .setTargetView(this.toolbar)
                .setContainer(this.container);
    }

    /**
     * The visual-view flag alone loads now; the filter-button flag waits for a child whatever the
     * other flag is; with neither flag the load is parked.
     */
    public void bind(final JSONObject json, boolean needCheckVisualView, boolean needCheckFilterButton) {
        if (needCheckVisualView && !needCheckFilterButton) {
            loadHeadImage(json);
        } else if (needCheckFilterButton) {
            // Wait until the container gets its first child before loading the theme.
            container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Posting lets the add finish before loading. The listener is cleared only
                    // inside the posted task, so each child added before that task runs posts its
                    // own load.
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            container.setOnHierarchyChangeListener(null);
                            loadHeadImage(json);
                        }
                    });
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        } else {
            scheduleBind(json);
        }
    }

    // Defers loading until runPendingBind() is called.
    private void scheduleBind(final JSONObject json) {
        pendingBind = new Runnable() {
            @Override
            public void run() {
                HomeThemeHelper.this.loadHeadImage(json);
            }
        };
    }


    public void runPendingBind() {
        if (pendingBind != null) {
            pendingBind.run();
            // Safe to clear right after run: loadHeadImage only posts work, so any rescheduling
            // from the image callback happens later and is not wiped here.
            pendingBind = null;
        }
    }

    private void loadHeadImage(final JSONObject json) {
        // Posting defers the work to the toolbar's UI queue, so the load always starts after the
        // current call returns.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    final int targetWidth = ScreenUtils2.getScreenWidth();

                    ImageLoader2.load(ImageUrlBuilder.create(json.getString("headImg"))
                            .setWidth(targetWidth)
                            .setHeight(targetWidth * 850 / 750))
                            .setListener(new ImageListenerAdapter() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    // With the flag on and no rendered cell yet, the bitmap is
                                    // discarded and the JSON is parked; runPendingBind later
                                    // downloads it again.
                                    if (HomeBizConfig.getInstance().isFixThemeBindDelayEnabled() && !hasVisibleChild()) {
                                        scheduleBind(json);
                                    } else {
                                        applyTheme(json, drawable.getBitmap());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    // A failed download takes the same path as missing JSON and
                                    // restores the default theme.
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
            // A child is skipped only when both its measured height and layout height are 0; one
            // measured 0 but with WRAP_CONTENT (-2) still counts.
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

    private void applyTheme(JSONObject json, Bitmap bitmap) {
        if (json == null) {
            // Clearing the injector first, then resetting the toolbar, also sets the first
            // hot-word bar back to its unthemed state.
            themeRenderer.clearTheme(activity);
            resetTheme();
        } else {
            // For the new S theme the old bitmap is removed and the toolbar's returned offset is
            // added to the container's current top padding before the new background is bound.
            if (toolbar.isSThemeNew()) {
                backgroundImage.setImageBitmap(null);
                int offset = toolbar.setDefaultThemeNew();
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + offset, container.getPaddingRight(), container.getPaddingBottom());
            }
            themeRenderer.bindTheme(activity, bitmap, ScreenUtils2.getScreenWidth());
            applySearchBarColor(json);
        }
    }

    private void resetTheme() {
        toolbar.setDefaultTheme();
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

    private void applySearchBarColor(JSONObject json) {
        // Stays 0 when the key is absent or the string cannot be parsed, and 0 is what reaches
        // setAtmosphereTheme.
        int searchBarColor = 0;
        if (json != null && json.getString("searchBarColor") != null) {
            String colorString = json.getString("searchBarColor");
            searchBarColor = ColorUtils2.parseColorOrDefault(colorString, 0);
        }
        toolbar.setAtmosphereTheme(searchBarColor);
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

}
