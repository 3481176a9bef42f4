/*
 * Finds UI nodes whose event handlers include a global close or skip action, checks whether each
 * node's own background color blends into what lies behind it on screen, and if so forces it to
 * stand out. startTracking registers a root and posts a check on the main-looper Handler; repeated
 * requests for the same root restart a 100 ms delay, and scheduleCheckAll re-queues every live
 * root. When the delay ends, evaluateTree reloads thresholds, collects matching nodes in the
 * subtree and samples the colors behind each one. A node whose share of matching samples reaches
 * minVisibleRatio gets full opacity, an opaque fill, a white stroke and white content, and is then
 * marked so later passes skip it. The tracked list, pending tasks and marks are static
 * collections, each guarded by synchronizing on itself; the thresholds are volatile.
 */
package com.lorradex.exposure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig2.ExposureConfig;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.text.RichTextWidget;
import com.lorradex.text.TextWidget;
import com.lorradex.util.DimenUtils;
import com.lorradex.wz.TintableTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so one set of tracked roots, pending checks, marks and thresholds is
 * shared by the whole process; the public constructor does nothing.
 */
@VersionInfo(version = {0, 1, 554, 39})
public final class ExposureTracker {
    // Roots registered through startTracking, held weakly so a collected root drops out. Cleared
    // entries are only pruned while registerItem, stopTracking or scheduleCheckAll walks the list.
    // Access is guarded by locking on the list itself.
    public static final List<WeakReference<AnimationContext>> trackedItems = new ArrayList<WeakReference<AnimationContext>>();
    // Posts every debounced check to the main looper, so checks queued by any thread run on the UI
    // thread, where the views are read and changed.
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Nodes that have already been styled. A TRUE value makes checkExposure skip the node on every
    // later pass, and no method here removes a mark. Keys are weak, so entries vanish once a node
    // is collected.
    public static final Map<AnimationContext, Boolean> exposedItems = new WeakHashMap<AnimationContext, Boolean>();
    // Holds at most one queued runnable per root, so a newer request can find and remove the older
    // one from the Handler. It is created in the static initializer and guarded by locking on
    // itself.
    public static final Map<AnimationContext, Runnable> pendingTasks;
    // When this is set and supports a method's key, the method hands its arguments, boxed into an
    // Object array, to it and skips its own body. Every method in the class starts with this
    // check.
    private static transient IpChange $ipChange;
    // Lowest share of samples behind a node that must match the node's color before it is
    // restyled. The default of 0.125 is one eighth; loadConfig replaces it with 1 / divisor, so a
    // divisor of 4 gives 0.25.
    public static volatile double minVisibleRatio;
    // Largest Euclidean RGB distance at which two colors still count as the same. The default is
    // 50, and loadConfig may raise or lower it with any positive value.
    public static volatile double colorTolerance;

    public ExposureTracker() {
    }

    // Lets the anonymous runnable drop its own map entry before it evaluates. The entry is removed
    // only if it still points to that runnable, so a newer task queued in the meantime stays in
    // place.
    public static void cancelPendingRunnable(AnimationContext item, Runnable runnable) {
        clearPendingIfSame(item, runnable);
    }

