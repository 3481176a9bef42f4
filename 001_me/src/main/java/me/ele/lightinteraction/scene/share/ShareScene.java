/*
 * Runs a shared-element activity transition for the views named in a SharedElementMap. On the
 * launching side, saveState gives each view that is still alive a transition name built from a
 * fresh random id and its map key. It also shares the navigation bar background and returns the
 * ActivityOptions bundle, recording the id so that bindElement can name views the same way. On the
 * launched side, onActivityReady installs the enter callback and bindScene configures a 510 ms
 * shared-element transition and the window enter timing. bindElement and addSharedElements do
 * nothing on an instance until saveState has stored an id on it.
 */
package me.ele.lightinteraction.scene.share;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.lightinteraction.a.AnimationCurves;
import me.ele.lightinteraction.a.RangedInterpolator;
import me.ele.lightinteraction.c.CardContentFadeTransition;
import me.ele.lightinteraction.c.FadeTransition;
import me.ele.lightinteraction.scene.base.ChainableBase;
import me.ele.lightinteraction.scene.base.ImmersiveScene;

public class ShareScene extends ImmersiveScene {

    private static transient IpChange $ipChange;

    private static final String SHARE_TAG = "STShare";

    /**
     * Total length of every timed part of the transition; the fraction arrays below are
     * millisecond marks divided by it.
     */
    private static final long DURATION_MS = 510;

    /**
     * The enter range spans 0 to 150/510 ≈ 0.294 of the duration, i.e. the first 150 ms.
     */
    private static final float[] ENTER_FRACTIONS = new float[]{0.0f, 150.0f / DURATION_MS};
    private static final TimeInterpolator ENTER_INTERPOLATOR = new RangedInterpolator(AnimationCurves.ENTER_CURVE, ENTER_FRACTIONS);

    /**
     * The bounds range spans 0 to 330/510 ≈ 0.647, the first 330 ms.
     */
    private static final float[] BOUNDS_FRACTIONS = new float[]{0.0f, 330.0f / DURATION_MS};//View的位置/size变化
    private static final TimeInterpolator BOUNDS_INTERPOLATOR = new RangedInterpolator(AnimationCurves.BOUNDS_CURVE, BOUNDS_FRACTIONS);

    /**
     * The content fade range starts where the bounds range ends (330/510 ≈ 0.647) and runs to 1.0,
     * the last 180 ms.
     */
    private static final float[] FADE_FRACTIONS = new float[]{330.0f / DURATION_MS, 1.0f};
    private static final TimeInterpolator FADE_INTERPOLATOR = new RangedInterpolator(AnimationCurves.CONTENT_CURVE, FADE_FRACTIONS);

    /**
     * Names and weakly held views given at creation; saveState reads its entries directly, and
     * contains() gates bindElement and isSharedElement.
     */
    @NonNull
    private final SharedElementMap elements;

    /**
     * Each call makes a new scene whose transitionId stays unset until saveState runs on that
     * instance.
     */
    public static ImmersiveScene create(@NonNull SharedElementMap elements) {
        if (AndroidInstantRuntime.support($ipChange, "113623")) {
            return (ImmersiveScene) $ipChange.ipc$dispatch("113623", new Object[]{elements});
        }
        return new ShareScene(elements);
    }

    public ShareScene(@NonNull SharedElementMap elements) {
        this.elements = elements;
    }

    /**
     * Random id from the last saveState call that found at least one live view. It is null before
     * that, and a later call with no live views leaves the old id in place.
     */
    String transitionId;

