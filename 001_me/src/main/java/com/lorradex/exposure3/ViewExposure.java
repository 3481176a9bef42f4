/*
 * Drives a particle overlay on a bound Android view, starting and stopping it as the view's
 * on-screen visibility changes. setPlacement loads a config and setView binds a view. Once both
 * exist on API 18 or later, startListening registers layout, attach, scroll and focus listeners
 * plus activity lifecycle callbacks. Layout, scroll, focus and lifecycle events funnel into
 * updateVisibility, which feeds isViewVisible into setVisible, while attach and detach start and
 * stop listening. stopListening and release undo the registrations, and resetOverlay discards the
 * tracker and overlay so the next show builds fresh ones.
 */
package com.lorradex.exposure3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1,30,23})
public final class ViewExposure {
    // Loaded config; while null, startListening and showOverlay return without doing anything.
    public ParticleConfig placement;

    public View view;

    // Checked first in isViewVisible; the lifecycle callbacks clear it on pause and set it on
    // resume of the view's activity, so a paused activity reads as not visible.
    public boolean enabled = true;
    // True from startListening until stopListening; it blocks double registration, and
    // isViewVisible returns false while it is unset.
    public boolean listening;
    public ParticleSystem2 tracker;
    public final Context context;
    public OverlayDrawable overlay;

    // attached records whether the layout and attach listeners sit on the current view, not window
    // attachment; visible is the last value setVisible acted on, so repeated equal values do
    // nothing.
    public boolean attached, visible;
    // Reused by getGlobalVisibleRect on every check, so frequent scroll callbacks allocate no new
    // Rect.
    public final Rect visibleRect = new Rect();