    // A null item is ignored. Tracking an item that is already tracked adds no second entry, but
    // it still restarts the 100 ms delay before its next check.
    public static void startTracking(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192902")) {
            $ipChange.ipc$dispatch("192902", new Object[]{item});
        } else if (item != null) {
            registerItem(item);
            scheduleExposureCheck(item);
        }
    }

    // Removes every reference to the item, compared by identity, and then cancels its queued
    // check. The exposed mark is left in place, so an item that was already styled stays skipped
    // if it is tracked again.
    public static void stopTracking(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192845")) {
            $ipChange.ipc$dispatch("192845", new Object[]{item});
        } else if (item != null) {
            synchronized(trackedItems) {
                Iterator<WeakReference<AnimationContext>> it = trackedItems.iterator();

                while(true) {
                    if (!it.hasNext()) {
                        break;
                    }

                    WeakReference<AnimationContext> ref = it.next();
                    AnimationContext tracked = ref.get();
                    // Cleared references are pruned in the same pass, so the list shrinks even
                    // when the item itself is not found.
                    if (tracked == null || tracked == item) {
                        it.remove();
                    }
                }
            }

            // Runs after the list lock is released, so this method never holds both locks at once.
            cancelPending(item);
        }
    }

    // Queues a fresh check for every live root and prunes cleared references along the way. Any
    // Throwable stops the loop for the remaining roots and is swallowed.
    public static void scheduleCheckAll() {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192905")) {
            $ipChange.ipc$dispatch("192905", new Object[0]);
        } else {
            try {
                // While this lock is held, scheduleExposureCheck takes the pendingTasks lock. That
                // order, tracked list first and pending map second, is the only place in this
                // class where one lock is taken inside another, so any new code that nests them
                // must keep the same order.
                synchronized(trackedItems) {
                    Iterator<WeakReference<AnimationContext>> it = trackedItems.iterator();

                    while(it.hasNext()) {
                        WeakReference<AnimationContext> ref = it.next();
                        AnimationContext item = ref.get();
                        if (item == null) {
                            it.remove();
                        } else {
                            scheduleExposureCheck(item);
                        }
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }

        }
    }

    // Appends a root only when no live entry refers to the same object, compared by identity, and
    // prunes cleared entries during the scan. Because the scan is linear, each registration costs
    // time in proportion to the number of tracked roots.
    private static void registerItem(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192829")) {
            $ipChange.ipc$dispatch("192829", new Object[]{item});
        } else {
            synchronized(trackedItems) {
                Iterator<WeakReference<AnimationContext>> it = trackedItems.iterator();

                while(it.hasNext()) {
                    WeakReference<AnimationContext> ref = it.next();
                    AnimationContext tracked = ref.get();
                    if (tracked == null) {
                        it.remove();
                    } else if (tracked == item) {
                        // Returning here leaves any cleared entries after the match unpruned until
                        // a later walk.
                        return;
                    }
                }

                trackedItems.add(new WeakReference<AnimationContext>(item));
            }
        }
    }

    // Gives each root a single pending check. Any earlier runnable is removed from the Handler
    // before the new one is posted. For example, requests at 0 ms and 60 ms give one evaluation at
    // about 160 ms instead of two.
    private static void scheduleExposureCheck(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192880")) {
            $ipChange.ipc$dispatch("192880", new Object[]{item});
        } else {
            synchronized(pendingTasks) {
                Runnable oldTask = pendingTasks.get(item);
                if (oldTask != null) {
                    mainHandler.removeCallbacks(oldTask);
                }

                // Debounced: the check runs 100 ms after the last request for this item
                Runnable task = new Runnable() {
                    // The runnable's own dispatch hook follows the same pattern as the outer
                    // class, keyed on its run method.
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange runChange = $ipChange;
                        if (AndroidInstantRuntime.support(runChange, "193064")) {
                            runChange.ipc$dispatch("193064", new Object[]{this});
                        } else {
                            // The runnable clears its entry first, so a request that arrives
                            // during evaluation queues a fresh check instead of finding this
                            // finished task in the map.
                            ExposureTracker.cancelPendingRunnable(item, this);
                            ExposureTracker.evaluateTree(item);
                        }
                    }
                };
                // The map update and the post happen under the same lock, so a concurrent
                // cancelPending always sees the task it has to remove from the Handler.
                pendingTasks.put(item, task);
                mainHandler.postDelayed(task, 100L);
            }
        }
    }

    // Compares runnables by identity, so a task that is no longer current cannot remove its
    // replacement's entry.
    private static void clearPendingIfSame(AnimationContext item, Runnable task) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192850")) {
            $ipChange.ipc$dispatch("192850", new Object[]{item, task});
        } else {
            synchronized(pendingTasks) {
                if (pendingTasks.get(item) == task) {
                    pendingTasks.remove(item);
                }

            }
        }
    }

    // Removes the entry and also takes the runnable off the Handler queue, so a check that was
    // still waiting never runs.
    private static void cancelPending(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192840")) {
            $ipChange.ipc$dispatch("192840", new Object[]{item});
        } else {
            synchronized(pendingTasks) {
                Runnable task = pendingTasks.remove(item);
                if (task != null) {
                    mainHandler.removeCallbacks(task);
                }

            }
        }
    }

    // Can also be called directly, in which case it runs on the caller's thread rather than
    // through the Handler. Thresholds are reloaded on each pass, so config changes apply from the
    // next evaluation onward. An exception that escapes checkExposure, for example from getView,
    // ends the pass for the remaining nodes.
    public static void evaluateTree(AnimationContext root) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192889")) {
            $ipChange.ipc$dispatch("192889", new Object[]{root});
        } else if (root != null) {
            try {
                loadConfig();
                List<AnimationContext> roots = new ArrayList<AnimationContext>();
                // Collection is depth-first with each parent before its children, so nodes are
                // checked in that order.
                collectItems(root, roots);
                roots.size();
                Iterator<AnimationContext> iterator = roots.iterator();

                while(iterator.hasNext()) {
                    AnimationContext item = iterator.next();
                    checkExposure(item);
                }
            } catch (Throwable e) {
                e.getMessage();
            }

        }
    }

    // Only positive config values replace the current thresholds. A null config, or a zero or
    // negative value, leaves the previous value in place, and that may be an earlier config value
    // rather than the default. A divisor of 10 sets minVisibleRatio to 0.1.
    private static void loadConfig() {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192855")) {
            $ipChange.ipc$dispatch("192855", new Object[0]);
        } else {
            try {
                ExposureConfig config = AppContext2.getExposureConfig();
                if (config == null) {
                    return;
                }

                int tolerance = config.getColorTolerance();
                if (tolerance > 0) {
                    colorTolerance = (double)tolerance;
                }

                int divisor = config.getRatioDivisor();
                if (divisor > 0) {
                    minVisibleRatio = 1.0 / (double)divisor;
                }
            } catch (Throwable e) {
                e.getMessage();
            }

        }
    }

    // Walks the whole subtree in pre-order and adds every node that has a close or skip handler,
    // including nested ones under a matching parent. Only ContainerView nodes are descended into,
    // and null children are skipped by the null check on entry.
    private static void collectItems(AnimationContext item, List<AnimationContext> result) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192909")) {
            $ipChange.ipc$dispatch("192909", new Object[]{item, result});
        } else if (item != null) {
            if (hasCloseOrSkipEvent(item)) {
                result.add(item);
            }

            if (item instanceof ContainerView) {
                List<AnimationContext> children = ((ContainerView)item).getChildren();
                if (children != null) {
                    Iterator<AnimationContext> iterator = children.iterator();

                    while(iterator.hasNext()) {
                        AnimationContext child = iterator.next();
                        collectItems(child, result);
                    }
                }
            }

        }
    }

    private static boolean hasCloseOrSkipEvent(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192868")) {
            return ((Boolean)$ipChange.ipc$dispatch("192868", new Object[]{item})).booleanValue();
        } else if (item == null) {
            return false;
        } else {
            try {
                JSONObject base = item.getNodeJson();
                if (base == null) {
                    return false;
                }

                JSONArray events = base.optJSONArray("events");
                // A missing or empty events array falls through to the final false.
                if (events != null && events.length() != 0) {
                    for(int i = 0; i < events.length(); ++i) {
                        JSONObject event = events.optJSONObject(i);
                        if (event != null) {
                            JSONArray handlers = event.optJSONArray("handlers");
                            if (handlers != null) {
                                for(int j = 0; j < handlers.length(); ++j) {
                                    Object handler = handlers.opt(j);
                                    if (handler instanceof String) {
                                        if ("global://close".equals(handler) || "global://skip".equals(handler)) {
                                            return true;
                                        }
                                    } else if (handler instanceof JSONObject) {
                                        JSONObject obj = (JSONObject)handler;
                                        String name = obj.optString("name", null);
                                        String scheme = obj.optString("scheme", "global");
                                        if (("close".equals(name) || "skip".equals(name)) && "global".equals(scheme)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return false;
                }

                return false;
            } catch (Throwable e) {
                e.getMessage();
                return false;
            }
        }
    }

    // Compares the node's own background color with what lies behind it. A color with alpha below
    // 16 out of 255 counts as transparent and is not checked. A null sample means nothing opaque
    // was found behind the node, so it is left alone. For example, 10 matches out of 64 opaque
    // samples give 0.156, which is at or above 0.125, so the node is restyled; 7 of 64 give 0.109
    // and it is not.
    private static void checkExposure(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192884")) {
            $ipChange.ipc$dispatch("192884", new Object[]{item});
        } else if (item != null && item.getView() != null) {
            if (!isMarked(item)) {
                try {
                    int targetColor = item.getBackgroundColor();
                    if (Color.alpha(targetColor) < 16) {
                        Integer.toHexString(targetColor);
                    } else {
                        SampleResult result = sampleCoverage(item, targetColor);
                        if (result == null) {
                            return;
                        }

                        Integer.toHexString(targetColor);
                        if (result.ratio() >= minVisibleRatio) {
                            applyExposure(item);
                        }

                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        }
    }

    // Walks up the tree, sampling earlier absolutely positioned siblings and then each ancestor behind the item
    private static SampleResult sampleCoverage(AnimationContext item, int targetColor) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192912")) {
            return (SampleResult)$ipChange.ipc$dispatch("192912", new Object[]{item, targetColor});
        } else {
            // The loop climbs one container per step while current tracks the child on the path
            // from the item. The first source that yields at least one opaque sample decides the
            // result, and null means no level produced one.
            ContainerView parent = item.getParentContainer();

            for(AnimationContext current = item; parent != null; parent = parent.getParentContainer()) {
                List<AnimationContext> siblings = parent.getChildren();
                if (siblings != null) {
                    // Only siblings before current in the child list are scanned, nearest first.
                    // If current is not found among the children, every sibling is scanned from
                    // the last one back.
                    int startIndex = siblings.indexOf(current);
                    if (startIndex >= 0) {
                        --startIndex;
                    } else {
                        startIndex = siblings.size() - 1;
                    }

                    for(int i = startIndex; i >= 0; --i) {
                        AnimationContext candidate = siblings.get(i);
                        // Overlap is always measured against the original item's view, not
                        // current's, because the samples must come from behind the item itself.
                        if (candidate != null && candidate != current && isAbsolutePositioned(candidate) && overlaps(item.getView(), candidate.getView())) {
                            SampleResult result = sampleOnView(candidate, item.getView(), targetColor);
                            if (result != null && result.totalSamples > 0) {
                                return result;
                            }
                        }
                    }
                }

                // sampleOnView falls back to the parent's solid background color, so the climb
                // stops at the first ancestor whose background alpha is at least 16.
                SampleResult parentResult = sampleOnView(parent, item.getView(), targetColor);
                if (parentResult != null && parentResult.totalSamples > 0) {
                    return parentResult;
                }

                current = parent;
            }

            return null;
        }
    }

    // Case-insensitive match on the node JSON position field. A missing field, a null JSON object
    // or any exception gives false.
    private static boolean isAbsolutePositioned(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192821")) {
            return ((Boolean)$ipChange.ipc$dispatch("192821", new Object[]{item})).booleanValue();
        } else {
            try {
                JSONObject json = item.getNodeJson();
                if (json == null) {
                    return false;
                } else {
                    String position = json.optString("position", null);
                    return "absolute".equalsIgnoreCase(position);
                }
            } catch (Throwable e) {
                return false;
            }
        }
    }

    // Compares screen-coordinate rectangles. Rect.intersects is strict, so two views that only
    // touch along an edge, such as one ending at x 100 and the next starting at x 100, do not
    // overlap.
    private static boolean overlaps(View target, View absoluteView) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192933")) {
            return ((Boolean)$ipChange.ipc$dispatch("192933", new Object[]{target, absoluteView})).booleanValue();
        } else if (target != null && absoluteView != null) {
            int[] targetLoc = new int[2];
            int[] absoluteLoc = new int[2];
            target.getLocationOnScreen(targetLoc);
            absoluteView.getLocationOnScreen(absoluteLoc);
            Rect targetRect = new Rect(targetLoc[0], targetLoc[1], targetLoc[0] + target.getWidth(), targetLoc[1] + target.getHeight());
            Rect absoluteRect = new Rect(absoluteLoc[0], absoluteLoc[1], absoluteLoc[0] + absoluteView.getWidth(), absoluteLoc[1] + absoluteView.getHeight());
            return Rect.intersects(targetRect, absoluteRect);
        } else {
            return false;
        }
    }

    // Tries the background drawable, then the largest covering image, then the solid background color
    private static SampleResult sampleOnView(AnimationContext item, View targetView, int targetColor) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192938")) {
            return (SampleResult)$ipChange.ipc$dispatch("192938", new Object[]{item, targetView, targetColor});
        } else if (item != null && item.getView() != null) {
            View view = item.getView();
            // The view's size is passed only as the fallback size for drawables that report no
            // intrinsic size.
            Bitmap bg = drawableToBitmap(view.getBackground(), view.getWidth(), view.getHeight());
            SampleResult result;
            // A background whose bitmap has no opaque pixel under the target gives zero samples,
            // so the search moves on to images.
            if (bg != null && targetView != null) {
                result = sampleBitmap(view, bg, targetView, targetColor);
                if (result != null && result.totalSamples > 0) {
                    return result;
                }
            }

            // Searches the view's own descendants, so an image inside a parent container can stand
            // in for the parent's background.
            ImageView img = findCoveringImage(view, targetView);
            if (img != null && targetView != null) {
                Bitmap imgBmp = captureSmallBitmap(img);
                if (imgBmp != null) {
                    result = sampleBitmap(img, imgBmp, targetView, targetColor);
                    if (result != null && result.totalSamples > 0) {
                        return result;
                    }
                }
            }

            // The solid-color fallback counts as one sample, so its ratio is either 0 or 1.
            int color = item.getBackgroundColor();
            if (Color.alpha(color) < 16) {
                return null;
            } else {
                SampleResult solidResult = new SampleResult();
                solidResult.totalSamples = 1;
                solidResult.matchingSamples = isColorClose(color, targetColor, colorTolerance) ? 1 : 0;
                return solidResult;
            }
        } else {
            return null;
        }
    }

    // Returns null for a non-ViewGroup. With a null target, no position filter applies, so the
    // largest drawn image anywhere in the subtree wins.
    private static ImageView findCoveringImage(View container, View targetView) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192858")) {
            return (ImageView)$ipChange.ipc$dispatch("192858", new Object[]{container, targetView});
        } else if (!(container instanceof ViewGroup)) {
            return null;
        } else {
            Rect targetRect = null;
            if (targetView != null) {
                int[] loc = new int[2];
                targetView.getLocationOnScreen(loc);
                targetRect = new Rect(loc[0], loc[1], loc[0] + targetView.getWidth(), loc[1] + targetView.getHeight());
            }

            // One-element arrays act as shared out-parameters, so every level of the recursive
            // search updates the same best image and area.
            ImageView[] bestImage = new ImageView[1];
            long[] bestArea = new long[1];
            searchCoveringImage((ViewGroup)container, targetView, targetRect, bestImage, bestArea);
            return bestImage[0];
        }
    }

    // Keeps the largest drawn ImageView that lies behind the target and intersects it
    private static void searchCoveringImage(ViewGroup group, View targetView, Rect targetRect, ImageView[] bestImage, long[] bestArea) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192945")) {
            $ipChange.ipc$dispatch("192945", new Object[]{group, targetView, targetRect, bestImage, bestArea});
        } else {
            int count = group.getChildCount();

            for(int i = 0; i < count; ++i) {
                View child = group.getChildAt(i);
                // Skipping the target also skips its whole subtree, because the recursion below
                // sits inside this check.
                if (child != targetView) {
                    if (child instanceof ImageView) {
                        ImageView img = (ImageView)child;
                        boolean isAbove = targetView == null || isAbove(img, targetView);
                        if (isAbove && img.getDrawable() != null && img.getWidth() > 0 && img.getHeight() > 0 && intersectsRect(img, targetRect)) {
                            long area = (long)img.getWidth() * (long)img.getHeight();
                            // The comparison is strict, so among images of equal area the first
                            // one found in pre-order is kept. For example, 100 by 50 (area 5000)
                            // replaces 60 by 60 (area 3600).
                            if (area > bestArea[0]) {
                                bestArea[0] = area;
                                bestImage[0] = img;
                            }
                        }
                    }

                    if (child instanceof ViewGroup) {
                        searchCoveringImage((ViewGroup)child, targetView, targetRect, bestImage, bestArea);
                    }
                }
            }

        }
    }

    // True when v is an ancestor of target or precedes it in drawing order below their common ancestor
    private static boolean isAbove(View v, View target) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192895")) {
            return ((Boolean)$ipChange.ipc$dispatch("192895", new Object[]{v, target})).booleanValue();
        } else if (v != null && target != null && v != target) {
            try {
                // Each chain runs from the view up to its topmost View ancestor, so the last
                // entries are the roots. Views with different roots give false.
                List<View> vChain = ancestorChain(v);
                List<View> tChain = ancestorChain(target);
                int viIdx = vChain.size() - 1;
                int tiIdx = tChain.size() - 1;
                if (vChain.get(viIdx) != tChain.get(tiIdx)) {
                    return false;
                } else {
                    View lca = null;

                    // Walks down from the shared root while both chains agree; lca ends as the
                    // deepest shared view.
                    while(viIdx >= 0 && tiIdx >= 0 && vChain.get(viIdx) == tChain.get(tiIdx)) {
                        lca = vChain.get(viIdx);
                        --viIdx;
                        --tiIdx;
                    }

                    // Once v's chain is used up, v is an ancestor of target, which the method
                    // treats as lying behind it.
                    if (viIdx < 0) {
                        return true;
                    } else if (tiIdx < 0) {
                        return false;
                    } else {
                        // Compares the branches' positions under the lowest shared ancestor. If
                        // root R has children A at index 0 and B at index 1, with v inside A and
                        // target inside B, then 0 < 1 gives true.
                        if (lca instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup)lca;
                            int vi = indexOfChild(parent, vChain.get(viIdx));
                            int ti = indexOfChild(parent, tChain.get(tiIdx));
                            if (vi >= 0 && ti >= 0) {
                                return vi < ti;
                            }
                        }

                        return false;
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
                return false;
            }
        } else {
            return false;
        }
    }

    // Includes the view itself and stops at the first parent that is not a View, so a detached
    // view gives a chain of one.
    private static List<View> ancestorChain(View view) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192950")) {
            return (List)$ipChange.ipc$dispatch("192950", new Object[]{view});
        } else {
            List<View> chain = new ArrayList<View>();

            for(View current = view; current != null; current = current.getParent() instanceof View ? (View)current.getParent() : null) {
                chain.add(current);
            }

            return chain;
        }
    }

    // Identity scan over direct children only; returns -1 when the view is not a direct child.
    private static int indexOfChild(ViewGroup parent, View child) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192954")) {
            return ((Integer)$ipChange.ipc$dispatch("192954", new Object[]{parent, child})).intValue();
        } else {
            int count = parent.getChildCount();

            for(int i = 0; i < count; ++i) {
                if (parent.getChildAt(i) == child) {
                    return i;
                }
            }

            return -1;
        }
    }

    // A null rectangle means no target position is known, so every image passes this filter.
    private static boolean intersectsRect(View target, Rect targetRect) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192958")) {
            return ((Boolean)$ipChange.ipc$dispatch("192958", new Object[]{target, targetRect})).booleanValue();
        } else if (targetRect == null) {
            return true;
        } else {
            int[] loc = new int[2];
            target.getLocationOnScreen(loc);
            Rect targetRectView = new Rect(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
            return Rect.intersects(targetRect, targetRectView);
        }
    }

    // Renders the view into a bitmap of at most 64x64 pixels
    private static Bitmap captureSmallBitmap(ImageView img) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192961")) {
            return (Bitmap)$ipChange.ipc$dispatch("192961", new Object[]{img});
        } else if (img != null && img.getWidth() > 0 && img.getHeight() > 0) {
            int w = img.getWidth();
            int h = img.getHeight();
            // Scales down only, never up. For example, 512 by 64 gives min(0.125, 1) = 0.125 and a
            // 64 by 8 bitmap, while 30 by 20 keeps scale 1. Math.max keeps each side at least 1
            // pixel.
            float scale = Math.min(1.0F, Math.min(64.0F / (float)w, 64.0F / (float)h));
            int sw = Math.max(1, (int)((float)w * scale));
            int sh = Math.max(1, (int)((float)h * scale));

            try {
                Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Scaling the canvas makes the view's full-size drawing land inside the small
                // bitmap.
                canvas.scale(scale, scale);
                img.draw(canvas);
                return bitmap;
            } catch (Throwable e) {
                e.getMessage();
                return null;
            }
        } else {
            return null;
        }
    }

    // Returns a BitmapDrawable's own bitmap at full size, or a software copy, since sampleBitmap
    // maps coordinates through scale factors. Any other drawable is rendered at its intrinsic size
    // when both sides are positive, otherwise at the given size, and shrunk to fit 64 pixels. For
    // example, no intrinsic size on a 256 by 128 view gives scale 0.25 and a 64 by 32 bitmap.
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192964")) {
            return (Bitmap)$ipChange.ipc$dispatch("192964", new Object[]{drawable, width, height});
        } else if (drawable == null) {
            return null;
        } else {
            if (drawable instanceof BitmapDrawable) {
                try {
                    Bitmap src = ((BitmapDrawable)drawable).getBitmap();
                    if (src != null && !src.isRecycled() && src.getWidth() > 0 && src.getHeight() > 0) {
                        // A null copy falls through to the render path below instead of returning.
                        Bitmap copied = copyIfHardware(src);
                        if (copied != null) {
                            return copied;
                        }
                    }
                } catch (Throwable e) {
                }
            }

            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int finalWidth = drawableWidth > 0 && drawableHeight > 0 ? drawableWidth : width;
            int finalHeight = drawableWidth > 0 && drawableHeight > 0 ? drawableHeight : height;
            if (finalWidth > 0 && finalHeight > 0) {
                if (finalWidth > 64 || finalHeight > 64) {
                    float scale = Math.min(64.0F / (float)finalWidth, 64.0F / (float)finalHeight);
                    finalWidth = Math.max(1, (int)((float)finalWidth * scale));
                    finalHeight = Math.max(1, (int)((float)finalHeight * scale));
                }

                try {
                    Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The drawable's bounds are restored after drawing, so the view's own
                    // rendering is unaffected.
                    Rect oldBounds = new Rect(drawable.getBounds());
                    drawable.setBounds(0, 0, finalWidth, finalHeight);
                    drawable.draw(canvas);
                    drawable.setBounds(oldBounds);
                    return bitmap;
                } catch (Throwable e) {
                    e.getMessage();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    // Hardware bitmaps do not allow getPixel, so they are copied to a software config
    private static Bitmap copyIfHardware(Bitmap src) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192970")) {
            return (Bitmap)$ipChange.ipc$dispatch("192970", new Object[]{src});
        } else if (src == null) {
            return null;
        } else {
            try {
                // Hardware bitmaps exist only from API 26. Any other config is returned as is, and
                // a failed copy returns null.
                return Build.VERSION.SDK_INT >= 26 && src.getConfig() == Bitmap.Config.HARDWARE ? src.copy(Bitmap.Config.ARGB_8888, false) : src;
            } catch (Throwable e) {
                e.getMessage();
                return null;
            }
        }
    }

    // Samples an 8x8 grid over the target's area; falls back to the bitmap's center pixel when the areas do not overlap
    private static SampleResult sampleBitmap(View sourceView, Bitmap bitmap, View targetView, int targetColor) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192978")) {
            return (SampleResult)$ipChange.ipc$dispatch("192978", new Object[]{sourceView, bitmap, targetView, targetColor});
        } else {
            try {
                double tolerance = colorTolerance;
                int[] sourceLoc = new int[2];
                int[] targetLoc = new int[2];
                sourceView.getLocationOnScreen(sourceLoc);
                targetView.getLocationOnScreen(targetLoc);
                int srcW = sourceView.getWidth();
                int srcH = sourceView.getHeight();
                if (srcW > 0 && srcH > 0) {
                    // Maps view pixels to bitmap pixels. For example, a 256 px view with a 64 px
                    // bitmap gives scaleX 0.25, so view x 100 reads bitmap x 25.
                    float scaleX = (float)bitmap.getWidth() / (float)srcW;
                    float scaleY = (float)bitmap.getHeight() / (float)srcH;
                    int relLeft = targetLoc[0] - sourceLoc[0];
                    int relTop = targetLoc[1] - sourceLoc[1];
                    int relRight = relLeft + targetView.getWidth();
                    int relBottom = relTop + targetView.getHeight();
                    // The target's box is expressed in source-view pixels and clamped to the
                    // source, so a target that lies partly outside is sampled along the source's
                    // edge.
                    int x0 = clamp(relLeft, 0, srcW - 1);
                    int y0 = clamp(relTop, 0, srcH - 1);
                    int x1 = clamp(relRight, 0, srcW - 1);
                    int y1 = clamp(relBottom, 0, srcH - 1);
                    SampleResult result = new SampleResult();
                    if (x1 > x0 && y1 > y0) {
                        // i and j run 0 to 7 inclusive, so up to 64 points are read, including
                        // both edges. A box from x 0 to 70 is read at x 0, 10, 20 through 70.
                        // Pixels with alpha below 16 are not counted, so the total can fall below
                        // 64 or reach zero, and callers treat zero as no sample.
                        int samples = 7;

                        for(int i = 0; i <= samples; ++i) {
                            for(int j = 0; j <= samples; ++j) {
                                int sampleX = x0 + (x1 - x0) * i / samples;
                                int sampleY = y0 + (y1 - y0) * j / samples;
                                int bitmapX = clamp((int)((float)sampleX * scaleX), 0, bitmap.getWidth() - 1);
                                int bitmapY = clamp((int)((float)sampleY * scaleY), 0, bitmap.getHeight() - 1);
                                int color = bitmap.getPixel(bitmapX, bitmapY);
                                if (Color.alpha(color) >= 16) {
                                    ++result.totalSamples;
                                    if (isColorClose(color, targetColor, tolerance)) {
                                        ++result.matchingSamples;
                                    }
                                }
                            }
                        }

                        return result;
                    } else {
                        // Used when the clamped box has no area, for example when the target lies
                        // entirely outside the source or has zero size.
                        int color = bitmap.getPixel(clamp(bitmap.getWidth() / 2, 0, bitmap.getWidth() - 1), clamp(bitmap.getHeight() / 2, 0, bitmap.getHeight() - 1));
                        if (Color.alpha(color) >= 16) {
                            result.totalSamples = 1;
                            result.matchingSamples = isColorClose(color, targetColor, tolerance) ? 1 : 0;
                        }

                        return result;
                    }
                } else {
                    return null;
                }
            } catch (Throwable e) {
                e.getMessage();
                return null;
            }
        }
    }

    // Euclidean RGB distance compared against the tolerance
    private static boolean isColorClose(int c1, int c2, double tolerance) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192996")) {
            return (Boolean)$ipChange.ipc$dispatch("192996", new Object[]{c1, c2, tolerance});
        } else {
            int dr = Color.red(c1) - Color.red(c2);
            int dg = Color.green(c1) - Color.green(c2);
            int db = Color.blue(c1) - Color.blue(c2);
            double distance = (double)dr * (double)dr + (double)dg * (double)dg + (double)db * (double)db;
            return distance <= tolerance * tolerance;
        }
    }

    // resetStyle restyles the node's own view, then every descendant is tinted -1 (opaque white)
    // while the node itself is skipped, and only then is it marked.
    private static void applyExposure(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192887")) {
            $ipChange.ipc$dispatch("192887", new Object[]{item});
        } else if (item != null && item.getView() != null) {
            resetStyle(item);
            applyTint(item, -1, true);
            markExposed(item);
        }
    }

    // WeakHashMap compares keys with equals and hashCode, while the tracked list compares by
    // identity.
    private static boolean isMarked(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192817")) {
            return ((Boolean)$ipChange.ipc$dispatch("192817", new Object[]{item})).booleanValue();
        } else {
            synchronized(exposedItems) {
                return Boolean.TRUE.equals(exposedItems.get(item));
            }
        }
    }

    private static void markExposed(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192879")) {
            $ipChange.ipc$dispatch("192879", new Object[]{item});
        } else {
            synchronized(exposedItems) {
                exposedItems.put(item, Boolean.TRUE);
            }
        }
    }

    // Always sets full opacity. Only a GradientDrawable background is changed further; any other
    // background is left as it is.
    private static void resetStyle(AnimationContext item) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192836")) {
            $ipChange.ipc$dispatch("192836", new Object[]{item});
        } else {
            View view = item.getView();
            if (view != null) {
                try {
                    view.setAlpha(1.0F);
                } catch (Throwable e) {
                    e.getMessage();
                }

                Drawable bg = view.getBackground();
                if (bg instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable)bg;

                    try {
                        // Keeps the RGB part and forces alpha to 255, so 0x40FF0000 becomes
                        // 0xFFFF0000.
                        int rgb = item.getBackgroundColor() & 16777215;
                        drawable.setColor(Color.BLACK | rgb);
                    } catch (Throwable e) {
                        e.getMessage();
                    }

                    try {
                        // The cast truncates the pixel width, so 2.75 becomes 2. Math.max keeps
                        // the white stroke at least 1 px, even where 1 dp rounds down to 0.
                        float dp = DimenUtils.dpToPx(view.getContext(), 1.0F);
                        drawable.setStroke(Math.max(1, (int)dp), -1);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                } else if (bg != null) {
                    bg.getClass().getSimpleName();
                }

            }
        }
    }

    // Recurses through ContainerView children. skipSelf applies only to the call it is passed to,
    // because every recursive call passes false, so all descendants are tinted.
    private static void applyTint(AnimationContext item, int color, boolean skipSelf) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "193014")) {
            $ipChange.ipc$dispatch("193014", new Object[]{item, color, skipSelf});
        } else if (item != null) {
            if (!skipSelf) {
                setTint(item, color);
            }

            if (item instanceof ContainerView) {
                List<AnimationContext> children = ((ContainerView)item).getChildren();
                if (children != null) {
                    Iterator<AnimationContext> iterator = children.iterator();

                    while(iterator.hasNext()) {
                        AnimationContext child = iterator.next();
                        applyTint(child, color, false);
                    }
                }
            }

        }
    }

    // Tries only the first widget type that matches and returns on success. If that call throws,
    // it falls back to the view: a TextView gets the text color, and an ImageView gets a color
    // filter and full opacity.
    private static void setTint(AnimationContext item, int color) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192861")) {
            $ipChange.ipc$dispatch("192861", new Object[]{item, color});
        } else {
            if (item instanceof TextWidget) {
                try {
                    ((TextWidget)item).setTextTint(color);
                    return;
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (item instanceof RichTextWidget) {
                try {
                    ((RichTextWidget)item).setRichTextTint(color);
                    return;
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (item instanceof TintableTarget) {
                try {
                    ((TintableTarget)item).applyTint(color);
                    return;
                } catch (Throwable e) {
                    e.getMessage();
                }
            }

            View view = item.getView();
            if (view instanceof TextView) {
                try {
                    ((TextView)view).setTextColor(color);
                    return;
                } catch (Throwable e) {
                    e.getMessage();
                }
            }

            if (view instanceof ImageView) {
                try {
                    ((ImageView)view).setColorFilter(color);
                    view.setAlpha(1.0F);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }

        }
    }

    // Assumes min is at most max. For example, clamp(-5, 0, 99) gives 0 and clamp(120, 0, 99)
    // gives 99.
    private static int clamp(int value, int min, int max) {
        IpChange $ipChange = ExposureTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "193002")) {
            return ((Integer)$ipChange.ipc$dispatch("193002", new Object[]{value, min, max})).intValue();
        } else if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    static {
        // The default of 0.125 needs 8 matches out of a full 64-sample grid before a node is
        // restyled.
        pendingTasks = new WeakHashMap<AnimationContext, Runnable>();
        minVisibleRatio = 0.125;
        colorTolerance = 50.0;
    }

    // Counts the opaque samples read behind a node and how many of them matched its color. The
    // constructor is private, so results are created only inside this class.
    @VersionInfo(version = {0, 1, 554, 33})
    public static final class SampleResult {
        private static transient IpChange $ipChange;
        public int matchingSamples;
        public int totalSamples;

        private SampleResult() {
        }

        // Returns 0 when nothing was sampled, which stays below any positive threshold. For
        // example, 8 of 64 gives 0.125.
        public double ratio() {
            IpChange $ipChange = SampleResult.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192805")) {
                return ((Double)$ipChange.ipc$dispatch("192805", new Object[]{this})).doubleValue();
            } else {
                return this.totalSamples > 0 ? (double)this.matchingSamples / (double)this.totalSamples : 0.0;
            }
        }
    }
}
