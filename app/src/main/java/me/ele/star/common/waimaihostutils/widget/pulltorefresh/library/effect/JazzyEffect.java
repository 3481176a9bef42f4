package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.effect;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * An item animation of a list: initView sets the item's start state before it scrolls in, and
 * setupAnimation configures the animator that brings it to its end state.
 */
public interface JazzyEffect {

    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
