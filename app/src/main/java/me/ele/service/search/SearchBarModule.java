/*
 * Defines the contract of an application-wide search bar module and the abstract base class for
 * the animations it manages. A SearchAnimation is wired up through its Builder with an activity, a
 * SearchBar and three views. It is then registered with the module by attach and removed by
 * detach, and both fetch the module singleton from OKProvider on each call. Subclasses supply
 * createAnimation and updateState, and createAnimator wraps the result so that isAnimating follows
 * the animator's start and end. The layout and timing helpers read the activity and search bar set
 * through the Builder, so those must be supplied before the helpers are called.
 */
package me.ele.service.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.component2.OKProvider;
import me.ele.j.reflect.ModuleMarker;
import me.ele.router.UriRequest;

@Singleton
@ModuleMarker
public interface SearchBarModule {

    /**
     * May return null, so callers must check the result before using the handler.
     */
    @Nullable
    SearchAnimation getSearchHandler();

    void attachHandler(SearchAnimation searchAnimation);

    void detachHandler(SearchAnimation searchAnimation);

    void attachToActivity(Activity activity, SearchAnimation searchAnimation);

    /**
     * Listeners here, and callbacks in addAnimationCallback, are keyed by a SearchAnimation
     * subclass rather than by a handler instance.
     */
    void addListener(Class<? extends SearchAnimation> searchClass, SearchStateListener listener);

    void addAnimationCallback(Class<? extends SearchAnimation> aClass, AnimationCallback callback);

    /**
     * Declares no methods; it is the event type passed to SearchAnimation.filterEvent.
     */
    interface SearchStateListener {

    }

    /**
     * Holds the state of one search transition: the request and intent, the activity, the search
     * bar and views it animates, and whether an animator built by createAnimator is running. Only
     * Builder writes the activity and view fields, because no setter for them exists in this
     * class.
     */
    abstract class SearchAnimation {
        /**
         * When AndroidInstantRuntime reports support for a method's key on this field, that method
         * forwards its arguments to ipc$dispatch and skips its own body. The same check opens each
         * method below.
         */
        private static transient IpChange $ipChange;
        /**
         * Written only by the listener that createAnimator adds, so an animator created elsewhere
         * never changes isAnimating.
         */
        private boolean animating;
        private UriRequest params;
        private Intent intent;
        private Activity activity;
        private SearchBar searchBar;
        private View bgView;
        private View editorView;
        private View searchTextView;

        static {
            // Records the class load with ReportUtil, passing a fixed identifier.
            ReportUtil.addClassCallTime(1194355822);
        }

