/*
 * Stand-in for the ability kit's pop animation callback: told whether a show or dismiss
 * animation finished or failed.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationFinished();

    void onAnimationFailure();
}
