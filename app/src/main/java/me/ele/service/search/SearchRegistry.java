/*
 * Defines a singleton registry of search transitions and the abstract SearchTransition that
 * concrete transitions extend. A transition is configured through its Builder, which writes the
 * activity, views and search bar straight into that same instance, and then registers itself with
 * the SearchRegistry looked up from ProviderScope. Subclasses supply createAnimator and
 * applyState, and createAnimatorWithListener wraps the animator so isAnimating tracks whether it
 * is running. Timing comes from the search bar's duration and interpolator, reversed through
 * ReversedInterpolator on request, while layout helpers derive offsets from the theme's action bar
 * size. Every method first checks its IpChange hook and, when AndroidInstantRuntime.support
 * accepts it, routes the call through ipc$dispatch instead of the body.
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

import javax.inject.Singleton;

import me.ele.R;
import me.ele.component2.ProviderScope;
import me.ele.m.module.RegistryMarker;
import me.ele.router.Request2;

@Singleton
@RegistryMarker
public interface SearchRegistry {
    /**
     * SearchTransition.register calls this with the transition itself, and unregister calls
     * removeTransition with the same object.
     */
    void addTransition(SearchTransition searchTransition);

    void attach(Activity activity, SearchTransition searchTransition);

    /**
     * Marked Nullable, so callers must handle the case where no transition is current.
     */
    @Nullable
    SearchTransition getCurrent();

    void registerCallback(Class<? extends SearchTransition> cls, TransitionListener transitionListener);

    void registerListener(Class<? extends SearchTransition> cls, TransitionCallback transitionCallback);

    void removeTransition(SearchTransition searchTransition);

    /* Runs the wrapped interpolator backwards. */
    public static class ReversedInterpolator implements TimeInterpolator {
        /**
         * Each class in this file holds its own such hook; when support accepts it for a method's
         * id, ipc$dispatch produces the result and the body below is skipped.
         */
        private static transient IpChange $ipChange;
        private TimeInterpolator interpolator;

        /**
         * Package-private, so only code in this package can build one; getInterpolator2 is where
         * this code does so. A null interpolator is accepted here and fails only later, in
         * getInterpolation.
         */
        ReversedInterpolator(TimeInterpolator timeInterpolator) {
            this.interpolator = timeInterpolator;
        }

        @Override
        public float getInterpolation(float f) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122259")) {
                return ((Float) ipChange.ipc$dispatch("122259", new Object[]{this, Float.valueOf(f)})).floatValue();
            }
            // Evaluates the wrapped curve at the mirrored input: Math.abs(f - 1.0f) equals 1 - f
            // across 0..1, so f = 0.25 reads the curve at 0.75 and f = 1 reads it at 0. The result
            // is the curve's value there, not one minus it.
            return this.interpolator.getInterpolation(Math.abs(f - 1.0f));
        }
    }

    /**
     * Holds the context and views one transition animates; the fields are private but the nested
     * Builder writes them directly, which Java permits for nested classes.
     */
    public static abstract class SearchTransition {
        private static transient IpChange $ipChange;
        private Activity activity;
        /**
         * Written only by the listener that createAnimatorWithListener attaches; an animator taken
         * from createAnimator directly never changes it.
         */
        private boolean animating;
        private View backView;
        private View bgView;
        /**
         * config and intent are set only through their setters, never by Builder, so they stay
         * null until setConfig or setIntent runs; the setters store the reference as given.
         */
        private Request2 config;
        private View editorView;
        private Intent intent;
        private SearchBar searchBar;

        /**
         * Returns true for any callback, including null, unless a subclass overrides it.
         */
        public boolean canHandle(TransitionCallback transitionCallback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122419")) {
                return ((Boolean) ipChange.ipc$dispatch("122419", new Object[]{this, transitionCallback})).booleanValue();
            }
            return true;
        }

        public void setIntent(Intent intent2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122422")) {
                ipChange.ipc$dispatch("122422", new Object[]{this, intent2});
            } else {
                this.intent = intent2;
            }
        }

        public void setConfig(Request2 request2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122428")) {
                ipChange.ipc$dispatch("122428", new Object[]{this, request2});
            } else {
                this.config = request2;
            }
        }

        public Request2 getConfig() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122366")) {
                return (Request2) ipChange.ipc$dispatch("122366", new Object[]{this});
            }
            return this.config;
        }

        public Intent getIntent() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122336")) {
                return (Intent) ipChange.ipc$dispatch("122336", new Object[]{this});
            }
            return this.intent;
        }

        public boolean isAnimating() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122414")) {
                return ((Boolean) ipChange.ipc$dispatch("122414", new Object[]{this})).booleanValue();
            }
            return this.animating;
        }

        /**
         * Final so subclasses cannot bypass the listener that keeps animating in step; the boolean
         * goes unchanged to createAnimator, which must return a non-null Animator or addListener
         * throws.
         */
        public final Animator createAnimatorWithListener(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122275")) {
                return (Animator) ipChange.ipc$dispatch("122275", new Object[]{this, Boolean.valueOf(z)});
            }
            Animator createAnimator = createAnimator(z);
            createAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122169")) {
                        ipChange.ipc$dispatch("122169", new Object[]{this, animator});
                        return;
                    }
                    // Set when the animator starts, so isAnimating reports true from here until
                    // onAnimationEnd clears it.
                    SearchTransition.this.animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122162")) {
                        ipChange.ipc$dispatch("122162", new Object[]{this, animator});
                        return;
                    }
                    SearchTransition.this.animating = false;
                }
            });
            return createAnimator;
        }

        /**
         * Fetches the registry from ProviderScope on each call rather than caching it, so register
         * and unregister reach whatever instance the scope returns at that moment.
         */
        private SearchRegistry getRegistry() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122411")) {
                return (SearchRegistry) ipChange.ipc$dispatch("122411", new Object[]{this});
            }
            return ProviderScope.forCurrentApplicationSync().get2(SearchRegistry.class);
        }

        public void register() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122308")) {
                ipChange.ipc$dispatch("122308", new Object[]{this});
                return;
            }
            getRegistry().addTransition(this);
        }

        public void unregister() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122304")) {
                ipChange.ipc$dispatch("122304", new Object[]{this});
                return;
            }
            getRegistry().removeTransition(this);
        }

        /**
         * Centres the search bar vertically in the action bar: a 168px action bar and a bar
         * measured at 120px give (168 - 120) / 2 = 24. Integer division drops a half pixel, a
         * taller bar gives a negative offset, and an unmeasured bar has height 0, yielding half
         * the action bar. The SearchBar must be a View or the cast throws ClassCastException.
         */
        public int getTopOffset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122388")) {
                return ((Integer) ipChange.ipc$dispatch("122388", new Object[]{this})).intValue();
            }
            return (getActionBarSize(getActivity()) - ((View) getSearchBar()).getMeasuredHeight()) / 2;
        }

        /**
         * Unlike getTopOffset it ignores the search bar, so it does not depend on measuring, but
         * it still needs a non-null activity.
         */
        public int getActionBarHeight() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122372")) {
                return ((Integer) ipChange.ipc$dispatch("122372", new Object[]{this})).intValue();
            }
            return getActionBarSize(getActivity());
        }

        public Activity getActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122315")) {
                return (Activity) ipChange.ipc$dispatch("122315", new Object[]{this});
            }
            return this.activity;
        }

        public SearchBar getSearchBar() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122379")) {
                return (SearchBar) ipChange.ipc$dispatch("122379", new Object[]{this});
            }
            return this.searchBar;
        }

        public View getEditorView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122357")) {
                return (View) ipChange.ipc$dispatch("122357", new Object[]{this});
            }
            return this.editorView;
        }

        public View getBackView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122324")) {
                return (View) ipChange.ipc$dispatch("122324", new Object[]{this});
            }
            return this.backView;
        }

        public View getBgView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122405")) {
                return (View) ipChange.ipc$dispatch("122405", new Object[]{this});
            }
            return this.bgView;
        }

        /**
         * Requires setSearchBar to have run first; with a null searchBar this throws
         * NullPointerException, as do getInterpolator2 and getTopOffset.
         */
        public long getDuration() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122329")) {
                return ((Long) ipChange.ipc$dispatch("122329", new Object[]{this})).longValue();
            }
            return (long) this.searchBar.getDuration();
        }

        /**
         * Passing true wraps the bar's interpolator in a new ReversedInterpolator on every call;
         * false hands back the bar's own instance.
         */
        public TimeInterpolator getInterpolator2(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122341")) {
                return (TimeInterpolator) ipChange.ipc$dispatch("122341", new Object[]{this, Boolean.valueOf(z)});
            } else if (z) {
                return new ReversedInterpolator(getSearchBar().getInterpolator());
            } else {
                return getSearchBar().getInterpolator();
            }
        }

        /**
         * Package-private abstract base whose only contract is build, which Builder implements.
         */
        abstract static class TransitionProvider {
            public abstract SearchTransition build();
        }

        /**
         * Mutates the transition given to its constructor in place instead of collecting values,
         * so each setter takes effect at once and build returns that same object, not a copy. Any
         * view not set stays null.
         */
        public static class Builder extends TransitionProvider {
            private static transient IpChange $ipChange;
            private SearchTransition transition;

            public Builder(SearchTransition searchTransition) {
                this.transition = searchTransition;
            }

            public Builder setActivity(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122192")) {
                    return (Builder) ipChange.ipc$dispatch("122192", new Object[]{this, activity});
                }
                this.transition.activity = activity;
                return this;
            }

            public Builder setEditorView(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122209")) {
                    return (Builder) ipChange.ipc$dispatch("122209", new Object[]{this, view});
                }
                this.transition.editorView = view;
                return this;
            }

            public Builder setBackView(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122206")) {
                    return (Builder) ipChange.ipc$dispatch("122206", new Object[]{this, view});
                }
                this.transition.backView = view;
                return this;
            }

            public Builder setBgView(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122220")) {
                    return (Builder) ipChange.ipc$dispatch("122220", new Object[]{this, view});
                }
                this.transition.bgView = view;
                return this;
            }

            public Builder setSearchBar(SearchBar searchBar) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122215")) {
                    return (Builder) ipChange.ipc$dispatch("122215", new Object[]{this, searchBar});
                }
                this.transition.searchBar = searchBar;
                return this;
            }

            @Override // me.ele.service.search.SearchRegistry.SearchTransition.TransitionProvider
            public SearchTransition build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122199")) {
                    return (SearchTransition) ipChange.ipc$dispatch("122199", new Object[]{this});
                }
                // Returns the constructor's instance, so calling build twice yields the same
                // transition.
                return this.transition;
            }
        }

        /**
         * Typical chain: transition.createBuilder().setActivity(a).setSearchBar(b).build() returns
         * transition itself with those fields filled in.
         */
        public Builder createBuilder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122286")) {
                return (Builder) ipChange.ipc$dispatch("122286", new Object[]{this});
            }
            return new Builder(this);
        }

        /**
         * Reads the theme's actionBarSize attribute and uses 56dp both when the attribute is
         * absent, via getDimension's default, and when reading it throws.
         */
        private static int getActionBarSize(Activity activity2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122394")) {
                return ((Integer) ipChange.ipc$dispatch("122394", new Object[]{activity2})).intValue();
            }
            TypedArray typedArray = null;
            try {
                // A one-element attribute array, so index 0 below refers to actionBarSize.
                typedArray = activity2.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                // getDimension returns pixels as a float; the int cast truncates, so 147.9px
                // becomes 147.
                return (int) typedArray.getDimension(0, (float) dpToPx(activity2, 56.0f));
            } catch (Exception e) {
                // Exceptions are printed and swallowed, then the 56dp fallback after the finally
                // block runs; with a null activity that fallback still throws inside dpToPx.
                e.printStackTrace();
            } finally {
                // Recycling in finally returns the TypedArray whether getDimension succeeded or
                // threw; it is still null when obtainStyledAttributes itself threw.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
            // Falls back to the default action bar height of 56dp
            return dpToPx(activity2, 56.0f);
        }

        /**
         * Adds 0.5 before truncating, which rounds positive values to the nearest pixel: at
         * density 2.625, 10dp is 26.25 + 0.5 = 26.75, giving 26; at density 3, 56dp gives 168.
         */
        private static int dpToPx(Context context, float f) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122294")) {
                return ((Integer) ipChange.ipc$dispatch("122294", new Object[]{context, Float.valueOf(f)})).intValue();
            }
            return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
        }

        /**
         * createAnimatorWithListener passes its flag here unchanged and attaches the animating
         * listener to whatever this returns.
         */
        public abstract Animator createAnimator(boolean z);

        public abstract void applyState(boolean z);
    }

    /**
     * Declares no methods; canHandle receives instances of it, and registerListener takes one
     * keyed by a SearchTransition subclass.
     */
    public interface TransitionCallback {
    }

    /**
     * registerCallback takes this type, keyed by a SearchTransition subclass.
     */
    public interface TransitionListener {
        void onEnter();

        void onExit();
    }
}
