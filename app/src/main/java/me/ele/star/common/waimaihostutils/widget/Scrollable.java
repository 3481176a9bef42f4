package me.ele.star.common.waimaihostutils.widget;

import android.view.ViewGroup;

/**
 * Implemented by an object that has scrollable content.
 */
public interface Scrollable {
/**
 * Set ObservableScrollViewCallbacks.
 *
 * @param callbacks ObservableScrollViewCallbacks
 * @deprecated Use {@link #addScrollViewCallbacks(ObservableScrollViewCallbacks)} instead.
 */
@Deprecated
void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

/**
 * Adds a {@link me.ele.star.common.waimaihostutils.widget.ObservableScrollViewCallbacks}.
 *
 * @param listener ObservableScrollViewCallbacks
 */
void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

/**
 * Removes a specific {@link me.ele.star.common.waimaihostutils.widget.ObservableScrollViewCallbacks}.
 *
 * @param listener The {@link me.ele.star.common.waimaihostutils.widget.ObservableScrollViewCallbacks} to remove.
 */
void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

/**
 * Removes all the {@link me.ele.star.common.waimaihostutils.widget.ObservableScrollViewCallbacks}.
 */
void clearScrollViewCallbacks();

/**
 * Set a ViewGroup for touch interception.
 *
 * @param viewGroup ViewGroup used for touch interception
 */
void setTouchInterceptionViewGroup(ViewGroup viewGroup);

// Current vertical scroll position
int getCurrentScrollY();

// Scrolls vertically to the given position
void scrollVerticallyTo(int y);
}
