/*
 * Drives the fade and position effects of a toolbar as an app bar scrolls. Each offset and range
 * pair is turned by computeProgress into a progress value that sets the alpha of the header, the
 * address views and the background drawable, fades or tints registered views, and is passed to
 * registered GradientListeners. An instance is made through attach() and the Builder, which fill
 * the view fields. onOffsetChanged and updateOffset are the two entry points and run different
 * sets of updates. Listeners and fade views are held weakly and dropped from their lists during
 * applyGradient once they have been collected.
 */
package me.ele.shopping.ui.home.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;

public class ScrollManager implements ToolbarBehavior.OffsetListener {

    private static final String TAG = "ScrollManager";

    /**
     * Share of the scroll range, measured back from range, over which views fade in;
     * computeProgress turns it into the fadeStart threshold.
     */
    private static final float SCROLL_RATIO = 0.7f;

    /**
     * When null, computeProgress uses headerHeight instead of the behavior's min offset as the app
     * bar height.
     */
    private ToolbarBehavior toolbarBehavior;

    @Nullable
    private View headerView;
    private AddressView addressView;
    private AddressView secondAddressView;
    private SearchView searchView;
    private View stickyView;
    private View backgroundView;

    private int statusBarHeight;

    private Activity activity;
    private int headerHeight;

    /**
     * Weak references, so a listener that is only referenced here can be collected; cleared
     * entries are removed in applyGradient.
     */
    private List<WeakReference<GradientListener>> gradientListeners = new ArrayList<>();

    /**
     * Views to fade or tint on each applyGradient pass, held weakly through FadeEntry.
     */
    private List<FadeEntry> fadeViews = new ArrayList<>();

    /**
     * The MIN_VALUE sentinels make the first updateOffset call always run. onOffsetChanged never updates
     * them.
     */
    private int lastOffset = Integer.MIN_VALUE;
    private int lastRange = Integer.MIN_VALUE;

    private ScrollManager(Activity activity) {
        this.activity = activity;
    }

    public static Builder attach(Activity activity) {
        return new Builder(new ScrollManager(activity));
    }

    /**
     * Caches only a positive height. Below Lollipop the field stays 0, so every call returns 0 and
     * the cache never fills.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = ScreenUtil2.statusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * Only read by computeProgress when no toolbarBehavior is set.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * 更新内容类：需要处理的控件进行相对应的动画：偏移动画，渐隐渐现动画等
     */
    @Override
    public void onOffsetChanged(int offset, int range) {
        updateHeaderView(offset, range);
        // 更新顶部地址栏的透明度
        applyAlpha(addressView, offset, range);
        applyAlpha(secondAddressView, offset, range);
        updateBackground(offset, range);
        updateStickyView(offset, range);
        applyGradient(offset, range);
    }

    /**
     * Skips the update when offset and range are unchanged. Unlike onOffsetChanged, this fades only
     * addressView and leaves the sticky view in place.
     */
    public void updateOffset(int offset, int range) {
        if (offset == lastOffset && range == lastRange) {
            return;
        }
        this.lastOffset = offset;
        this.lastRange = range;
        updateHeaderView(offset, range);
        updateAddressView(offset, range);
        updateBackground(offset, range);
        applyGradient(offset, range);
    }

