/*
 * Finds, for a shared-element view, the first view in its subtree that has a background, and
 * caches that view on the shared view as a tag. The public lookup reads the cache first and only
 * runs the depth-first search when the tag is absent or is not a View.
 */
package me.ele.lightinteraction.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import me.ele.R;

public class ShareBackgroundHelper {

    @Nullable
    public static View findShareBackground(View shareView) {
        if (shareView != null) {
            Object tag = shareView.getTag(R.id.scene_transition_share_background_view);
            View bgView = tag instanceof View ? ((View) tag) : null;
            // A null search result is not cached, so views with no background are searched again
            // on every call.
            if (bgView == null) {
                bgView = findBackgroundView(shareView);
                if (bgView != null) {
                    shareView.setTag(R.id.scene_transition_share_background_view, bgView);
                }
            }
            return bgView;
        }
        return null;
    }

    @Nullable
    private static View findBackgroundView(View shareView) {
        // Only ViewGroups can match: a plain View is never returned even if it has a background.
        // The search is pre-order, so a group with a background beats its children, and earlier
        // children beat later ones.
        if (shareView instanceof ViewGroup) {
            if (shareView.getBackground() != null) {
                return shareView;
            } else {
                ViewGroup viewGroup = (ViewGroup) shareView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View result = findBackgroundView(viewGroup.getChildAt(i));
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

}
