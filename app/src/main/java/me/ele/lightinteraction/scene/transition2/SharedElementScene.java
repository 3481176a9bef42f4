/*
 * Sets up Android shared-element activity transitions keyed by an ElementMap. createExtras gives
 * each live view a transition name with a fresh session prefix and returns ActivityOptions extras;
 * bindElement later gives further views the same prefixed names; prepareScene installs the start
 * callback; and onDecorate installs timed enter transitions on the window. The navigation bar
 * background is shared as well, under a fixed name. sessionId links createExtras to bindElement,
 * so binding has no effect until createExtras has found at least one live view on this instance.
 */
package me.ele.lightinteraction.scene.transition2;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.lightinteraction.interpolator.MotionInterpolators;
import me.ele.lightinteraction.interpolator.RangedInterpolator;
import me.ele.lightinteraction.scene.transition.ChainableScene;
import me.ele.lightinteraction.scene.transition.SceneDecorator;
import me.ele.lightinteraction.transition.CardContentFadeTransition;
import me.ele.lightinteraction.c.FadeTransition;

public class SharedElementScene extends SceneDecorator {

    private static final String shareTag = "STShare";
    /**
     * The total length is in ms, and the fraction arrays below divide it into seventeenths, so
     * 1/17 is 30 ms.
     */
    private static final long duration = 510;

    /**
     * Spans 0 to 5/17 of the timeline; at 510 ms the end is 150 ms, which onDecorate also uses as
     * the window background fade duration.
     */
    private static final float[] backgroundFadeFractions = new float[]{
            0F / 17F, 5F / 17F
    };
    private static final TimeInterpolator enterInterpolator = new RangedInterpolator(
            MotionInterpolators.EMPHASIZED_IN_OUT_CURVE,
            backgroundFadeFractions);

    /**
     * Spans 0 to 11/17, which at 510 ms is 0 to 330 ms.
     */
    private static final float[] boundsFractions = new float[]{
            0F / 17F, 11F / 17F
    };
    private static final TimeInterpolator boundsInterpolator = new RangedInterpolator(
            MotionInterpolators.STANDARD_CURVE,
            boundsFractions);

    /**
     * Spans 11/17 to the end, 330 to 510 ms, so it starts where the bounds range ends.
     */
    private static final float[] fadeFractions = new float[]{
            11F / 17F, 17 / 17F
    };
    private static final TimeInterpolator fadeInterpolator = new RangedInterpolator(
            MotionInterpolators.SHARP_CURVE,
            fadeFractions);

    public static SceneDecorator create(@NonNull ElementMap elementMap) {
        return new SharedElementScene(elementMap);
    }

    @NonNull
    private final ElementMap elements;

    public SharedElementScene(@NonNull ElementMap elements) {
        this.elements = elements;
    }

    /**
     * Written in this code only by createExtras, once at least one view was named; bindElement
     * requires it to be non-empty so both calls use the same prefix.
     */
    String sessionId;

    private static final void removeNulls(List list) {
        if (list == null) {
            return;
        }
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            boolean delete = iter.next() == null;
            if (delete) {
                iter.remove();
            }
        }
    }

    @Override
    public Bundle createExtras(Activity activity) {
        if (activity == null) {
            return null;
        }
        // A fresh UUID per call keeps the names from one launch distinct from names left on views
        // by an earlier one.
        String session = UUID.randomUUID().toString();
        List<Pair<View, String>> pairs = new ArrayList<>();
        for (Map.Entry<String, WeakReference<View>> entry : elements.elements.entrySet()) {
            // Entries whose view was collected are skipped; if none remain, the method returns
            // null and sets no callback or session.
            if (entry.getValue() == null || entry.getValue().get() == null) {
                continue;
            }
            View view = entry.getValue().get();
            view.setTransitionName(joinTransitionName(session, entry.getKey()));
            pairs.add(Pair.create(view, view.getTransitionName()));
        }
        if (pairs.size() > 0) {
            activity.setExitSharedElementCallback(new SharedElementStartCallback());
            sessionId = session;
            // The navigation bar background joins the pairs under its fixed name only when the
            // activity has one.
            Pair<Boolean, View> pair = wrapContentWithBars(activity);
            if (pair.first != null && pair.first && pair.second != null) {
                pairs.add(Pair.create(pair.second, pair.second.getTransitionName()));
            }
            Pair[] actual = new Pair[pairs.size()];
            pairs.toArray(actual);
            return ActivityOptions.makeSceneTransitionAnimation(activity, actual).toBundle();
        }
        return null;
    }

    public void putElements(Pair<String, View>... pairs) {
        if (pairs != null && pairs.length > 0) {
            for (Pair<String, View> pair : pairs) {
                if (pair != null) {
                    bindElement(pair.first, pair.second);
                }
            }
        }
    }

    public boolean hasElement(String tag) {
        return tag != null && elements.contains(tag);
    }

    public void bindElement(String tag, View view) {
        // Does nothing unless a session exists and the tag is in the ElementMap, so only keys
        // given at build time can be bound.
        if (tag != null && view != null && !TextUtils.isEmpty(sessionId) && elements.contains(tag)) {
            view.setTransitionName(joinTransitionName(sessionId, tag));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        v.setTransitionName(null);
                        v.removeOnAttachStateChangeListener(this);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void prepareScene(@NonNull Activity activity) {
        super.prepareScene(activity);
        if (activity == null) {
            return;
        }
        activity.setEnterSharedElementCallback(new SharedElementStartCallback());
    }

    @Override
    public void onDecorate(Activity activity, ChainableScene next) {
        // Runs before the null check because it handles a null activity itself; it gives the
        // navigation bar background the same name that createExtras shares.
        wrapContentWithBars(activity);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        Transition bounds = new ChangeBounds();
        Transition contentFade = new CardContentFadeTransition();
        Transition fade = new FadeTransition();
        bounds.setInterpolator(boundsInterpolator);
        // Fade shares the 0 to 11/17 bounds range, while contentFade uses the later 11/17-to-end
        // range.
        fade.setInterpolator(boundsInterpolator);
        contentFade.setInterpolator(fadeInterpolator);
        Transition transitionSet = new TransitionSet()
                .addTransition(bounds)
                .addTransition(contentFade)
                .addTransition(fade)
                .setDuration(duration);
        Transition transition = window.getEnterTransition();
        if (transition != null) {
            // The window's own enter transition uses the 0 to 5/17 range and skips the status bar
            // background.
            transition
                    .setInterpolator(enterInterpolator)
                    .setDuration(duration)
                    .excludeTarget(android.R.id.statusBarBackground, true);
        }
        window.setTransitionBackgroundFadeDuration((long) ((backgroundFadeFractions[1] * duration)));
        window.setSharedElementEnterTransition(transitionSet);
    }

    @NonNull
    private Pair<Boolean, View> wrapContentWithBars(Activity activity) {
        if (activity != null) {
            View navigationView = activity.findViewById(android.R.id.navigationBarBackground);
            if (navigationView != null) {
                // Gives the navigation bar background a transition name so it can be shared.
                navigationView.setTransitionName("navigationBarBackground");
                return Pair.create(true, navigationView);
            }
        }
        return Pair.create(false, null);
    }

    private static String joinTransitionName(String session, String tag) {
        // For example, session "abc" and tag "avatar" give "abc-avatar".
        return session + "-" + tag;
    }
}
