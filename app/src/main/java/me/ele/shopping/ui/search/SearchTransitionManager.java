/*
 * Singleton that coordinates search screen transitions. Callers register listeners by transition
 * class, and the manager holds them weakly. startTransition checks the enter listener, stores the
 * transition, and launches the transition's intent with the window animation turned off; the
 * launched screen then collects the transition once through takeTransition. A SearchTransition
 * carries the activity and views set by its builder. It wraps its animators so isRunning follows
 * their start and end, and register/unregister report the start and end to the exit listener
 * registered for its class.
 */
package me.ele.shopping.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

import me.ele.DisplayUtils;
import me.ele.base.ServiceLocator;

@Singleton
public class SearchTransitionManager {

    /**
     * Keyed by the concrete transition class, so there is one listener per class. Weak references
     * mean a registration does not keep the listener alive.
     */
    private ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionListener>> enterListeners = new ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionListener>>();

    /**
     * Receives the start and end callbacks sent by notifyStart and notifyEnd.
     */
    private ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionStateListener>> exitListeners = new
            ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionStateListener>>();

    public static SearchTransitionManager getInstance() {
        return ServiceLocator.getInstance(SearchTransitionManager.class);
    }

    /**
     * put replaces any listener already registered for the same class.
     */
    public void registerEnterListener(Class<? extends SearchTransition> cls, TransitionListener transitionListener) {
        enterListeners.put(cls, new WeakReference<TransitionListener>(transitionListener));
    }

    public void registerExitListener(Class<? extends SearchTransition> cls, TransitionStateListener transitionListener) {
        exitListeners.put(cls, new WeakReference<TransitionStateListener>(transitionListener));
    }

    private void notifyStart(SearchTransition transition) {
        // The lookup uses transition.getClass(), so a listener registered for a superclass is not
        // found for a subclass instance. A missing or collected listener is skipped silently.
        WeakReference<TransitionStateListener> ref = exitListeners.get(transition.getClass());
        if (ref != null) {
            TransitionStateListener listener = ref.get();
            if (listener != null) {
                listener.onTransitionStart();
            }
        }
    }

    private void notifyEnd(SearchTransition transition) {
        WeakReference<TransitionStateListener> ref = exitListeners.get(transition.getClass());
        if (ref != null) {
            TransitionStateListener listener = ref.get();
            if (listener != null) {
                listener.onTransitionEnd();
            }
        }
    }

    public void startTransition(Activity activity, SearchTransition transition) {
        WeakReference<TransitionListener> ref = enterListeners.get(transition.getClass());
        // With no enter listener registered for the class, the transition always starts.
        boolean canStart = true;
        if (ref != null) {
            // a registered listener that has been collected blocks the transition
            TransitionListener listener = ref.get();
            canStart = listener != null && transition.shouldStart(listener);
        }
        if (canStart) {
            // The transition is stored before the activity is launched, so the new screen can take
            // it with takeTransition.
            this.currentTransition = transition;
            activity.startActivity(transition.getIntent());
            // Passing 0, 0 turns off the default window animation, so the transition's own
            // animator is the only visible change.
            activity.overridePendingTransition(0, 0);
        }
    }

    private SearchTransition currentTransition;

    @Nullable
    SearchTransition takeTransition() {
        // Returns the stored transition and clears it, so a second call returns null; it also
        // returns null when nothing has been started.
        SearchTransition transition = currentTransition;
        currentTransition = null;
        return transition;
    }

    /**
     * Maps input t to delegate(|t - 1|), which is delegate(1 - t) on [0, 1], so an animation built
     * forward plays from its end to its start. With a linear delegate, t = 0.25 gives 0.75.
     */
    private static class ReversedInterpolator implements TimeInterpolator {
        private TimeInterpolator delegate;

        ReversedInterpolator(TimeInterpolator interpolator) {
            this.delegate = interpolator;
        }

