package com.taobao.phenix.animate;

/**
 * Told each time an animated image finishes a loop; returning false stops the animation there.
 */
public interface AnimatedLoopListener {

    boolean onLoopCompleted(int repeatCount, int currentMaxLoop);
}
