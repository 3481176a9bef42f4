/*
 * Builds one ValueAnimator for the host's view from an AnimationModel. Each keyframe property
 * becomes PropertyValuesHolders through a builder chosen by the property's resolved type, and an
 * optional effect overlay adds its own holders and draws on canvases. createAnimator must run
 * first, because start, play and cancel act only on the animator it stores. Registered as that
 * animator's listener, the class forwards start and end to its callbacks and, when the host
 * store's sink handles "animateState", publishes the animation's name and state.
 */
package com.lorradex.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorradex.effect.OverlayDrawable;
import com.lorradex.event2.EventSink;
import com.lorradex.keyframe.FloatPropertyBuilder;
import com.lorradex.keyframe.IntPropertyBuilder;
import com.lorradex.keyframe.PointPropertyBuilder;
import com.lorradex.keyframe.PropertyBuilder;
import com.lorradex.layout.AnimationContext;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@VersionInfo(range = {0, 1, 1407, 39})
public class KeyframeAnimator extends AnimatorListenerAdapter {
    public AnimationContext host;
    // Null until createAnimator copies it from the model; notifyState sends it as the event's
    // "name".
    public String name;
    public AnimationModel spec;
    // start() does nothing while this is 0
    public int state = 1;
    // Set by createAnimator; Integer.MIN_VALUE means setRepeatCount was skipped, and start() then
    // refuses to run.
    public int repeatCount;
    public ValueAnimator animator;

    // Copy-on-write, so a callback may add or remove callbacks while onAnimationStart or
    // onAnimationEnd is iterating without a ConcurrentModificationException.
    public List<AnimationCallback> listeners = new CopyOnWriteArrayList<>();
    // Created by createAnimator only when the model has an effect; the draw and resize methods do
    // nothing while it is null.
    public OverlayDrawable overlay;
    public Context context;

    public KeyframeAnimator(Context context, AnimationContext anode, AnimationModel root) {
        this.host = anode;
        this.spec = root;
        this.context = context;
    }

    // Starts only when createAnimator has stored an animator, the play state is nonzero and a
    // repeat count was applied; play() skips the last two checks.
    public void start() {
        if (animator != null) {
            if (state != 0
                    && repeatCount != Integer.MIN_VALUE) {
                animator.start();
            }
        }
    }

    public void addListener(AnimationCallback listener) {
        // Null and already-registered callbacks are ignored, so each callback is invoked once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AnimationCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void play() {
        if (animator != null) {
            animator.start();
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    // Returns null when the model or host is missing or the host has no view, so callers must
    // check the result; the overlay may already be replaced when the view check fails.
    public ValueAnimator createAnimator() {
        if (spec == null
                || host == null) {
            return null;
        }

        Map<String, TreeMap<Float, String>> keyframes = spec.getKeyFrames();
        List<PropertyValuesHolder> allHolders = new ArrayList<>();
        if (keyframes != null
                && !keyframes.isEmpty()) {
            for (Map.Entry<String, TreeMap<Float, String>> entry : keyframes.entrySet()) {
                if (entry != null) {
                    String property = entry.getKey();
                    // Types other than float, int and point leave builder null, and that property
                    // adds no holders.
                    String typeName = PropertyTypeResolver.resolve(property).getTypeName();
                    PropertyBuilder builder = null;
                    switch (typeName) {
                        case "float":
                            builder = new FloatPropertyBuilder(context, host, property, entry.getValue());
                            break;
                        case "int":
                            builder = new IntPropertyBuilder(context, host, property, entry.getValue());
                            break;
                        case "point":
                            builder = new PointPropertyBuilder(context, host, property, entry.getValue());
                            break;
                        default:
                            break;
                    }
                    if (builder != null) {
                        List<PropertyValuesHolder> list = builder.createHolders();
                        allHolders.addAll(list);
                    }
                }
            }
        }

        JSONObject effect = spec.getEffect();
        if (effect != null) {
            // Replaces any overlay from an earlier call, even when the factory returns null.
            overlay = OverlayDrawable.Factory.create(host, effect);
            if (overlay != null) {
                allHolders.addAll(overlay.getHolders());
            }
        }
        final View view = host.getView();
        if (view == null) {
            return null;
        }
        final AnimationModel.TransformOrigin origin = spec.getTransformOrigin();
        if (origin != null) {
            // Pivots are set from inside a posted Runnable, so width and height are read when it
            // runs rather than at build time; with a 0 size the pivot is computed against 0.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int w = view.getWidth(), h = view.getHeight();
                    view.setPivotX(AnimationParser.toPixels(origin.horizontal, w));
                    view.setPivotY(AnimationParser.toPixels(origin.vertical, h));
                }
            });
        }
        // Keyframe holders come first and overlay holders after them, all driven by the same
        // timing below.
        final ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, allHolders.toArray(new PropertyValuesHolder[0]));
        // When the converted play count is Integer.MIN_VALUE, the animator keeps its default
        // repeat count and start() will not run it.
        repeatCount = AnimationParser.previousIndex(spec.getPlayCount());
        animator.setDuration(spec.getDuration());
        if (repeatCount != Integer.MIN_VALUE) {
            animator.setRepeatCount(repeatCount);
        }
        // The play state is copied here, so start() gates on the model's value from the last
        // build.
        state = spec.getPlayState();
        name = spec.getName();
        animator.setStartDelay(spec.getDelay());
        animator.setRepeatMode(AnimationParser.parseDirection(spec.getPlayDirection()));
        animator.setInterpolator(AnimationParser.createInterpolator(spec.getTimingFunction()));
        // Makes onAnimationStart and onAnimationEnd below receive this animator's events.
        animator.addListener(this);
        this.animator = animator;
        return animator;
    }

    public void drawBackground(Canvas canvas) {
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    public void drawForeground(Canvas canvas) {
        if (overlay != null) {
            overlay.drawForeground(canvas);
        }
    }

    public void resize(int width, int height) {
        if (overlay != null) {
            overlay.resize(width, height);
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        EventSink sink = null;
        if (host != null && host.getStore() != null) {
            sink = host.getStore().getListener();
        }
        // The state event is published only when the sink reports "animateState" as handled, while
        // callbacks run in every case.
        if (sink != null
                && sink.isHandled("animateState", "")) {
            notifyState("start");
        }
        for (AnimationCallback listener : listeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        EventSink sink = null;
        if (host != null && host.getStore() != null) {
            sink = host.getStore().getListener();
        }
        if (sink != null
                && sink.isHandled("animateState", "")) {
            notifyState("complete");
        }
        for (AnimationCallback listener : listeners) {
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

    // Reads the sink again, so nothing is published when the store or its listener has become null
    // since the check; the event id comes from the same store.
    private void notifyState(String state) {
        if (host != null && host.getStore() != null) {
            EventSink sink = host.getStore().getListener();
            if (sink != null) {
                Map<String, Object> args = new HashMap<>();
                args.put("name", name);
                args.put("state", state);
                sink.publish(host.getStore().getEventId(),
                        "animateState", args);
            }
        }
    }

}
