package com.ut.mini.exposure;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view tags that mark views for automatic exposure. A native view carries its block and id
 * under TAG_EXPOSURE (set by UTTracker.setExposureTag); a view rendered by the weex engine is
 * marked under TAG_WEEX and its block and id come from the exposure handle; a view marked under
 * TAG_IGNORE is skipped with its children. A view group tagged under TAG_GROUP holds tagged
 * children.
 */
public class ExposureUtils {

    public static final int TAG_EXPOSURE = -17001;
    public static final int TAG_IGNORE = -17002;
    public static final int TAG_GROUP = -17004;
    public static final int TAG_WEEX = -17007;

    public static boolean isExposureView(View view) {
        return view != null && view.getTag(TAG_EXPOSURE) != null;
    }

    public static boolean isIngoneExposureView(View view) {
        return view != null && Boolean.TRUE.equals(view.getTag(TAG_IGNORE));
    }

    public static boolean isExposureViewForWeex(View view) {
        return view != null && view.getTag(TAG_WEEX) != null;
    }

    public static void clearExposureForWeex(View view) {
        if (view != null) {
            view.setTag(TAG_WEEX, null);
        }
    }

    public static void setViewGroupTagForExposureView(ViewGroup group) {
        if (group != null) {
            group.setTag(TAG_GROUP, Boolean.TRUE);
        }
    }
}
