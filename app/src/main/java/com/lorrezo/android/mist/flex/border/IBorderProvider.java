package com.lorrezo.android.mist.flex.border;

/**
 * A view or drawable that draws a node's border and clips to its rounded corners.
 */
public interface IBorderProvider {

    void setBorder(int[] borderWidth, int[] borderColor, boolean antialias, BorderStyle borderStyle, boolean needClip);

    void setRoundedRadius(float[] radius);

    void clearBorder();
}
