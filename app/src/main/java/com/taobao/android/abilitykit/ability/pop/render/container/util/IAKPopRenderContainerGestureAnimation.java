package com.taobao.android.abilitykit.ability.pop.render.container.util;

/**
 * Moves a pop's content between its closed, initial and expanded heights after a drag, and runs
 * the given action when the move ends.
 */
public interface IAKPopRenderContainerGestureAnimation {
    void updateLimitSize(int initHeight, int maxHeight);

    void close(AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, Runnable finishedAction);

    void expand(AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, Runnable finishedAction);

    void collapse(AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, Runnable finishedAction);

    boolean isAnimating();

    void cancelAnimator();
}
