/*
 * Extends CornerMark with description and tips text.
 */
package me.ele.component.l;

public interface DescribedMark extends CornerMark {

    String getDescription();

    String getTips();

}
