package com.lorradex.feedlist;

import com.lorradex.layout.AnimationContext;

/**
 * Told when the component of a list item starts and stops being seen.
 */
public interface FirstItemListener {

    void onExposureStart(AnimationContext component);

    void onExposureEnd(AnimationContext component);
}