    /**
     * 判断是否有渐隐渐显-监听器
     *
     * @param listener 监听者
     * @return 结果
     */
    public boolean hasGradientListener(GradientListener listener) {
        // Compares by identity. Passing null matches any entry whose referent has already been
        // collected.
        for (WeakReference<GradientListener> i : gradientListeners) {
            if (i.get() == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * 增加一个渐隐渐现监听
     *
     * @param listener 监听者
     */
    public void addGradientListener(GradientListener listener) {
        // Duplicate adds of the same instance are ignored, so each listener is notified at most
        // once per pass.
        if (!hasGradientListener(listener)) {
            // weak ref to prevent leak
            gradientListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * 移除监听者
     *
     * @param listener 监听者
     */
    public void removeGradientListener(GradientListener listener) {
        // Removes every entry that refers to the listener. It uses the iterator because removing
        // from the list inside a for-each loop would throw ConcurrentModificationException.
        Iterator<WeakReference<GradientListener>> iterator = gradientListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * 判断View是否已加入渐隐渐现列表
     *
     * @param view view
     * @return boolean
     */
    public boolean hasFadeView(View view) {
        for (FadeEntry i : fadeViews) {
            if (i.viewRef.get() == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用来处理view的渐隐渐现效果
     *
     * @param view view
     */
    public void addFadeView(View view) {
        addFadeView(view, false);
    }

    /**
     * 用来处理view的渐隐渐现效果
     *
     * @param view view
     */
    public void addFadeView(View view, boolean hasColorFilter) {
        // The first registration of a view wins, so a later call with different filter settings
        // changes nothing.
        if (!hasFadeView(view)) {
            fadeViews.add(new FadeEntry(view, hasColorFilter, 0));
        }
    }

    /**
     * 用来处理view的渐隐渐现效果
     *
     * @param view view
     */
    public void addFadeView(View view, boolean hasColorFilter, int color) {
        if (!hasFadeView(view)) {
            fadeViews.add(new FadeEntry(view, hasColorFilter, color));
        }
    }

    /**
     * 删除掉一个渐隐渐现View
     *
     * @param view view
     */
    public void removeFadeView(View view) {
        Iterator<FadeEntry> iterator = fadeViews.iterator();
        while (iterator.hasNext()) {
            FadeEntry entry = iterator.next();
            if (entry.viewRef.get() == view) {
                iterator.remove();
            }
        }
    }

    /**
     * Clamps the progress to 0 to 1 before notifying, because computeProgress can return more than
     * 1 when offset exceeds range.
     */
    private void applyGradient(int offset, int range) {
        float progress = computeProgress(offset, range, range - offset);

        // progress should be in 0f - 1f
        progress = Math.max(0, Math.min(progress, 1f));

        Iterator<WeakReference<GradientListener>> iterator = gradientListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<GradientListener> reference = iterator.next();
            GradientListener listener = reference.get();
            if (listener == null) {
                iterator.remove();
                continue;
            }

            // Each listener call is wrapped so that an exception from one listener does not stop
            // the others or the fade pass below.
            try {
                listener.gradient(progress);
            } catch (Exception e) {

            }

        }

        // fade all views that we registered
        Iterator<FadeEntry> fadeIterator = fadeViews.iterator();
        while (fadeIterator.hasNext()) {
            FadeEntry entry = fadeIterator.next();
            View v = entry.viewRef.get();
            if (v == null) {
                fadeIterator.remove();
                continue;
            }
            // Color-filter entries keep the view's alpha and instead tint its background. The
            // filter alpha is the inverse of progress: progress 0.5 gives (int)(255 - 127.5) =
            // 127, and progress 1 leaves the tint fully transparent.
            if (entry.useColorFilter) {
                Drawable drawable = v.getBackground();
                if (drawable != null) {
                    int color = entry.color;
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    drawable.setColorFilter(Color.argb((int) (255 - progress * 255), r, g, b), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                v.setAlpha(progress);
            }

        }

    }

    private void updateStickyView(int offset, int range) {
        // A bottom of 0 is taken to mean the sticky view has not been laid out. In that case any
        // translation is cleared and nothing is positioned.
        boolean hasAnimation = stickyView.getBottom() != 0;
        if (!hasAnimation) {
            stickyView.setTranslationY(0);
            return;
        }

        if (searchView == null) {
            return;
        }
        // search position in window
        int searchTop = searchView.getMeasuredHeight();
        int actionBarHeight = ScreenUtil2.actionBarHeight(activity);
        // The Y at which the search view would sit vertically centered in the action bar, below
        // the status bar. For example, an action bar of 56 with a search height of 36 gives 10,
        // plus a status bar of 24 gives 34.
        int searchY = (actionBarHeight - searchTop) / 2 + getStatusBarHeight();

        // The larger of the two values wins, so the view never goes above -(searchTop - searchY).
        // With searchTop 200 and searchY 34 the floor is -166. With stickyTop 300, range 600 and
        // offset 100 the second term is -200, so the result is -166.
        int translationY = Math.max(-(searchView.getTop() - searchY),
                stickyView.getTop() - (range - offset));

        // setY sets the absolute position rather than the translation, even though the value is
        // named translationY.
        stickyView.setY(translationY);
    }

    private void updateBackground(int offset, int range) {
        if (backgroundView == null) {
            return;
        }
        int remainHeight = range - offset;

        Drawable drawable = backgroundView.getBackground();
        if (drawable != null) {
            // Scales by 256 so that a progress of 1 maps to 256, which is then clamped to 255. A
            // progress of 0.5 gives 128.
            int bgAlpha = (int) (computeProgress(offset, range, remainHeight) * 256);
            if (bgAlpha < 0) {
                bgAlpha = 0;
            } else if (bgAlpha >= 256) {
                bgAlpha = 255;
            }
            drawable.setAlpha(bgAlpha);
        }
    }

    private boolean isViewVisible(View v) {
        // A view whose top or bottom is 0 is treated as not laid out.
        return v.getTop() != 0 && v.getBottom() != 0;
    }

    private void updateAddressView(int offset, int range) {
        // Unlike applyAlpha, this has no null check, so addressView must have been set through the
        // Builder.
        if (!isViewVisible(addressView)) {
            addressView.setTranslationY(0);
            return;
        }
        float progress = computeProgress(offset, range, range - offset);
        addressView.setAlpha(progress);
    }

    /**
     * 更新顶部地址栏的透明度
     *
     * @param view   地址变化对象
     * @param offset 偏移量
     * @param range  范围
     */
    private void applyAlpha(View view, int offset, int range) {
        if (view == null) {
            return;
        }
        if (!isViewVisible(view)) {
            view.setTranslationY(0);
            return;
        }
        float progress = computeProgress(offset, range, range - offset);
        view.setAlpha(progress);
    }

    private void updateHeaderView(int offset, int range) {
        if (headerView == null) {
            return;
        }
        float progress = computeProgress(offset, range, range - offset);
        this.headerView.setAlpha(progress);
    }

    /**
     * The progress is 1 until offset passes fadeStart, then rises linearly. Every caller passes
     * range - offset as remainHeight, so top works out to offset. For example, with range 600 and
     * app bar 100: scrollRange is 500 and fadeStart is (int)(600 - 350) = 250. An offset of 200
     * returns 1, an offset of 425 returns 175/350 = 0.5, and an offset of 600 returns 1.
     */
    private float computeProgress(int offset, int range, int remainHeight) {
        int appBarHeight = toolbarBehavior == null ? this.headerHeight : toolbarBehavior.getMinOffset();
        int scrollRange = range - appBarHeight;
        // 希望在70%的位置开始渐显
        int fadeStart = (int) (range - scrollRange * SCROLL_RATIO);
        int top = appBarHeight + scrollRange - remainHeight;
        if (top > fadeStart) {
            // Linear from just above 0 at fadeStart to 1 at top == range. Offsets past range give
            // values above 1, which only applyGradient and updateBackground clamp.
            return 1f / (range - fadeStart) * (top - fadeStart);
        }
        return 1f;
    }

    /**
     * Returns this same instance typed as ToolbarBehavior.OffsetListener.
     */
    public ToolbarBehavior.OffsetListener asGradientListener() {
        return this;
    }

    /** 渐显渐隐的监听
     */
    public interface GradientListener {
        void gradient(@FloatRange(from = 0.0, to = 1.0) float ratio);
    }

    /**
     * Every setter writes straight into the shared target. build() returns that same instance, so
     * setters called after build still change it.
     */
    public static class Builder {
        private ScrollManager target;

        private Builder(ScrollManager target) {
            this.target = target;
        }

        public Builder setBehavior(ToolbarBehavior toolbarBehavior) {
            target.toolbarBehavior = toolbarBehavior;
            return this;
        }

        public Builder setHeaderView(View headerView) {
            target.headerView = headerView;
            return this;
        }

        public Builder setAddressView(AddressView addressView) {
            target.addressView = addressView;
            return this;
        }

        public Builder setSecondAddressView(AddressView secondAddressView) {
            target.secondAddressView = secondAddressView;
            return this;
        }

        public Builder setSearchView(SearchView searchView) {
            target.searchView = searchView;
            return this;
        }

        public Builder setStickyView(View stickyView) {
            target.stickyView = stickyView;
            return this;
        }

        public Builder setBackgroundView(View backgroundView) {
            target.backgroundView = backgroundView;
            return this;
        }

        public Builder setHeaderHeight(int headerHeight) {
            target.headerHeight = headerHeight;
            return this;
        }

        public ScrollManager build() {
            return target;
        }

    }

    /**
     * Holds the view weakly together with its fade mode. The color is read only when
     * useColorFilter is true, and only its RGB channels are used.
     */
    private static class FadeEntry {
        private final WeakReference<View> viewRef;
        private final boolean useColorFilter;
        private final int color;

        public FadeEntry(View view, boolean hasColorFilter, int color) {
            this.viewRef = new WeakReference<>(view);
            this.useColorFilter = hasColorFilter;
            this.color = color;
        }
    }

}
