/*
 * Corner badge data: background color, text and a solid flag.
 */
package me.ele.component.l;

import androidx.annotation.ColorInt;

public interface CornerMark {

    /**
     * 角标背景色
     */
    @ColorInt
    int getBackgroundColor();

    /**
     * 角标文字
     */
    String getCharacter();

    boolean isSolid();

}
