/*
 * Paints consecutive children of a container with slices of one vertical gradient, so together
 * they form a single band. The band runs from the config's start color, through its end color at
 * topPosition, to the background color at bottomPosition. accumulatedHeight is the next child's
 * top, in the same frame as those positions, and starts below the status bar and, for search,
 * below the action bar. applyConfig either posts the pass now or stores it for runPending.
 */
package me.ele.foodchannel.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.utils.ScreenUtils2;
import me.ele.foodchannel.util.ChannelConstants;
import me.ele.foodchannel.util.ChannelLog;
import me.ele.foodchannel.widgets.filter.CHLSortFilterView;

public class GradientInjector {

    private ViewGroup container;
    private int accumulatedHeight;
    /**
     * Holds at most one deferred apply, so a later non-immediate applyConfig replaces an earlier
     * one.
     */
    private Runnable pendingAction;

    public void applyConfig(final GradientConfig config, boolean immediate) {
        if (config == null || !config.hasStyle()) {
            return;
        }
        if (immediate) {
            postApply(config);
        } else {
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    postApply(config);
                }
            };
        }
    }

    public void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    private void postApply(final GradientConfig config) {
        // Posting runs the pass later on the view's thread, and children whose height is still
        // zero then are skipped.
        container.post(new Runnable() {
            @Override
            public void run() {
                applyToChildren(container, config);
            }
        });
    }

    public GradientInjector(ViewGroup container, boolean isSearch, Activity activity) {
        // This class only ever increases accumulatedHeight, so each pass continues from where the
        // previous one ended.
        this.accumulatedHeight = ScreenUtils2.getStatusBarHeight() + (isSearch ? ScreenUtils2.getActionBarHeight(activity) : 0);
        this.container = container;
    }

    public void applyToChildren(ViewGroup container, @Nullable GradientConfig config) {
        if (config == null || !config.hasStyle() || container == null) {
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // A tagged child or a reached bottom ends the whole pass instead of skipping one
            // child, and the tagged child itself is left unpainted.
            if (hasSkipTag(config, view)) {
                return;
            }
            // Zero-height children are skipped and do not advance accumulatedHeight.
            if (view.getHeight() != 0) {
                injectGradient(view, config, i);
                // The stop check runs after painting, so a container whose first child is a
                // CHLSortFilterView still gets its slice before the pass ends.
                if (shouldStop(config, view)) {
                    return;
                }
            }
        }
    }

    private boolean shouldStop(@NonNull GradientConfig config, @NonNull View currentView) {
        final boolean exceededBottomPosition = accumulatedHeight >= config.bottomPosition;
        if (exceededBottomPosition) {
            return true;
        }
        final boolean hasStopView = (currentView instanceof ViewGroup)
                && ((ViewGroup) currentView).getChildCount() > 0
                && ((ViewGroup) currentView).getChildAt(0) instanceof CHLSortFilterView;
        return hasStopView;
    }

    private boolean hasSkipTag(@NonNull GradientConfig config, @NonNull View currentView) {
        final boolean exceededBottomPosition = accumulatedHeight >= config.bottomPosition;
        if (exceededBottomPosition) {
            // reach the bottom
            return true;
        }
        boolean hasSkipTag = false;
        if (currentView instanceof ViewGroup) {
            if (((ViewGroup) currentView).getChildCount() > 0) {
                // Only the first child's tag under STOP_VIEW_ID is read, and a missing or
                // non-Boolean tag counts as false.
                Object tag = ((ViewGroup) currentView).getChildAt(0).getTag(ChannelConstants.STOP_VIEW_ID);
                if (tag instanceof Boolean) {
                    hasSkipTag = (Boolean) tag;
                }
            }
        }
        return hasSkipTag;
    }

    private void injectGradient(View child, GradientConfig config, int index) {
        final int viewHeight = child.getHeight();
        if (viewHeight == 0) {
            return;
        }

        final int startPos = accumulatedHeight;
        final int endPos = startPos + viewHeight;
        final int midPos = config.topPosition;
        final int maxPos = config.bottomPosition;
        final int range = config.scrollRange;

        if (startPos >= maxPos) return;

        final int startColor = config.startColor;
        final int midColor = config.endColor;
        final int endColor = config.backgroundColor;

        // There are three cases, chosen by where the child sits relative to midPos. For example,
        // with midPos 400, a child from 100 to 300 blends from start toward mid at ratios 0.25 at
        // its top and 0.75 at its bottom.
        if (startPos < midPos) {
            if (endPos <= midPos) {
                // Single gradient: Start → Middle
                int topColor = ColorMath.blendColorsByRange(startColor, midColor, startPos, midPos);
                int bottomColor = ColorMath.blendColorsByRange(startColor, midColor, endPos, midPos);
                GradientUtils.setGradientBackground(child, topColor, bottomColor);

                ChannelLog.logGradient("injector " + index, startPos, topColor, endPos, bottomColor);
            } else if (endPos > midPos) {
                // Two-stage gradient: Start → Middle → End
                int topColor = ColorMath.blendColorsByRange(startColor, midColor, startPos, midPos);
                // Below midPos the second stage is measured from midPos over scrollRange. For a
                // child from 300 to 500 with a range of 258, the bottom ratio is 100 / 258.
                int bottomColor = ColorMath.blendColorsByRange(midColor, endColor, endPos - midPos, range);

                GradientUtils.applyGradientSegments(child, topColor, midColor, bottomColor, startPos, midPos, endPos);
                ChannelLog.logGradientWithMiddle("injector " + index, startPos, topColor,
                        midPos, midColor, endPos, bottomColor);
            }
        } else if (startPos >= midPos) {
            // Single gradient: Middle → End
            int newStart = startPos - midPos;
            int newEnd = endPos - midPos;
            // blendColorsByRange clamps offsets past bottomPosition, so a child that crosses
            // bottomPosition ends exactly on the background color.
            int topColor = ColorMath.blendColorsByRange(midColor, endColor, newStart, range);
            int bottomColor = ColorMath.blendColorsByRange(midColor, endColor, newEnd, range);
            GradientUtils.setGradientBackground(child, topColor, bottomColor);

            ChannelLog.logGradient("injector " + index, newStart + midPos, topColor, newEnd + midPos, bottomColor);
        }

        // This runs only after painting, so the next child starts at this one's endPos.
        accumulatedHeight += viewHeight;
    }
}