        public void setIntent(Intent intent) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61319")) {
                $ipChange.ipc$dispatch("61319", new Object[]{this, intent});
                return;
            }
            // Stores the reference as given; getIntent returns the same object, and it stays null
            // until this setter runs.
            this.intent = intent;
        }

        public void setParams(UriRequest uriRequest) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61326")) {
                $ipChange.ipc$dispatch("61326", new Object[]{this, uriRequest});
                return;
            }
            // Stored by reference; getParams returns null until this has been called.
            this.params = uriRequest;
        }

        public UriRequest getParams() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61268")) {
                return (UriRequest) $ipChange.ipc$dispatch("61268", new Object[]{this});
            }
            return this.params;
        }

        public Intent getIntent() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61252")) {
                return (Intent) $ipChange.ipc$dispatch("61252", new Object[]{this});
            }
            return this.intent;
        }

        public boolean isAnimating() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61306")) {
                return ((Boolean) $ipChange.ipc$dispatch("61306", new Object[]{this})).booleanValue();
            }
            // True from the start to the end of an animator built by createAnimator, and false
            // otherwise.
            return this.animating;
        }

        public abstract void updateState(boolean z);

        public abstract Animator createAnimation(boolean z);

        /**
         * By default every event is accepted, because the method returns true; a subclass
         * overrides it to reject some events. SearchStateListener has no methods, so an event can
         * only be told apart by its runtime type.
         */
        public boolean filterEvent(SearchStateListener animationEvent) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61312")) {
                return ((Boolean) $ipChange.ipc$dispatch("61312", new Object[]{this, animationEvent})).booleanValue();
            }
            return true;
        }

        /**
         * Declared final so subclasses cannot skip the animating bookkeeping. It asks the subclass
         * for its animator and attaches a listener before returning it. A null result from
         * createAnimation throws NullPointerException at addListener.
         */
        public final Animator createAnimator(boolean z) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61223")) {
                return (Animator) $ipChange.ipc$dispatch("61223", new Object[]{this, Boolean.valueOf(z)});
            }
            Animator createAnimation = createAnimation(z);
            createAnimation.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1019678075);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange $ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "61352")) {
                        $ipChange.ipc$dispatch("61352", new Object[]{this, animator});
                        return;
                    }
                    // Set when the animator starts, not when it is created, so a built but
                    // unstarted animator leaves isAnimating false.
                    SearchAnimation.this.animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange $ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "61350")) {
                        $ipChange.ipc$dispatch("61350", new Object[]{this, animator});
                        return;
                    }
                    // Android also calls onAnimationEnd after cancel, so a cancelled animation
                    // clears the flag as well.
                    SearchAnimation.this.animating = false;
                }
            });
            return createAnimation;
        }

        private SearchBarModule getModule() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61302")) {
                return (SearchBarModule) $ipChange.ipc$dispatch("61302", new Object[]{this});
            }
            // The module is looked up again on every call instead of being cached in a field.
            return OKProvider.ofCurrentApplicationLocked().getSingleton(SearchBarModule.class);
        }

        public void attach() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61241")) {
                $ipChange.ipc$dispatch("61241", new Object[]{this});
                return;
            }
            // Registers this exact instance with the module; detach passes the same instance to
            // detachHandler to undo it.
            getModule().attachHandler(this);
        }

        public void detach() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61239")) {
                $ipChange.ipc$dispatch("61239", new Object[]{this});
                return;
            }
            getModule().detachHandler(this);
        }

        public int getCenteredOffset() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61283")) {
                return ((Integer) $ipChange.ipc$dispatch("61283", new Object[]{this})).intValue();
            }
            // Centres the bar vertically within an action-bar-high strip. With a 168 px action bar
            // and a bar measured at 120 px, the offset is (168 - 120) / 2 = 24, and an odd
            // difference such as 49 truncates to 24. The cast needs the SearchBar to be a View,
            // and the measured height stays 0 until the view has been measured.
            return (getActionBarSize(getActivity()) - ((View) getSearchBar()).getMeasuredHeight()) / 2;
        }

        public int getActionBarHeight() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61275")) {
                return ((Integer) $ipChange.ipc$dispatch("61275", new Object[]{this})).intValue();
            }
            // Uses the same theme lookup and 56 dp fallback as getCenteredOffset, but without
            // subtracting the bar's height.
            return getActionBarSize(getActivity());
        }

        public Activity getActivity() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61245")) {
                return (Activity) $ipChange.ipc$dispatch("61245", new Object[]{this});
            }
            return this.activity;
        }

        public SearchBar getSearchBar() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61277")) {
                return (SearchBar) $ipChange.ipc$dispatch("61277", new Object[]{this});
            }
            return this.searchBar;
        }

        public View getBgView() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61264")) {
                return (View) $ipChange.ipc$dispatch("61264", new Object[]{this});
            }
            return this.bgView;
        }

        public View getEditorView() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61247")) {
                return (View) $ipChange.ipc$dispatch("61247", new Object[]{this});
            }
            return this.editorView;
        }

        /**
         * Returns the view stored by Builder.withSearchTextView.
         */
        public View getSearchTextView2() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61297")) {
                return (View) $ipChange.ipc$dispatch("61297", new Object[]{this});
            }
            return this.searchTextView;
        }

        public long getDuration() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61249")) {
                return ((Long) $ipChange.ipc$dispatch("61249", new Object[]{this})).longValue();
            }
            // Delegates to the search bar and converts its duration to long; if no search bar was
            // set, this throws NullPointerException.
            return (long) this.searchBar.getDuration();
        }

        public TimeInterpolator createInterpolator(boolean z) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61257")) {
                return (TimeInterpolator) $ipChange.ipc$dispatch("61257", new Object[]{this, Boolean.valueOf(z)});
            }
            // When true, the bar's interpolator is wrapped in a new ReverseInterpolator on each
            // call, so the same curve plays backwards. When false, the bar's own interpolator
            // instance is returned unwrapped.
            if (z) {
                return new ReverseInterpolator(getSearchBar().getInterpolator());
            }
            return getSearchBar().getInterpolator();
        }

        public Builder createBuilder() {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61229")) {
                return (Builder) $ipChange.ipc$dispatch("61229", new Object[]{this});
            }
            // The Builder writes straight into this instance, so each with call takes effect
            // immediately and build needs no final step.
            return new Builder(this);
        }

        private static int dpToPx(Context context, float f) {
            IpChange $ipChange = SearchAnimation.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61233")) {
                return ((Integer) $ipChange.ipc$dispatch("61233", new Object[]{context, Float.valueOf(f)})).intValue();
            }
            // Scales by screen density and adds 0.5 before truncating, which rounds positive
            // values. At density 3.0, 56 dp gives 168.5, which becomes 168.
            return (int) ((((float) context.getResources().getDisplayMetrics().density) * f) + 0.5f);
        }

        private static int getActionBarSize(Activity activity) {
            IpChange $ipChange = SearchAnimation.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61288")) {
                return ((Integer) $ipChange.ipc$dispatch("61288", new Object[]{activity})).intValue();
            }
            TypedArray typedArray = null;
            try {
                // Reads the theme's actionBarSize attribute. If the theme does not define it,
                // getDimension returns the 56 dp default passed in.
                typedArray = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                return (int) typedArray.getDimension(0, (float) dpToPx(activity, 56.0f));
            } catch (Exception e) {
                e.printStackTrace();
                return dpToPx(activity, 56.0f);
            } finally {
                // Returns the TypedArray for reuse. The null check covers the case where
                // obtainStyledAttributes threw before the variable was assigned.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        /**
         * Gives access to the SearchAnimation being configured through getHost; Builder is the
         * subclass shown here.
         */
        abstract static class HostProvider {
            public abstract SearchAnimation getHost();

            static {
                ReportUtil.addClassCallTime(-1837610813);
            }
        }

        /**
         * Each with method stores its argument directly in the target's private field and returns
         * this, so calls chain, and a repeated call overwrites the earlier value. No argument is
         * checked for null.
         */
        public static class Builder extends HostProvider {
            private static transient IpChange $ipChange;
            private SearchAnimation target;

            static {
                ReportUtil.addClassCallTime(-2068758229);
            }

            @Override
            public SearchAnimation getHost() {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61380")) {
                    return (SearchAnimation) $ipChange.ipc$dispatch("61380", new Object[]{this});
                }
                // Returns the same instance that was passed to the constructor, for example the
                // handler whose createBuilder made this Builder.
                return this.target;
            }

            public Builder(SearchAnimation target) {
                this.target = target;
            }

            public Builder withActivity(Activity activity) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61374")) {
                    return (Builder) $ipChange.ipc$dispatch("61374", new Object[]{this, activity});
                }
                this.target.activity = activity;
                return this;
            }

            public Builder withEditorView(View view) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61382")) {
                    return (Builder) $ipChange.ipc$dispatch("61382", new Object[]{this, view});
                }
                this.target.editorView = view;
                return this;
            }

            public Builder withBgView(View view) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61385")) {
                    return (Builder) $ipChange.ipc$dispatch("61385", new Object[]{this, view});
                }
                this.target.bgView = view;
                return this;
            }

            public Builder withSearchTextView(View view) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61389")) {
                    return (Builder) $ipChange.ipc$dispatch("61389", new Object[]{this, view});
                }
                this.target.searchTextView = view;
                return this;
            }

            public Builder withSearchBar(SearchBar searchBar) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "61387")) {
                    return (Builder) $ipChange.ipc$dispatch("61387", new Object[]{this, searchBar});
                }
                this.target.searchBar = searchBar;
                return this;
            }
        }
    }

    /**
     * Implementations are registered per SearchAnimation subclass through
     * SearchBarModule.addAnimationCallback.
     */
    interface AnimationCallback {
        void onOpen();

        void onClose();
    }

    /**
     * Passes the mirrored input |f - 1| to the wrapped interpolator, so for f from 0 to 1 the
     * wrapped curve runs from its end back to its start.
     */
    public class ReverseInterpolator implements TimeInterpolator {
        private static transient IpChange $ipChange;
        private TimeInterpolator delegate;

        static {
            ReportUtil.addClassCallTime(1452371928);
            ReportUtil.addClassCallTime(-753248481);
        }

        ReverseInterpolator(TimeInterpolator timeInterpolator) {
            this.delegate = timeInterpolator;
        }

        @Override
        public float getInterpolation(float f) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "61431")) {
                return ((Float) $ipChange.ipc$dispatch("61431", new Object[]{this, Float.valueOf(f)})).floatValue();
            }
            // For f = 0.25 the delegate receives 0.75, and f = 0 gives 1. Inputs outside 0 to 1
            // are folded by abs: 1.5 gives 0.5, and -0.5 gives 1.5.
            return this.delegate.getInterpolation(Math.abs(f - 1.0f));
        }
    }
}
