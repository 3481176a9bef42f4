/*
 * Decides whether a touch on an ad view may proceed, using a tag on the view, whether its id is in
 * a list held by the ItemViewState callback, and two AdInfo modes combined with the callback's
 * enabled flag. intercept turns that decision into a chain code: 0 lets the chain move on and 1
 * stops it. The callback must be set before intercept runs, because several paths dereference it.
 * The id list is seeded with seven fixed ids the first time it is found empty. hitTest walks a
 * view tree to check whether a screen point lands on one of those ignored views.
 */
package com.lorradex.chain;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 1486, 57})
public class InteractionFilter extends Interceptor2 {
    public InteractionFilter(AdInfo config, Context context) {
        adConfig = config;
        this.context = context;
    }

    public InteractionFilter() {
    }

    @Override
    public int intercept(Map<String, Object> map, InterceptorChain chain) {
        // A true result from shouldIntercept means allow, so it maps to 0 and the chain continues;
        // false maps to 1 and stops it.
        return !shouldIntercept(view) ? 1 : 0;
    }

    public boolean shouldIntercept(View target) {
        // A missing view or config allows the touch without consulting the callback.
        if (target == null || adConfig == null) {
            return true;
        }
        String tag = null;
        // Any non-null tag whose string form is non-empty short-circuits the id and mode checks
        // below.
        if (target.getTag(2097610717) != null) {
            tag = String.valueOf(target.getTag(2097610717));
        }
        if (target.getTag(2097610717) != null && !TextUtils.isEmpty(tag)) {
            // A "click" tag defers to the callback's enabled flag; any other tag allows.
            if ("click".equals(tag)) {
                return callback.isEnabled();
            }
            return true;
        }
        // Falls back to the application context when none was passed in; isIgnoredView itself
        // never reads its Context parameter.
        if (isIgnoredView(target, context != null ? context : AppContext2.getContext())) {
            // For an ignored id, only intercept mode 1 with a disabled callback blocks. For
            // example, mode 1 with isEnabled false gives claimed false, so intercept returns 1.
            boolean claimed = adConfig.getInterceptMode() != 1 || callback.isEnabled();
            return claimed;
        } else if (adConfig.getBlockMode() == 1 && !callback.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean isIgnoredView(View view, Context context) {
        int id = view.getId();

        List<Integer> ignoredIds = callback.getPendingIds();
        // Only an existing empty list is seeded, and it is changed in place, so the callback's
        // list keeps these ids for later calls. A null list means no view is ignored.
        if (ignoredIds != null && ignoredIds.size() == 0) {
            ignoredIds.add(Integer.valueOf(2114387830));
            ignoredIds.add(Integer.valueOf(2114387864));
            ignoredIds.add(Integer.valueOf(2114387633));
            ignoredIds.add(Integer.valueOf(2114387466));
            ignoredIds.add(Integer.valueOf(2114387468));
            ignoredIds.add(Integer.valueOf(2114387962));
            ignoredIds.add(Integer.valueOf(2114387625));
        }

        return ignoredIds != null && ignoredIds.contains(id);
    }

    // The first ignored child found decides the result by whether it contains the point.
    public boolean hitTest(View view, Point point) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (isIgnoredView(child, context != null ? context : AppContext2.getContext())) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    // Edges are inclusive, so a point exactly on the right or bottom edge counts
                    // as a hit.
                    return point.x >= location[0] && point.x <= location[0] + child.getWidth() &&
                            point.y >= location[1] && point.y <= location[1] + child.getHeight();
                }
                if (hitTest(child, point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
