/*
 * Drives the home toolbar's scroll effects. Each height pair (currentMaxHeight, minHeight) from
 * onHeightChanged or updateOffsets goes through computeProgress to become a fade progress. That
 * progress sets the alpha of the cover, address and background views and moves the bottom view,
 * and it is passed, clamped to [0,1], to weakly held gradient listeners and extra views.
 * computeProgress takes its offset from the ToolbarBehavior when one is set, and otherwise from
 * the stored offset. Instances come only from newBuilder and Builder.build, which requires the
 * search and address views. Registered listeners and views are compared by identity, never added
 * twice, and dropped once they are garbage collected.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.ScreenUtils2;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;

public class ToolbarAnimationManager implements ToolbarBehavior.OnHeightChangeListener {

    /**
     * Each method first asks AndroidInstantRuntime.support whether this object handles the
     * method's id string; if it does, the arguments go to ipc$dispatch, its result is returned and
     * the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ScrollManager";

    /**
     * When set, its getOffset() replaces the offset field inside computeProgress, so setOffset has
     * no effect on progress while a behavior is present.
     */
    private ToolbarBehavior behavior;

    private AddressView addressView;

    private SearchView searchView;

    /**
     * updateBottomView dereferences this without a null check, and onHeightChanged calls that
     * method, so it must be set before height changes arrive even though build does not require
     * it.
     */
    private View bottomView;

    private View backgroundView;

    /**
     * Optional; updateCoverView does nothing while this is null.
     */
    @Nullable
    private View coverView;

    /**
     * Point where the fade range begins in computeProgress, used only while behavior is null.
     */
    private int offset;

    /**
     * Cached result of getStatusBarHeight; 0 means it has not been read yet, or the device is
     * below API 21.
     */
    private int statusBarHeight;

    /**
     * Weak references, so registering a listener does not keep it alive; applyGradient prunes
     * cleared entries.
     */
    private List<WeakReference<GradientListener>> gradientListeners = new ArrayList<>();

    /**
     * Extra views faded by applyGradient, each stored with how to fade it; held weakly and pruned
     * the same way as the listeners.
     */
    private List<ViewEntry> viewEntries = new ArrayList<>();

    private Activity activity;

    static {
        ReportUtil.addClassCallTime(-256046952);
        ReportUtil.addClassCallTime(-1132231798);
    }

    public static class Builder {

        private static transient IpChange $ipChange;

        /**
         * The single manager that every setter writes into; build returns this same instance, so
         * setters called after build still change the built manager.
         */
        private ToolbarAnimationManager manager;

        static {
            ReportUtil.addClassCallTime(478005103);
        }

        /**
         * Private, so builders come only from newBuilder, which supplies the manager.
         */
        private Builder(ToolbarAnimationManager manager) {
            this.manager = manager;
        }

        public Builder setBehavior(ToolbarBehavior behavior) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7145")) {
                return (Builder) ipChange.ipc$dispatch("7145", new Object[]{this, behavior});
            }
            manager.behavior = behavior;
            return this;
        }

        public Builder setCoverView(View coverView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7133")) {
                return (Builder) ipChange.ipc$dispatch("7133", new Object[]{this, coverView});
            }
            manager.coverView = coverView;
            return this;
        }

        public Builder setAddressView(AddressView addressView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7122")) {
                return (Builder) ipChange.ipc$dispatch("7122", new Object[]{this, addressView});
            }
            manager.addressView = addressView;
            return this;
        }

        public Builder setSearchView(SearchView searchView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7139")) {
                return (Builder) ipChange.ipc$dispatch("7139", new Object[]{this, searchView});
            }
            manager.searchView = searchView;
            return this;
        }

        public Builder setBottomView(View bottomView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7146")) {
                return (Builder) ipChange.ipc$dispatch("7146", new Object[]{this, bottomView});
            }
            manager.bottomView = bottomView;
            return this;
        }

        public Builder setBackgroundView(View backgroundView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7125")) {
                return (Builder) ipChange.ipc$dispatch("7125", new Object[]{this, backgroundView});
            }
            manager.backgroundView = backgroundView;
            return this;
        }

        public Builder setOffset(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7129")) {
                return (Builder) ipChange.ipc$dispatch("7129", new Object[]{this, Integer.valueOf(offset)});
            }
            manager.offset = offset;
            return this;
        }

        public ToolbarAnimationManager build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7119")) {
                return (ToolbarAnimationManager) ipChange.ipc$dispatch("7119", new Object[]{this});
            }
            // Only the search and address views are required here; the cover, background and
            // bottom views may stay unset.
            if (manager.searchView == null) {
                throw new IllegalStateException("has to set searchView for AnimationManager");
            } else if (manager.addressView != null) {
                return manager;
            } else {
                throw new IllegalStateException("has to set addressView for AnimationManager");
            }
        }
    }

    private static class ViewEntry {
        /**
         * Weak, so an entry does not keep its view alive; applyGradient removes the entry once the
         * view is collected.
         */
        private final WeakReference<View> view;
        /**
         * True fades a color filter on the view's background; false sets the view's own alpha.
         */
        private final boolean tinted;
        /**
         * Read only when tinted; its alpha channel is ignored because applyGradient supplies its
         * own alpha.
         */
        private final int color;

        static {
            ReportUtil.addClassCallTime(-1511425375);
        }

        public ViewEntry(View view, boolean tinted, int color) {
            this.view = new WeakReference<>(view);
            this.tinted = tinted;
            this.color = color;
        }
    }

    private ToolbarAnimationManager(Activity activity) {
        this.activity = activity;
    }

    public static Builder newBuilder(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7182")) {
            return (Builder) ipChange.ipc$dispatch("7182", new Object[]{activity});
        }
        return new Builder(new ToolbarAnimationManager(activity));
    }

    private int getStatusBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7206")) {
            return ((Integer) ipChange.ipc$dispatch("7206", new Object[]{this})).intValue();
        } else if (this.statusBarHeight > 0) {
            return this.statusBarHeight;
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                this.statusBarHeight = ScreenUtils2.getStatusBarHeight();
            }
            return this.statusBarHeight;
        }
    }

    /**
     * Takes effect on the next height change, and only while behavior is null.
     */
    public void setOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7234")) {
            ipChange.ipc$dispatch("7234", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        this.offset = offset;
    }

    @Override
    public void onHeightChanged(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7221")) {
            ipChange.ipc$dispatch("7221", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
            return;
        }
        // Every step recomputes progress from the same pair. Unlike updateOffsets, this path also
        // moves the bottom view and neither checks nor records lastRangeStart and lastRangeEnd.
        updateCoverView(currentMaxHeight, minHeight);
        updateAddressView(currentMaxHeight, minHeight);
        updateBackgroundView(currentMaxHeight, minHeight);
        updateBottomView(currentMaxHeight, minHeight);
        applyGradient(currentMaxHeight, minHeight);
    }

    /**
     * Last pair handled by updateOffsets; starting at MIN_VALUE makes the first call always run.
     */
    private int lastRangeStart = Integer.MIN_VALUE;
    private int lastRangeEnd = Integer.MIN_VALUE;

    public void updateOffsets(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7299")) {
            ipChange.ipc$dispatch("7299", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
            return;
        }
        // A repeated pair is skipped. Because onHeightChanged does not record pairs, a pair equal
        // to the last updateOffsets call is skipped even if onHeightChanged ran in between with
        // other values.
        if (currentMaxHeight == this.lastRangeStart && minHeight == this.lastRangeEnd) {
            return;
        }
        this.lastRangeStart = currentMaxHeight;
        this.lastRangeEnd = minHeight;
        updateCoverView(currentMaxHeight, minHeight);
        updateAddressView(currentMaxHeight, minHeight);
        updateBackgroundView(currentMaxHeight, minHeight);
        applyGradient(currentMaxHeight, minHeight);
    }

    /**
     * Returns this manager, so whatever registers the result receives onHeightChanged calls.
     */
    public ToolbarBehavior.OnHeightChangeListener getScrollListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7211")) {
            return (ToolbarBehavior.OnHeightChangeListener) ipChange.ipc$dispatch("7211", new Object[]{this});
        }
        return this;
    }

    public boolean hasGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7193")) {
            return ((Boolean) ipChange.ipc$dispatch("7193", new Object[]{this, listener})).booleanValue();
        }
        for (WeakReference<GradientListener> reference : this.gradientListeners) {
            // Identity comparison; a cleared reference yields null, so a null argument matches any
            // collected listener.
            if (reference.get() == listener) {
                return true;
            }
        }
        return false;
    }

    public void addGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7158")) {
            ipChange.ipc$dispatch("7158", new Object[]{this, listener});
        } else if (!hasGradientListener(listener)) {
            // The identity check keeps duplicates out, so a listener added twice is still notified
            // once per update.
            this.gradientListeners.add(new WeakReference(listener));
        }
    }

    public void removeGradientListener(GradientListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7227")) {
            ipChange.ipc$dispatch("7227", new Object[]{this, listener});
            return;
        }
        Iterator<WeakReference<GradientListener>> iterator = this.gradientListeners.iterator();
        while (iterator.hasNext()) {
            // Removes every matching entry; a null argument removes all cleared references.
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    public boolean hasView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7199")) {
            return ((Boolean) ipChange.ipc$dispatch("7199", new Object[]{this, view})).booleanValue();
        }
        for (ViewEntry entry : this.viewEntries) {
            if (entry.view.get() == view) {
                return true;
            }
        }
        return false;
    }

    public void addView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7163")) {
            ipChange.ipc$dispatch("7163", new Object[]{this, view});
            return;
        }
        // Same as the tinted=false overload, where the stored color is never read.
        addView(view, false);
    }

    public void addView(View view, boolean tinted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7167")) {
            ipChange.ipc$dispatch("7167", new Object[]{this, view, Boolean.valueOf(tinted)});
        } else if (!hasView(view)) {
            // Color 0 has red, green and blue of 0, so a tinted entry added here fades a black
            // overlay.
            this.viewEntries.add(new ViewEntry(view, tinted, 0));
        }
    }

    public void addView(View view, boolean tinted, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7175")) {
            ipChange.ipc$dispatch("7175", new Object[]{this, view, Boolean.valueOf(tinted), Integer.valueOf(color)});
        } else if (!hasView(view)) {
            // An existing entry for the view is left unchanged; to change its tint or color,
            // remove the view and add it again.
            this.viewEntries.add(new ViewEntry(view, tinted, color));
        }
    }

    public void removeView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7232")) {
            ipChange.ipc$dispatch("7232", new Object[]{this, view});
            return;
        }
        Iterator<ViewEntry> iterator = this.viewEntries.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().view.get() == view) {
                iterator.remove();
            }
        }
    }

    private void applyGradient(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7252")) {
            ipChange.ipc$dispatch("7252", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
            return;
        }
        // Callers pass height = minHeight - currentMaxHeight, and this clamp keeps p in [0,1] for
        // listeners, color filters and view alpha.
        float p = Math.max(0.0f, Math.min(computeProgress(currentMaxHeight, minHeight, minHeight - currentMaxHeight), 1.0f));
        Iterator<WeakReference<GradientListener>> iterator = this.gradientListeners.iterator();
        while (iterator.hasNext()) {
            GradientListener listener = iterator.next().get();
            if (listener == null) {
                // The listener has been collected; removing through the iterator keeps the loop
                // valid.
                iterator.remove();
            } else {
                try {
                    // Catching here means one failing listener does not stop the remaining
                    // listeners and views from updating.
                    listener.gradient(p);
                } catch (Exception e) {
                }
            }
        }
        Iterator<ViewEntry> iterator2 = this.viewEntries.iterator();
        while (iterator2.hasNext()) {
            ViewEntry entry = iterator2.next();
            View view = entry.view.get();
            if (view == null) {
                iterator2.remove();
            } else if (entry.tinted) {
                Drawable drawable = view.getBackground();
                if (drawable != null) {
                    // Overlay alpha falls as progress rises: p=0 gives 255, the full color over
                    // the background; p=0.5 gives (int)127.5=127; p=1 gives 0, leaving the
                    // background as drawn. SRC_ATOP keeps the drawable's transparent areas
                    // uncovered.
                    drawable.setColorFilter(Color.argb((int) (255.0f - (255.0f * p)), Color.red(entry.color), Color.green(entry.color), Color.blue(entry.color)), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                // Untinted views fade in, their alpha equal to the progress.
                view.setAlpha(p);
            }
        }
    }

    private void updateSearchView(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7276")) {
            ipChange.ipc$dispatch("7276", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
        } else if (!isViewLaidOut(this.searchView)) {
            this.searchView.setTranslationY(0.0f);
        } else {
            int searchViewMeasuredHeight = this.searchView.getMeasuredHeight();
            this.searchView.setY((float) Math.max(((ScreenUtils2.getActionBarHeight(this.activity) - searchViewMeasuredHeight) / 2) + getStatusBarHeight(), this.searchView.getTop() - (minHeight - currentMaxHeight)));
        }
    }

    private void updateBottomView(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7289")) {
            ipChange.ipc$dispatch("7289", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
        } else if (this.bottomView.getBottom() == 0) {
            this.bottomView.setTranslationY(0.0f);
        } else {
            int searchViewMeasuredHeight = this.searchView.getMeasuredHeight();
            // Y at which the search view sits centered in the action bar below the status bar; for
            // example, action bar 56, search height 36 and status bar 24 give (56-36)/2+24=34.
            int bestY = ((ScreenUtils2.getActionBarHeight(this.activity) - searchViewMeasuredHeight) / 2) + getStatusBarHeight();
            // Shifts the bottom view by minHeight - currentMaxHeight but never below -(searchTop -
            // bestY). For example, searchTop 100 and bestY 34 give a floor of -66; bottomTop 200
            // and a difference of 50 give max(-66,150)=150.
            this.bottomView.setY((float) Math.max(-(this.searchView.getTop() - bestY), this.bottomView.getTop() - (minHeight - currentMaxHeight)));
        }
    }

    private boolean isViewLaidOut(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7212")) {
            return ((Boolean) ipChange.ipc$dispatch("7212", new Object[]{this, view})).booleanValue();
        }
        // A view whose top is 0 counts as not laid out even after layout.
        return (view.getTop() == 0 || view.getBottom() == 0) ? false : true;
    }

    private void updateAddressView(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7237")) {
            ipChange.ipc$dispatch("7237", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
        } else if (!isViewLaidOut(this.addressView)) {
            // Only the translation is reset; the alpha keeps its last value.
            this.addressView.setTranslationY(0.0f);
        } else {
            // Progress is not clamped here, unlike in applyGradient, so alpha takes
            // computeProgress's raw value.
            this.addressView.setAlpha(computeProgress(currentMaxHeight, minHeight, minHeight - currentMaxHeight));
        }
    }

    private int computeSearchOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7203")) {
            return ((Integer) ipChange.ipc$dispatch("7203", new Object[]{this})).intValue();
        }
        int searchViewMeasuredHeight = this.searchView.getMeasuredHeight();
        return this.searchView.getTop() - (((ScreenUtils2.getActionBarHeight(this.activity) - searchViewMeasuredHeight) / 2) + getStatusBarHeight());
    }

    private void updateCoverView(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7246")) {
            ipChange.ipc$dispatch("7246", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
        } else if (this.coverView != null) {
            // Same raw, unclamped progress as the address view.
            this.coverView.setAlpha(computeProgress(currentMaxHeight, minHeight, minHeight - currentMaxHeight));
        }
    }

    private void updateBackgroundView(int currentMaxHeight, int minHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7261")) {
            ipChange.ipc$dispatch("7261", new Object[]{this, Integer.valueOf(currentMaxHeight), Integer.valueOf(minHeight)});
        } else if (this.backgroundView != null) {
            int range = minHeight - currentMaxHeight;
            Drawable drawable = this.backgroundView.getBackground();
            if (drawable != null) {
                // Scales progress to 0..256 and then clamps it to 0..255: 0.5 gives 128, 1.0 gives
                // 256 and then 255, and a negative value gives 0.
                int alpha = (int) (256.0f * computeProgress(currentMaxHeight, minHeight, range));
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha >= 256) {
                    alpha = 255;
                }
                drawable.setAlpha(alpha);
            }
        }
    }

    public interface GradientListener {
        /**
         * applyGradient clamps before calling, so progress always lies in [0,1].
         */
        void gradient(@FloatRange(from = 0.0d, to = 1.0d) float progress);
    }

    /**
     * Maps the scrolled distance to a fade progress; at or below the fade start it is
     * 1 on the home scene page and 0 otherwise.
     */
    private float computeProgress(int rangeStart, int rangeEnd, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7185")) {
            return ((Float) ipChange.ipc$dispatch("7185", new Object[]{this, Integer.valueOf(rangeStart), Integer.valueOf(rangeEnd), Integer.valueOf(height)})).floatValue();
        }
        ToolbarBehavior behavior = this.behavior;
        int offset;
        // The stored offset is used only when no behavior is set.
        if (behavior == null) {
            offset = this.offset;
        } else {
            offset = behavior.getOffset();
        }
        // Worked example with offset 100 and rangeEnd 300: range is 200, start is
        // (int)(300-140)=160 and delta is 1/140. Callers pass height = rangeEnd - rangeStart, so
        // currentLocation reduces to rangeStart. A rangeStart of 230 gives (230-160)/140=0.5, and
        // 300 gives 1.
        int range = rangeEnd - offset;
        // The fade spans the 70% of the offset-to-rangeEnd distance nearest rangeEnd.
        int start = (int) (rangeEnd - range * 0.7f);
        float running = 1.0f;
        float delta = 1.0f / (rangeEnd - start);
        int currentLocation = offset + range - height;
        if (currentLocation <= start) {
            if (!HomeSceneTabContainerAgent.homeScenePage) {
                running = 0.0f;
            }
        } else {
            // Grows linearly past start and is not capped, so a rangeStart above rangeEnd yields
            // more than 1.
            running = delta * (currentLocation - start);
        }
        return running;
    }
}
