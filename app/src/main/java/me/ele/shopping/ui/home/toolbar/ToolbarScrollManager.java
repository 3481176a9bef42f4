/*
 * Drives the home toolbar's scroll effects: it turns the current offset and overlap into a
 * fraction and applies it to the header, address views, background drawable, search container
 * position, gradient listeners and tracked views. A ScrollManagerBuilder fills the manager's
 * fields and build hands back that same instance, which asListener exposes as the
 * ToolbarBehavior.OffsetListener whose onOffsetChanged gets each offset change. updateScroll is a
 * second entry point that skips repeated values and updates a smaller set of views. Listeners and
 * tracked views are held weakly, and entries whose referent was collected are pruned during
 * applyGradient.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;

public class ToolbarScrollManager implements ToolbarBehavior.OffsetListener {

    /**
     * Hook checked at the top of the methods: when AndroidInstantRuntime.support accepts a
     * method's id, the call goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ScrollManager";
    private AddressView addressView;
    private Activity activity;
    private ToolbarBehavior behavior;
    private View backgroundView;
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are removed
     * the next time applyGradient walks the list.
     */
    private List<WeakReference<GradientListener>> gradientListeners = new ArrayList();
    @Nullable
    private View header;
    /**
     * Last arguments applied by updateScroll; starting at Integer.MIN_VALUE makes its first call
     * always apply.
     */
    private int lastEnd = Integer.MIN_VALUE;
    private int lastStart = Integer.MIN_VALUE;
    private SearchView searchView;
    private View searchContainer;
    private AddressView secondaryAddressView;
    /**
     * Cached status bar height. A value of 0 means it has not been read or is unavailable below
     * API 21, and getStatusBarHeight then reads it again.
     */
    private int statusBarHeight;
    private List<ViewEntry> trackedViews = new ArrayList();
    /**
     * Start of the scroll range used by computeGradient, but only when no behavior is set.
     */
    private int topOffset;

    public interface GradientListener {
        void gradient(@FloatRange(from = 0.0d, to = 1.0d) float fraction);
    }

    public static class ScrollManagerBuilder {
        private static transient IpChange $ipChange;
        /**
         * The builder keeps no copy: every setter writes straight into this manager's private
         * fields. build returns that same object, so setters called after build still change the
         * built manager.
         */
        private ToolbarScrollManager manager;

        private ScrollManagerBuilder(ToolbarScrollManager manager) {
            this.manager = manager;
        }

        public ScrollManagerBuilder setBehavior(ToolbarBehavior behavior) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49226")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49226", new Object[]{this, behavior});
            }
            this.manager.behavior = behavior;
            return this;
        }

        public ScrollManagerBuilder setHeader(View header) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49217")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49217", new Object[]{this, header});
            }
            this.manager.header = header;
            return this;
        }

        public ScrollManagerBuilder setAddressView(AddressView addressView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49198")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49198", new Object[]{this, addressView});
            }
            this.manager.addressView = addressView;
            return this;
        }

        public ScrollManagerBuilder setSecondaryAddressView(AddressView secondaryAddressView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49212")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49212", new Object[]{this, secondaryAddressView});
            }
            this.manager.secondaryAddressView = secondaryAddressView;
            return this;
        }

        public ScrollManagerBuilder setSearchView(SearchView searchView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49220")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49220", new Object[]{this, searchView});
            }
            this.manager.searchView = searchView;
            return this;
        }

        public ScrollManagerBuilder setSearchContainer(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49229")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49229", new Object[]{this, view});
            }
            this.manager.searchContainer = view;
            return this;
        }

        public ScrollManagerBuilder setBackgroundView(View backgroundView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49205")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49205", new Object[]{this, backgroundView});
            }
            this.manager.backgroundView = backgroundView;
            return this;
        }

        public ScrollManagerBuilder setTopOffset(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49208")) {
                return (ScrollManagerBuilder) ipChange.ipc$dispatch("49208", new Object[]{this, Integer.valueOf(offset)});
            }
            this.manager.topOffset = offset;
            return this;
        }

        public ToolbarScrollManager build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49194")) {
                return (ToolbarScrollManager) ipChange.ipc$dispatch("49194", new Object[]{this});
            }
            return this.manager;
        }
    }

    /**
     * A tracked view plus how applyGradient treats it. Entries with colorize get a colour filter
     * on their background built from color, and the others get their view alpha set.
     */
    private static class ViewEntry {
        private final boolean colorize;
        private final int color;
        private final WeakReference<View> viewRef;

        public ViewEntry(View view, boolean colorize, int argb) {
            this.viewRef = new WeakReference<>(view);
            this.colorize = colorize;
            this.color = argb;
        }
    }

    /**
     * Share of the scroll range over which the gradient ramps: with 0.7 it covers the last 70
     * percent of the range below topOverlap.
     */
    private static final float SCROLL_RATIO = 0.7f;

    private ToolbarScrollManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to get a manager, because the constructor is private. The activity is kept for
     * the action bar height read in updateSearchPosition.
     */
    public static ScrollManagerBuilder newBuilder(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49323")) {
            return (ScrollManagerBuilder) ipChange.ipc$dispatch("49323", new Object[]{activity});
        }
        return new ScrollManagerBuilder(new ToolbarScrollManager(activity));
    }

    /**
     * Returns the cached height when it is positive. Otherwise it reads the height from
     * ScreenUtil2 on API 21 and above, and on older versions it returns 0 every time.
     */
    private int getStatusBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49327")) {
            return ((Integer) ipChange.ipc$dispatch("49327", new Object[]{this})).intValue();
        } else if (this.statusBarHeight > 0) {
            return this.statusBarHeight;
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                this.statusBarHeight = ScreenUtil2.getStatusBarHeight();
            }
            return this.statusBarHeight;
        }
    }

    public void setTopOffset(int topOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49333")) {
            ipChange.ipc$dispatch("49333", new Object[]{this, Integer.valueOf(topOffset)});
            return;
        }
        this.topOffset = topOffset;
    }

    /**
     * Called on each offset change with no duplicate check. Unlike updateScroll, it also updates
     * the secondary address view and moves the search container. updateSearchPosition reads
     * searchContainer without a null check, so the builder is expected to have set it.
     */
    @Override
    public void onOffsetChanged(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49330")) {
            ipChange.ipc$dispatch("49330", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
            return;
        }
        updateHeaderAlpha(offset, topOverlap);
        applyViewAlpha(this.addressView, offset, topOverlap);
        applyViewAlpha(this.secondaryAddressView, offset, topOverlap);
        updateBackgroundAlpha(offset, topOverlap);
        updateSearchPosition(offset, topOverlap);
        applyGradient(offset, topOverlap);
    }

    /**
     * Applies the effects only when offset or topOverlap differs from the previous call. It
     * updates the header, the primary address view via updateAddressAlpha, the background and the
     * gradient, and leaves the secondary address view and the search position as they are.
     */
    public void updateScroll(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49346")) {
            ipChange.ipc$dispatch("49346", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (offset != this.lastStart || topOverlap != this.lastEnd) {
            this.lastStart = offset;
            this.lastEnd = topOverlap;
            updateHeaderAlpha(offset, topOverlap);
            updateAddressAlpha(offset, topOverlap);
            updateBackgroundAlpha(offset, topOverlap);
            applyGradient(offset, topOverlap);
        }
    }

    /**
     * Compares each weak referent to the argument by identity, so a null argument matches any
     * entry whose listener was already collected.
     */
    public boolean containsGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49325")) {
            return ((Boolean) ipChange.ipc$dispatch("49325", new Object[]{this, listener})).booleanValue();
        }
        for (WeakReference<GradientListener> entry : this.gradientListeners) {
            if (entry.get() == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a listener at most once, by identity. Only a weak reference is stored, so the caller
     * has to hold the listener strongly for it to keep receiving fractions.
     */
    public void addGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49319")) {
            ipChange.ipc$dispatch("49319", new Object[]{this, listener});
        } else if (!containsGradientListener(listener)) {
            this.gradientListeners.add(new WeakReference(listener));
        }
    }

    /**
     * Removes every entry whose referent is this listener; removing through the iterator keeps the
     * walk valid.
     */
    public void removeGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49331")) {
            ipChange.ipc$dispatch("49331", new Object[]{this, listener});
            return;
        }
        Iterator<WeakReference<GradientListener>> iterator = this.gradientListeners.iterator();
        while (iterator.hasNext()) {
            if (((WeakReference) iterator.next()).get() == listener) {
                iterator.remove();
            }
        }
    }

    public boolean containsTrackedView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49326")) {
            return ((Boolean) ipChange.ipc$dispatch("49326", new Object[]{this, view})).booleanValue();
        }
        for (ViewEntry entry : this.trackedViews) {
            if (entry.viewRef.get() == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tracks the view for plain alpha changes; the stored colour is 0 and unused because colorize
     * is false.
     */
    public void trackView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49320")) {
            ipChange.ipc$dispatch("49320", new Object[]{this, view});
            return;
        }
        trackViewColorized(view, false);
    }

    /**
     * With colorize true, the colour passed on is 0, so the filter is black and only its alpha
     * varies. A view already tracked keeps its first entry.
     */
    public void trackViewColorized(View view, boolean colorize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49321")) {
            ipChange.ipc$dispatch("49321", new Object[]{this, view, Boolean.valueOf(colorize)});
        } else if (!containsTrackedView(view)) {
            this.trackedViews.add(new ViewEntry(view, colorize, 0));
        }
    }

    /**
     * Same as trackViewColorized but with a caller-chosen colour, of which only the red, green and
     * blue parts are used, because applyGradient supplies the alpha. A view already tracked keeps
     * its first entry and these settings are ignored.
     */
    public void trackViewWithColor(View view, boolean colorize, int argb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49322")) {
            ipChange.ipc$dispatch("49322", new Object[]{this, view, Boolean.valueOf(colorize), Integer.valueOf(argb)});
        } else if (!containsTrackedView(view)) {
            this.trackedViews.add(new ViewEntry(view, colorize, argb));
        }
    }

    public void untrackView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49332")) {
            ipChange.ipc$dispatch("49332", new Object[]{this, view});
            return;
        }
        Iterator<ViewEntry> iterator = this.trackedViews.iterator();
        while (iterator.hasNext()) {
            if (((ViewEntry) iterator.next()).viewRef.get() == view) {
                iterator.remove();
            }
        }
    }

    private void applyGradient(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49338")) {
            ipChange.ipc$dispatch("49338", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
            return;
        }
        // Unlike the other effects, the fraction is clamped to 0..1 here before it reaches
        // listeners and tracked views.
        float alpha = Math.max(0.0f, Math.min(computeGradient(offset, topOverlap, topOverlap - offset), 1.0f));
        Iterator<WeakReference<GradientListener>> iterator = this.gradientListeners.iterator();
        while (iterator.hasNext()) {
            GradientListener listener = (GradientListener) iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                // An exception from one listener is swallowed so that the remaining listeners and
                // the tracked views are still updated.
                try {
                    listener.gradient(alpha);
                } catch (Exception e) {
                }
            }
        }
        Iterator<ViewEntry> iterator2 = this.trackedViews.iterator();
        while (iterator2.hasNext()) {
            ViewEntry entry = (ViewEntry) iterator2.next();
            View view = entry.viewRef.get();
            if (view == null) {
                iterator2.remove();
            } else if (entry.colorize) {
                Drawable background = view.getBackground();
                if (background != null) {
                    int argb = entry.color;
                    // The filter's alpha runs opposite to the fraction. At 0 the colour fully
                    // covers the background with alpha 255, at 0.5 it is (int) 127.5 = 127, and at
                    // 1 it disappears. SRC_ATOP paints it only over the drawable's existing
                    // pixels.
                    background.setColorFilter(Color.argb((int) (255.0f - (255.0f * alpha)), Color.red(argb), Color.green(argb), Color.blue(argb)), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                view.setAlpha(alpha);
            }
        }
    }

    private void updateSearchPosition(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49342")) {
            ipChange.ipc$dispatch("49342", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (this.searchContainer.getBottom() == 0) {
            this.searchContainer.setTranslationY(0.0f);
        } else if (this.searchView != null) {
            // center is the top position that vertically centres the search view in the action bar
            // below the status bar. For example, action bar 56, search view 32 and status bar 24
            // give (56 - 32) / 2 + 24 = 36.
            int center = ((ScreenUtil2.getActionBarHeight(this.activity) - this.searchView.getMeasuredHeight()) / 2) + getStatusBarHeight();
            int offsetTop = this.searchContainer.getTop();
            // The container moves up by topOverlap - offset from its layout top, but never past
            // the point where the search view's top reaches center. For example, search view top
            // 100 gives a limit of -64, so with container top 300 and a shift of 400 the result is
            // max(-64, -100) = -64.
            this.searchContainer.setY((float) Math.max(-(this.searchView.getTop() - center), offsetTop - (topOverlap - offset)));
        }
    }

    private void updateBackgroundAlpha(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49340")) {
            ipChange.ipc$dispatch("49340", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (this.backgroundView != null) {
            Drawable backgroundDrawable = this.backgroundView.getBackground();
            if (backgroundDrawable != null) {
                // Scaling by 256 and then clamping maps a fraction of 1 (256) to 255 and 0.5 to
                // 128; negative results become 0.
                int alpha = (int) (256.0f * computeGradient(offset, topOverlap, topOverlap - offset));
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha >= 256) {
                    alpha = 255;
                }
                backgroundDrawable.setAlpha(alpha);
            }
        }
    }

    /**
     * A layout check, not getVisibility: a view whose top or bottom is 0, such as one not yet laid
     * out, counts as not visible.
     */
    private boolean isViewVisible(View view) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49329")) {
            return ((Boolean) ipChange.ipc$dispatch("49329", new Object[]{this, view})).booleanValue();
        }
        if (view.getTop() == 0 || view.getBottom() == 0) {
            z = false;
        }
        return z;
    }

    /**
     * Requires addressView to be set. When it is not laid out, only its translation is reset, and
     * its alpha stays as last set.
     */
    private void updateAddressAlpha(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49334")) {
            ipChange.ipc$dispatch("49334", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (!isViewVisible(this.addressView)) {
            this.addressView.setTranslationY(0.0f);
        } else {
            this.addressView.setAlpha(computeGradient(offset, topOverlap, topOverlap - offset));
        }
    }

    /**
     * Null-tolerant form of the address update, used by onOffsetChanged for both address views.
     */
    private void applyViewAlpha(View view, int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49336")) {
            ipChange.ipc$dispatch("49336", new Object[]{this, view, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (view != null) {
            if (!isViewVisible(view)) {
                view.setTranslationY(0.0f);
            } else {
                view.setAlpha(computeGradient(offset, topOverlap, topOverlap - offset));
            }
        }
    }

    private void updateHeaderAlpha(int offset, int topOverlap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49337")) {
            ipChange.ipc$dispatch("49337", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap)});
        } else if (this.header != null) {
            this.header.setAlpha(computeGradient(offset, topOverlap, topOverlap - offset));
        }
    }

    /**
     * startOffset is the behavior's minimum offset, or topOffset without a behavior. Callers pass
     * top = topOverlap - offset, so scrolling equals offset. Above gradientStart the result is
     * (offset - gradientStart) / (topOverlap - gradientStart), otherwise it is 1. Example:
     * startOffset 0 and topOverlap 200 give scrollRange 200 and gradientStart (int)(200 - 140) =
     * 60, so offset 130 gives 70 / 140 = 0.5, offset 200 gives 1, and offset 60 or less gives 1.
     * Offsets past topOverlap give values above 1.
     */
    private float computeGradient(int offset, int topOverlap, int top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49324")) {
            return ((Float) ipChange.ipc$dispatch("49324", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(topOverlap), Integer.valueOf(top)})).floatValue();
        }
        int startOffset;
        if (this.behavior == null) {
            startOffset = this.topOffset;
        } else {
            startOffset = this.behavior.getMinOffset();
        }
        int scrollRange = topOverlap - startOffset;
        int gradientStart = (int) (((float) topOverlap) - (((float) scrollRange) * SCROLL_RATIO));
        int scrolling = (startOffset + scrollRange) - top;
        if (scrolling > gradientStart) {
            return (1.0f / ((float) (topOverlap - gradientStart))) * ((float) (scrolling - gradientStart));
        }
        return 1.0f;
    }

    /**
     * Returns this manager typed as ToolbarBehavior.OffsetListener, so that it can be handed over
     * as the receiver of onOffsetChanged.
     */
    public ToolbarBehavior.OffsetListener asListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49328")) {
            return (ToolbarBehavior.OffsetListener) ipChange.ipc$dispatch("49328", new Object[]{this});
        }
        return this;
    }
}
