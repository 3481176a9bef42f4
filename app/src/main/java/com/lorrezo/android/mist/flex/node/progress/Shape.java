package com.lorrezo.android.mist.flex.node.progress;

/**
 * The outline of a progress bar: square corners or round ends.
 */
public enum Shape {
    Rectangle,
    Round
}