        @Override
        public float getInterpolation(float input) {
            return delegate.getInterpolation(Math.abs(input - 1));
        }
    }

    public static abstract class SearchTransition {

        private View contentView;
        private View shadowView;
        private View backgroundView;
        private SearchView searchView;
        private Activity activity;
        private Intent intent;
        /**
         * Changed only by the listener from createTrackedAnimator; animators made directly with
         * createAnimator never change it.
         */
        private boolean running;

        /**
         * The package-private constructor limits subclasses to this package.
         */
        SearchTransition() {

        }

        /**
         * By default a transition always starts; a subclass can override this to refuse based on
         * the registered enter listener.
         */
        public boolean shouldStart(TransitionListener transitionListener) {
            return true;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }

        public boolean isRunning() {
            return running;
        }

        public abstract void animate(boolean reversed);

        public abstract Animator createAnimator(boolean reversed);

        /**
         * Adds a listener that sets running to true when the animator starts and to false when it
         * ends. It is final, so every subclass gets the same tracking.
         */
        public final Animator createTrackedAnimator(boolean reversed) {
            Animator animator = createAnimator(reversed);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    running = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    running = false;
                }
            });
            return animator;
        }

        /**
         * Notifies the state listener registered for this transition type that it started.
         */
        public void register() {
            getInstance().notifyStart(this);
        }

        /**
         * Only sends the end callback; the listener stays in the map and will be notified again
         * for the next transition of this class.
         */
        public void unregister() {
            getInstance().notifyEnd(this);
        }

        public int computeOffset() {
            // This needs a measured search view, so it should be called after layout. A bar of
            // 56px and a view of 40px give (56 - 40) / 2 = 8; the int division truncates odd
            // differences.
            return (DisplayUtils.getTopBarHeight(getActivity()) - getSearchView().getMeasuredHeight()) / 2;
        }

        public int getTopInset() {
            return DisplayUtils.getTopBarHeight(getActivity());
        }

        public Activity getActivity() {
            return activity;
        }

        public SearchView getSearchView() {
            return searchView;
        }

        public View getBackgroundView() {
            return backgroundView;
        }

        public View getShadowView() {
            return shadowView;
        }

        public View getContentView() {
            return contentView;
        }

        public long getDuration() {
            // Reads the searchView field directly, so the builder must have set searchView before
            // this is called.
            return searchView.getDuration();
        }

        public TimeInterpolator getInterpolator(boolean reversed) {
            return reversed ? new ReversedInterpolator(getSearchView().getInterpolator()) : getSearchView().getInterpolator();
        }

        /**
         * The builder writes straight into this instance, and build() returns that same object, so
         * no copy is made.
         */
        SearchTransitionBuilder newBuilder() {
            return new SearchTransitionBuilder(this);
        }

        static abstract class SearchTransitionBuilderBase {
            public abstract SearchTransition build();

        }

        static class SearchTransitionBuilder extends SearchTransitionBuilderBase {
            private SearchTransition target;

            SearchTransitionBuilder(SearchTransition target) {
                this.target = target;
            }

            public SearchTransitionBuilder activity(Activity activity) {
                target.activity = activity;
                return this;
            }

            public SearchTransitionBuilder background(View background) {
                target.backgroundView = background;
                return this;
            }

            public SearchTransitionBuilder shadow(View shadow) {
                target.shadowView = shadow;
                return this;
            }

            public SearchTransitionBuilder content(View content) {
                target.contentView = content;
                return this;
            }

            public SearchTransitionBuilder searchView(SearchView searchView) {
                target.searchView = searchView;
                return this;
            }

            @Override
            public SearchTransition build() {
                return target;
            }
        }
    }

    /**
     * Has no methods; it matters only through its presence in enterListeners and through
     * shouldStart.
     */
    public interface TransitionListener {

    }

    public interface TransitionStateListener {

        void onTransitionStart();

        void onTransitionEnd();
    }

}
