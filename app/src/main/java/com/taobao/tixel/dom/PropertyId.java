/*
 * Integer ids that name element properties for the Element accessors. The annotation declares only
 * constants, with no retention or target.
 */
package com.taobao.tixel.dom;

import com.taobao.tixel.api.annotation.Incubating;

public @interface PropertyId {
    int strokePaint = 1;
    int fillPaint = 2;
    int path = 3;
    int strokeWidth = 4;

    int textContent = 5;
    int x = 6;
    int y = 7;
    int width = 8;
    int height = 9;

    int viewBox = 10;
    int viewBoxX = 11;
    int viewBoxY = 12;
    int viewBoxWidth = 13;
    int viewBoxHeight = 14;

    int outPoint = 15;
    int inPoint = 16;
    int toX = 17;
    int toY = 18;
    int mask = 19;

    int startTime = 20;
    int alpha = 21;
    int fontWeight = 22;
    int textAlign = 23;
    int fontSize = 24;
    int name = 25;
    int fontFamily = 26;

    /**
     * The ids run from 1 to 32 with 27 not assigned, so code must not assume they are contiguous.
     */
    int pivotX = 28;
    int pivotY = 29;

    int positionX = 30;
    int positionY = 31;
    int rotation = 32;

    /**
     * Set apart from the other ids at 256 and marked incubating.
     */
    @Incubating
    int timedPointArray = 256;
}
