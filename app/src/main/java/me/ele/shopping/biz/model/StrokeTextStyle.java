/*
 * Badge style that also supplies a text color and a stroke color as int values.
 */
package me.ele.shopping.biz.model;

import me.ele.component.badge.DetailedBadgeStyle;

public interface StrokeTextStyle extends DetailedBadgeStyle {

    int getTextColor();

    int getStrokeColor();

}