    /**
     * Drops null entries in place through the iterator, which avoids a
     * ConcurrentModificationException from removing while iterating; a null list is ignored.
     */
    private static final void removeNulls(List list) {
        if (!AndroidInstantRuntime.support($ipChange, "113630")) {
            if (list == null) {
                return;
            } else {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        iterator.remove();
                    }
                }

            }
        } else {
            $ipChange.ipc$dispatch("113630", new Object[]{list});
        }
    }

    /**
     * Returns the scene-transition bundle for starting the next activity, or null when the
     * activity is null or no mapped view is still alive.
     */
    @Override
    public Bundle saveState(Activity packageActivity) {
        if (AndroidInstantRuntime.support($ipChange, "113594")) {
            return (Bundle) $ipChange.ipc$dispatch("113594", new Object[]{this, packageActivity});
        }
        if (packageActivity == null) {
            return null;
        }
        // A new id on each call keeps these names distinct from names set by an earlier
        // transition.
        final String transitionId = UUID.randomUUID().toString();
        final List<Pair<View, String>> sharedElements = new ArrayList<>();

        final Iterator<Map.Entry<String, WeakReference<View>>> iterator;
        iterator = elements.elements.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<View>> next = iterator.next();
            // Entries whose view has been garbage collected are skipped, but they are not removed
            // from the map.
            if (next.getValue() != null && next.getValue().get() != null) {
                final View view = next.getValue().get();
                // For key avatar the name becomes the UUID followed by -avatar.
                view.setTransitionName(makeTransitionName(transitionId, next.getKey()));
                sharedElements.add(Pair.create(view, view.getTransitionName()));
            }
        }
        // The exit callback, the stored id and the navigation bar pair are set up only when at
        // least one view is shared.
        if (sharedElements.size() > 0) {
            packageActivity.setExitSharedElementCallback(new ShareCallback());
            this.transitionId = transitionId;

            // When present, the navigation bar background joins the shared elements under its
            // fixed name, which bindScene also sets on the entering side.
            final Pair<Boolean, View> wrapped = wrapContentWithBars(packageActivity);
            if (wrapped.first != null && wrapped.first && wrapped.second != null) {
                sharedElements.add(Pair.create(wrapped.second, wrapped.second.getTransitionName()));
            }

            // makeSceneTransitionAnimation takes a varargs array, so the list is copied into a raw
            // Pair array in the map's insertion order.
            final Pair[] pairs = new Pair[sharedElements.size()];
            sharedElements.toArray(pairs);
            return ActivityOptions
                    .makeSceneTransitionAnimation(packageActivity, pairs)
                    .toBundle();
        }
        return null;
    }

    /**
     * Binds each non-null pair through bindElement. A pair is ignored if its name is not in the
     * map, and every pair is ignored before saveState has set transitionId.
     */
    public void addSharedElements(Pair<String, View>... elements) {
        if (AndroidInstantRuntime.support($ipChange, "113552")) {
            $ipChange.ipc$dispatch("113552", new Object[]{this, elements});
            return;
        }
        if (elements == null || elements.length <= 0) {
            return;
        }
        for (Pair<String, View> element : elements) {
            if (element != null) {
                bindElement(element.first, element.second);
            }
        }
    }

    public boolean isSharedElement(String name) {
        if (AndroidInstantRuntime.support($ipChange, "113575")) {
            return (Boolean) $ipChange.ipc$dispatch("113575", new Object[]{this, name});
        }
        return name != null && elements.contains(name);
    }

    /**
     * Gives a view on the entering side the same name that saveState gave the matching source
     * view, so that the framework can pair the two.
     */
    public void bindElement(String name, View view) {
        if (AndroidInstantRuntime.support($ipChange, "113545")) {
            $ipChange.ipc$dispatch("113545", new Object[]{this, name, view});
            return;
        }
        if (name == null ||
                view == null ||
                TextUtils.isEmpty(transitionId) ||
                !elements.contains(name)) {
            return;
        }
        view.setTransitionName(makeTransitionName(transitionId, name));
        // When the view leaves the window, its name is cleared and the listener removes itself, so
        // a detached or reused view does not keep this transition's name; attaching does nothing.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "113519")) {
                    $ipChange.ipc$dispatch("113519", new Object[]{this, v});
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "113527")) {
                    $ipChange.ipc$dispatch("113527", new Object[]{this, v});
                    return;
                }
                // Exceptions are printed rather than thrown out of the detach callback.
                try {
                    v.setTransitionName(null);
                    v.removeOnAttachStateChangeListener(this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * super runs first; the enter callback then prepares the shared views through ShareCallback
     * when the incoming transition starts.
     */
    @Override
    public void onActivityReady(@NonNull Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "113611")) {
            $ipChange.ipc$dispatch("113611", new Object[]{this, activity});
            return;
        }
        super.onActivityReady(activity);
        if (activity == null) {
            return;
        }
        activity.setEnterSharedElementCallback(new ShareCallback());
    }

    @Override
    public void bindScene(Activity activity, ChainableBase child) {
        if (AndroidInstantRuntime.support($ipChange, "113582")) {
            $ipChange.ipc$dispatch("113582", new Object[]{this, activity, child});
            return;
        }

        // This runs before the null checks and tolerates a null activity. Only its side effect is
        // needed: it names the navigation bar background so that it pairs with the one shared in
        // saveState.
        wrapContentWithBars(activity);

        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // TransitionSet plays its children together by default, so all three last 510 ms.
        // ChangeBounds and FadeTransition get the 0–330 ms range, and the card content fade gets
        // the 330–510 ms range.
        ChangeBounds changeBounds = new ChangeBounds();
        CardContentFadeTransition cardContentFadeTransition = new CardContentFadeTransition();
        FadeTransition fadeTransition = new FadeTransition();
        changeBounds.setInterpolator(BOUNDS_INTERPOLATOR);
        fadeTransition.setInterpolator(BOUNDS_INTERPOLATOR);
        cardContentFadeTransition.setInterpolator(FADE_INTERPOLATOR);

        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(changeBounds);
        transitionSet.addTransition(cardContentFadeTransition);
        transitionSet.addTransition(fadeTransition);
        transitionSet.setDuration(DURATION_MS);

        // If the window has its own enter transition, it gets the 150 ms enter range and skips the
        // status bar background.
        final Transition windowEnterTransition = window.getEnterTransition();
        if (windowEnterTransition != null) {
            windowEnterTransition.setInterpolator(ENTER_INTERPOLATOR);
            windowEnterTransition.setDuration(DURATION_MS);
            windowEnterTransition.excludeTarget(android.R.id.statusBarBackground, true);
        }

        // 510 × (150/510) gives about 150 ms; the cast to long drops any float remainder.
        window.setTransitionBackgroundFadeDuration((long) (DURATION_MS * ENTER_FRACTIONS[1]));
        window.setSharedElementEnterTransition(transitionSet);
    }

    /**
     * Looks up the framework's navigation bar background view. It returns (true, view) after
     * naming the view when it is found, and (false, null) otherwise.
     */
    @NonNull
    private Pair<Boolean, View> wrapContentWithBars(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "113562")) {
            return (Pair<Boolean, View>) $ipChange.ipc$dispatch("113562", new Object[]{this, activity});
        }
        if (activity != null) {
            View buttons = activity.findViewById(android.R.id.navigationBarBackground);
            if (buttons != null) {
                buttons.setTransitionName("navigationBarBackground");
                return Pair.create(true, buttons);
            }
        }
        return Pair.create(false, null);
    }

    /**
     * Joins the id and the key with a dash; both sides pass the same arguments, so their names are
     * equal.
     */
    private static String makeTransitionName(String uniqueId, String name) {
        if (AndroidInstantRuntime.support($ipChange, "113601")) {
            return (String) $ipChange.ipc$dispatch("113601", new Object[]{uniqueId, name});
        }
        return uniqueId + "-" + name;
    }

}
