/*
 * Extends DescribedMark with the text and stroke colors of a tag, given as int color values.
 */
package me.ele.shopping.biz.model;

import me.ele.component.l.DescribedMark;

public interface TagColorStyle extends DescribedMark {
    int getTextColor();

    int getStrokeColor();
}
