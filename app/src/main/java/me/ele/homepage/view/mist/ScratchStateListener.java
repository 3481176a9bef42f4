/*
 * Callbacks for the start and end of a scratch gesture and a scratch animation.
 */
package me.ele.homepage.view.mist;

public interface ScratchStateListener {

    void onTouchStart(ScratchView scratchView);

    void onTouchEnd(ScratchView scratchView);

    void onAnimatorStart(ScratchView scratchView);

    void onAnimatorEnd(ScratchView scratchView);

}
