/*
 * A plain data holder that describes a color palette laid out as a grid: the grid's height and
 * width, a level count, three channel fields and an origin corner. The int constants list the axis
 * and origin choices. Axis and Origin are source-retained annotations with no elements, so they do
 * not limit the values these fields can take.
 */
package com.taobao.tixel.content.image;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorPaletteDescription {

    public static final int AXIS_GRID = 0;
    public static final int AXIS_TILE_X = 1;
    public static final int AXIS_TILE_Y = 2;

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Axis {
    }

    public static final int ORIGIN_LEFT_TOP = 0;
    public static final int ORIGIN_LEFT_BOTTOM = 1;
    public static final int ORIGIN_RIGHT_TOP = 2;
    public static final int ORIGIN_RIGHT_BOTTOM = 3;

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Origin {
    }

    public int gridHeight;
    public int gridWidth;

    public int levels;

    public int channelR;
    public int channelG;
    public int channelB;

    /**
     * Should hold one of the ORIGIN_ constants, but the field accepts any int.
     */
    public int origin;
}