    @NonNull
    public final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(@Nullable View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Keep overlay size in sync.
            if (overlay != null) {
                // Bounds are relative to the view's own origin, e.g. left 10 and right 110 give a
                // width of 100.
                overlay.setBounds(0, 0, right - left, bottom - top);
            }
            // A layout change can move or resize the view into or out of sight, so visibility is
            // recomputed.
            updateFor(ViewExposure.this);
        }
    };

    @NonNull
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            updateFor(ViewExposure.this);
        }
    };

    // Stays null below API 18, where ViewTreeObserver has no window focus listener.
    @Nullable
    public final ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    @NonNull
    public final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View view) {
            // When setView ran before the view had a window, this is what starts listening.
            startFor(ViewExposure.this);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            stopFor(ViewExposure.this);
        }
    };

    @Nullable
    public Application application;

    // Registered on the Application, so it hears every activity; the identity check limits it to
    // the activity hosting the view.
    @NonNull
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new ActivityCallbacksAdapter() {

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    if (activity == activityOf(ViewExposure.this)) {
                        setVisibleFor(ViewExposure.this, true);
                        updateFor(ViewExposure.this);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    if (activity == activityOf(ViewExposure.this)) {
                        setVisibleFor(ViewExposure.this, false);
                        updateFor(ViewExposure.this);
                    }
                }
            };

    // Writes the enabled flag and returns the value passed; visible is left alone for the
    // following updateFor to recompute.
    public static boolean setVisibleFor(ViewExposure ViewExposure, boolean enabled) {
        boolean value = enabled;
        ViewExposure.enabled = value;
        return value;
    }

    public static Activity activityOf(ViewExposure ViewExposure) {
        return ViewExposure.findViewActivity();
    }

    public static void startFor(ViewExposure ViewExposure) {
        ViewExposure.startListening();
    }

    public static OverlayDrawable overlayOf(ViewExposure ViewExposure) {
        return ViewExposure.overlay;
    }

    public static void stopFor(ViewExposure ViewExposure) {
        ViewExposure.stopListening();
    }

    public static void updateFor(ViewExposure ViewExposure) {
        ViewExposure.updateVisibility();
    }

    public ViewExposure(@Nullable Context context) {
        // Keeps the application context rather than the one passed in; a null argument stays null
        // and is handed to ParticleConfig.load as is.
        this.context = context != null ? context.getApplicationContext() : null;

        focusListener = Build.VERSION.SDK_INT >= 18
                ? new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        updateFor(ViewExposure.this);
                    }
                }
                : null;
    }

    // ---------------------------------------------------------------------
    // Placement.
    // ---------------------------------------------------------------------
    public void setPlacement(@Nullable String placementAnno) {
        ParticleConfig p = ParticleConfig.load(context, placementAnno);
        // With a null or invalid config, the current placement and its overlay are dropped only if
        // one was set; otherwise nothing changes.
        if (p == null || !p.isValid()) {
            // No usable config: drop the current one, if any.
            if (placement != null) {
                hideOverlay();
                resetOverlay();
                placement = null;
            }

            return;
        }

        // Reference comparison, so a newly loaded but equal config still rebuilds the tracker and
        // overlay.
        if (placement == p) return;
        hideOverlay();
        resetOverlay();
        placement = p;
        // The overlay is only re-added while already listening; otherwise startListening adds it
        // later.
        if (listening && view != null) {
            showOverlay();
            // Force visibility refresh after placement changes.
            boolean wasVisible = visible;
            // Forcing visible false makes setVisible see a change, so the fresh tracker built by
            // showOverlay is started; e.g. visible true before means setVisible(true) now calls
            // start2 on the new tracker.
            visible = false;
            setVisible(wasVisible || isViewVisible());
        }
    }

    // ---------------------------------------------------------------------
    // View binding.
    // ---------------------------------------------------------------------
    public boolean hasPlacement() {
        return placement != null;
    }

    /** Bind a new view; pass null to unbind. */
    public void setView(@Nullable View v) {
        // Rebinding the same view is a no-op; any other value first releases the previous binding.
        if (view == v) return;
        release();
        view = v;
        if (view == null) return;

        // With no placement or below API 18 the view stays bound but gets no listeners.
        if (placement == null || !isSupported()) {
            return;
        }

        // Added even before attachment so the attach listener can start listening later.
        addLayoutListeners();
        // Start now if already attached; otherwise the attach listener starts it.
        if (view.getWindowToken() != null) {
            startListening();
        }
    }

    /**
     * Stops listening, hides overlay, and clears view state.
     */
    public void release() {
        // stopListening needs view still set to remove listeners from it, so view is cleared
        // afterwards.
        stopListening();
        view = null;
        resetOverlay();
    }

    public void start() {
        startListening();
    }

    public void stop() {
        stopListening();
    }

    // ---------------------------------------------------------------------
    // Listeners
    // ---------------------------------------------------------------------
    private void startListening() {
        if (listening) return;
        if (view == null || placement == null || !isSupported()) return;

        addLayoutListeners();
        listening = true;

        // Create overlay now (placement can be set before view).
        showOverlay();

        ViewTreeObserver observer = view.getViewTreeObserver();
        // Adding to a ViewTreeObserver that is no longer alive throws IllegalStateException, so
        // dead observers are skipped.
        if (observer != null && observer.isAlive()) {
            observer.addOnScrollChangedListener(scrollListener);
            if (focusListener != null && Build.VERSION.SDK_INT >= 18) {
                observer.addOnWindowFocusChangeListener(focusListener);
            }
        }

        registerLifecycle();
        updateVisibility();
    }

    private void stopListening() {
        // With no view there is nothing to detach listeners from, so only the flags and lifecycle
        // registration are cleared.
        if (view == null) {
            listening = false;
            visible = false;
            unregisterLifecycle();
            attached = false;
            return;
        }
        if (listening) {
            listening = false;

            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollListener);
                if (focusListener != null && Build.VERSION.SDK_INT >= 18) {
                    observer.removeOnWindowFocusChangeListener(focusListener);
                }
            }

            // Hide effect but preserve config for next bind.
            setVisible(false);
            // setVisible(false) has already stopped overlay and tracker; the overlay is removed
            // from the view but placement, tracker and overlay objects are kept.
            hideOverlay();
        }
        removeLayoutListeners();
        unregisterLifecycle();
    }


    // ---------------------------------------------------------------------
    // Visibility logic.
    // ---------------------------------------------------------------------

    private boolean isViewVisible() {
        if (!listening || view == null || !enabled) return false;
        // 0 is View.VISIBLE, so INVISIBLE or GONE on the view or its window counts as hidden.
        if (view.getVisibility() != 0) return false;
        if (view.getWindowVisibility() != 0) return false;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        if (view.getAlpha() <= 0) return false;
        // Returns false when no part of the view is on screen; a clipped 200 by 1 strip also fails
        // the following size test and counts as hidden.
        if (!view.getGlobalVisibleRect(visibleRect)) return false;
        // More than 1px visible in each direction, otherwise hidden.
        return visibleRect.width() > 1 && visibleRect.height() > 1;
    }

    private void updateVisibility() {
        setVisible(isViewVisible());
    }

    private void setVisible(boolean v) {
        // Only transitions act, so repeated scroll callbacks with an unchanged result do no work.
        if (visible == v) return;
        visible = v;
        if (visible) {
            // Creates the tracker if needed and refreshes its size before it starts.
            ensureTracker();
            if (tracker != null) tracker.start2();
            if (overlay != null) overlay.start();
        } else {
            if (overlay != null) overlay.stop();
            if (tracker != null) tracker.stop();
        }
    }

    // ---------------------------------------------------------------------
    // Tracker
    // ---------------------------------------------------------------------
    private void ensureTracker() {
        // A tracker is built from the placement, so none can exist without one.
        if (placement == null) return;

        if (tracker == null) {
            tracker = new ParticleSystem2(placement);
        }

        // Keep the tracker size in step with the view.
        if (view != null) {
            // Size is refreshed on every call, which happens on each show and each transition to
            // visible.
            tracker.setSize(view.getWidth(), view.getHeight());
        }
    }

    // ---------------------------------------------------------------------
    // Layout helpers
    // ---------------------------------------------------------------------
    private void addLayoutListeners() {
        // The attached flag keeps repeated calls from registering the listeners twice.
        if (view == null || attached) return;
        view.addOnLayoutChangeListener(layoutListener);
        view.addOnAttachStateChangeListener(attachListener);
        attached = true;
    }


    private void removeLayoutListeners() {
        if (view == null || !attached) return;
        view.removeOnLayoutChangeListener(layoutListener);
        view.removeOnAttachStateChangeListener(attachListener);
        attached = false;
    }

    // ---------------------------------------------------------------------
    // Overlay helpers
    // ---------------------------------------------------------------------
    private void showOverlay() {
        if (view == null || placement == null || !isSupported()) return;

        ensureTracker();

        if (overlay == null) {
            // One overlay per tracker; resetOverlay clears both so they are rebuilt together.
            overlay = new OverlayDrawable(tracker);
        }

        int w = view.getWidth();
        int h = view.getHeight();
        // Before the first layout the size is 0 and bounds are skipped; layoutListener sets them
        // once layout runs.
        if (w > 0 && h > 0) {
            overlay.setBounds(0, 0, w, h);
        }

        view.getOverlay().add(overlay);
    }

    private void hideOverlay() {
        // Removes the drawable from the view's overlay but keeps the object for a later
        // showOverlay.
        if (view == null || overlay == null || !isSupported()) return;
        view.getOverlay().remove(overlay);
    }

    // Stops drawing, resets the tracker and drops both references so the next show builds new ones
    // from the current placement.
    private void resetOverlay() {
        if (overlay != null) {
            overlay.stop();
        }
        if (tracker != null) {
            tracker.reset();
            tracker = null;
        }
        overlay = null;
    }

    private static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    @Nullable
    private Activity findViewActivity() {
        if (view == null) return null;
        return contextToActivity(view.getContext());
    }

    @Nullable
    private static Activity contextToActivity(@Nullable Context c) {
        Context cur = c;
        // Walks the ContextWrapper chain to the first Activity; a wrapper whose base is itself
        // ends the loop, and a non-wrapper context yields null.
        while (cur instanceof ContextWrapper) {
            if (cur instanceof Activity) return (Activity) cur;
            Context base = ((ContextWrapper) cur).getBaseContext();
            if (base == cur) break;
            cur = base;
        }
        return null;
    }

    private void registerLifecycle() {
        // Registers at most once; the stored Application lets unregisterLifecycle remove the
        // callbacks even after the view is gone.
        if (application != null) return;
        Activity activity = findViewActivity();
        if (activity == null) return;
        Application app = activity.getApplication();
        if (app == null) return;
        application = app;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        if (application == null) return;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application = null;
    }



    /** No-op base for activity lifecycle callbacks. */
    @VersionInfo(value = {0, 1,30,126})
    public abstract static class ActivityCallbacksAdapter
            implements Application.ActivityLifecycleCallbacks {
        // Private constructor, so only code within ViewExposure, such as lifecycleCallbacks, can
        // subclass it.
        private ActivityCallbacksAdapter() {}

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(@NonNull Activity activity) {}
        @Override
        public void onActivityResumed(@NonNull Activity activity) {}
        @Override
        public void onActivityPaused(@NonNull Activity activity) {}
        @Override
        public void onActivityStopped(@NonNull Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(
                @NonNull Activity activity, @NonNull Bundle outState) {}
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    }

}
