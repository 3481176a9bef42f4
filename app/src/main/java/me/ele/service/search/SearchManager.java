/*
 * Declares the singleton service that tracks search transitions, and the base class for one
 * transition. A subclass of SearchTransition is filled in through TransitionBuilder with an
 * activity, views and a search bar. It registers itself with the manager singleton looked up
 * through OKProvider, and builds its Animator in createAnimator, which prepareAnimator wraps so
 * the animating flag follows playback. Duration and interpolator come from the search bar, so the
 * builder's setters must run before the timing or layout helpers.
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

import javax.inject.Singleton;

import me.ele.R;
import me.ele.component2.OKProvider;
import me.ele.o.registry.TypeMarker;
import me.ele.router.RouteRequest;

@Singleton
@TypeMarker
public interface SearchManager {

    @Nullable
    SearchTransition getSearchPresenter();

    void attachPresenter(Activity a, SearchTransition t);

    void registerObserver(Class<? extends SearchTransition> tc, SearchManager.Observer2 o);

    void registerLifecycle(Class<? extends SearchTransition> tc, SearchManager.LifecycleListener o);

    void register(SearchTransition transition);

    void unregister(SearchTransition transition);

    /**
     * Its private view and activity fields can only be written by the nested TransitionBuilder,
     * which can reach them because it is nested in this class.
     */
    abstract class SearchTransition {

        private Activity activity;
        private SearchBar sb;
        private View tv;
        private View searchBG;
        private View editor;
        private RouteRequest config;
        /**
         * True from the start to the end of any animator returned by prepareAnimator; animators
         * made by calling createAnimator directly never change it.
         */
        private boolean animating;
        private Intent intent;

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setConfig(RouteRequest config) {
            this.config = config;
        }

        public RouteRequest getConfig() {
            return config;
        }

        public Intent getIntent() {
            return intent;
        }

        /*
        * util functions
        * */
        public boolean canOpen(Observer2 o) {
            // Lets every observer open by default; subclasses override this to refuse.
            return true;
        }

        public boolean isAnimating() {
            return animating;
        }

        /**
         * Being final means every animator handed out here carries the listener that keeps the
         * animating flag current.
         */
        public final Animator prepareAnimator(boolean reverse) {
            Animator ret = createAnimator(reverse);

            ret.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so a cancelled run clears
                    // the flag too.
                    animating = false;
                }
            });

            return ret;
        }

        private SearchManager getManager() {
            // Looks the manager up on each call instead of caching it, so register and unregister
            // reach whatever singleton the current application holds.
            return OKProvider.ofCurrentApplicationLocked().getSingleton(SearchManager.class);
        }

        public void register() {
            getManager().register(this);
        }

        public void unregister() {
            getManager().unregister(this);
        }

        public int getVerticalOffset() {
            // Centers the bar vertically in the action bar: an action bar of 168px and a bar
            // measured at 120px give 24. Before the bar is measured its height is 0, so the result
            // is half the action bar. The cast fails unless the search bar is a View at runtime.
            return (getActionBarSize(getActivity())-((View) getSearchBar()).getMeasuredHeight())/2;
        }

        public int getActionBarHeight() {
            return getActionBarSize(getActivity());
        }

        /*
        * util functions end
        * */

        public abstract Animator createAnimator(boolean reverse);

        public abstract void performTransition(boolean fn);

        public Activity getActivity() {
            return activity;
        }

        public SearchBar getSearchBar() {
            return sb;
        }

        public View getTargetView() {
            return tv;
        }

        public View getBgView() {
            return searchBG;
        }

        public View getEditorView() {
            return editor;
        }

        public long getDuration() {
            // Throws NullPointerException if setSearchBar was never called.
            return sb.getDuration();
        }

        public TimeInterpolator getInterpolator2(boolean reverse) {
            // Reverse playback wraps the bar's own interpolator so the same curve runs backwards.
            return reverse ? new SearchManager.ReversedInterpolator
                    (getSearchBar().getInterpolator()) : getSearchBar().getInterpolator();
        }


        public TransitionBuilder newBuilder() {
            return new TransitionBuilder(this);
        }

        private static int getActionBarSize(Activity activity) {
            TypedArray typedArray = null;
            int ret;

            try {
                typedArray = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                // getDimension returns pixels; the 56dp default applies when the theme lacks the
                // attribute.
                ret = (int) typedArray.getDimension(0, toDp(activity, 56));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the theme falls back to 56dp in pixels.
                ret = toDp(activity, 56);
            } finally {
                // The array is recycled only if it was obtained, including after an exception.
                if (typedArray != null) {
                    typedArray.recycle();
                }

            }

            return ret;
        }

        private static int toDp(Context context, float value) {
            // Scales dp by screen density and rounds to the nearest pixel: at density 3.0, 56
            // gives 168.5, which truncates to 168.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5F);
        }

        /**
         * Writes straight into the transition it was given rather than a copy, so getTransition
         * returns that same instance.
         */
        public static class TransitionBuilder extends TransitionProvider {
            private SearchTransition transition;

            public TransitionBuilder(SearchTransition searchTransition) {
                transition = searchTransition;
            }

            public TransitionBuilder setActivity(Activity activity) {
                transition.activity = activity;

                return TransitionBuilder.this;
            }

            public TransitionBuilder setTargetView(View target) {
                transition.tv = target;

                return TransitionBuilder.this;
            }

            public TransitionBuilder setBgView(View bg) {
                transition.searchBG = bg;

                return TransitionBuilder.this;
            }

            public TransitionBuilder setEditorView(View e) {
                transition.editor = e;

                return TransitionBuilder.this;
            }

            public TransitionBuilder setSearchBar(SearchBar bar) {
                transition.sb = bar;

                return TransitionBuilder.this;
            }

            @Override
            public SearchTransition getTransition() {
                return transition;
            }

        }

        abstract static class TransitionProvider {
            public abstract SearchTransition getTransition();
        }

    }

    interface LifecycleListener {
        void onShow();

        void onHide();
    }

    interface Observer2 {
    }

    class ReversedInterpolator implements TimeInterpolator {
        private TimeInterpolator interpolator;

        ReversedInterpolator(TimeInterpolator original) {
            interpolator = original;
        }

        @Override
        public float getInterpolation(float input) {
            // Maps t to |t − 1|, which is 1 − t on [0,1]: 0 becomes 1, 0.25 becomes 0.75 and 1
            // becomes 0.
            input = Math.abs(input - 1);

            return interpolator.getInterpolation(input);
        }
    }
}
