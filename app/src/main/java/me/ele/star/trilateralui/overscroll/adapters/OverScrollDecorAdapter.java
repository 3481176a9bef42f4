package me.ele.star.trilateralui.overscroll.adapters;

import android.view.View;

/**
 * Tells an over-scroll decor which view it decorates and whether that view rests at its very
 * start or very end, where over-scrolling may begin.
 */
public interface OverScrollDecorAdapter {

    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
