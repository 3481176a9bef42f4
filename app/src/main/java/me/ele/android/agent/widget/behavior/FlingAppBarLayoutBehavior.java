/*
 * Adjusts how an AppBarLayout reacts to flings from a nested scrolling child. onNestedPreScroll
 * records whether the latest scroll step had a positive dy. onNestedFling then flips the fling
 * velocity's sign to match that step; for a RecyclerView child it also attaches one reused scroll
 * listener holding the corrected velocity, then hands the fling to the base behavior. When that
 * list later comes to rest with its last dy below -4, the listener replays a third of the velocity
 * to the app bar through callSuperOnNestedFling. isPositive is false until the first pre-scroll,
 * so a fling before any pre-scroll ends with a non-positive velocity.
 */
package me.ele.android.agent.widget.behavior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;

@Keep
public class FlingAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static transient IpChange $ipChange;
    private static final String TAG = "FlingAppBarLayoutBehavior";
    /**
     * The last dy must be strictly below this value: -5 qualifies, -4 does not.
     */
    private static final int MINIMUM_DELTA_Y = -4;
    private boolean isPositive;
    /**
     * Created on the first RecyclerView fling and reused afterwards, so it stays bound to the
     * coordinator and app bar of that first call.
     */
    @Nullable
    RecyclerViewScrollListener mScrollListener;

    public FlingAppBarLayoutBehavior() {
    }

    public FlingAppBarLayoutBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes straight to the base onNestedFling and skips the override's sign correction and
     * listener setup, so the replayed fling does not re-arm the listener.
     */
    public boolean callSuperOnNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY, boolean consumed) {
        if (AndroidInstantRuntime.support($ipChange, "143537")) {
            return ((Boolean) $ipChange.ipc$dispatch("143537", new Object[]{this, coordinatorLayout, abl, target, Float.valueOf(velocityX), Float.valueOf(velocityY), consumed})).booleanValue();
        } else {
            return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        if (AndroidInstantRuntime.support($ipChange, "143544")) {
            return ((Boolean) $ipChange.ipc$dispatch("143544", new Object[]{this, coordinatorLayout, appBarLayout, target, Float.valueOf(velocityX), Float.valueOf(velocityY), consumed})).booleanValue();
        } else {
            // make the fling direction follow the direction of the last pre-scroll
            if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
                // E.g. a last dy of -12 leaves isPositive false, so a velocityY of 1500 becomes
                // -1500. A zero velocity passes unchanged.
                velocityY = velocityY * -1;
            }
            if (target instanceof RecyclerView) {
                RecyclerView scrollingChild = (RecyclerView) target;
                if (mScrollListener == null) {
                    mScrollListener = new RecyclerViewScrollListener(coordinatorLayout, appBarLayout, this);
                }

                scrollingChild.addOnScrollListener(mScrollListener);
                // Stores the already corrected velocity for a later replay.
                mScrollListener.setFlingVelocity(velocityY);
            }
            return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        if (AndroidInstantRuntime.support($ipChange, "143797")) {
            $ipChange.ipc$dispatch("143797", new Object[]{this, coordinatorLayout, child, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed});
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            // Recorded after the base handling; a dy of 0 counts as not positive.
            isPositive = dy > 0;
        }
    }

    public static class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        private static transient IpChange $ipChange;

        /**
         * Set by any non-idle state and cleared only after a replay. An idle state that fails the
         * check therefore leaves it set for the next idle.
         */
        boolean pendingFling = false;

        private float flingVelocity;
        /**
         * Holds only the latest dy from onScrolled, not a running total.
         */
        private int scrollY;

        /**
         * Weak references mean this listener, once added to the list, does not by itself keep the
         * coordinator, app bar or behavior reachable.
         */
        @NonNull
        private final WeakReference<CoordinatorLayout> coordinatorRef;
        @NonNull
        private final WeakReference<AppBarLayout> appBarRef;
        @NonNull
        private final WeakReference<FlingAppBarLayoutBehavior> behaviorRef;

        public RecyclerViewScrollListener(@NonNull CoordinatorLayout coordinator, @NonNull AppBarLayout appBar, @NonNull FlingAppBarLayoutBehavior behavior) {
            coordinatorRef = new WeakReference<>(coordinator);
            appBarRef = new WeakReference<>(appBar);
            behaviorRef = new WeakReference<>(behavior);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AndroidInstantRuntime.support($ipChange, "144059")) {
                $ipChange.ipc$dispatch("144059", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                return;
            }
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // once the list stops after scrolling up, pass a part of the fling on to the app bar
                if (scrollY < MINIMUM_DELTA_Y && pendingFling && appBarRef.get() != null && coordinatorRef.get() != null && behaviorRef.get() != null) {
                    // E.g. a stored velocity of -2400 is replayed as -800, with velocityX 0 and
                    // consumed false.
                    behaviorRef.get().callSuperOnNestedFling(coordinatorRef.get(), appBarRef.get(), recyclerView, 0, (flingVelocity / 3), false);
                    pendingFling = false;
                }
            } else {
                // Dragging or settling arms the replay for the next idle.
                pendingFling = true;
            }
        }


        @SuppressLint("LongLogTag")
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (AndroidInstantRuntime.support($ipChange, "144063")) {
                $ipChange.ipc$dispatch("144063", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            scrollY = dy;
        }


        public void setFlingVelocity(float velocity) {
            if (AndroidInstantRuntime.support($ipChange, "144068")) {
                $ipChange.ipc$dispatch("144068", new Object[]{this, Float.valueOf(velocity)});
                return;
            }
            this.flingVelocity = velocity;
        }
    }
}
