/*
 * Describes a badge's look: its character text, a background color given as a packed color int,
 * and whether it is solid.
 */
package me.ele.component.badge;

import androidx.annotation.ColorInt;

public interface BadgeStyle {
    String getCharacter();

    @ColorInt
    int getBackgroundColor();

    boolean isSolid();
}
