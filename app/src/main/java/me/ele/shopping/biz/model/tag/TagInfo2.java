/*
 * Declares read access to a tag: its label, its string values, and a highlighted flag.
 */
package me.ele.shopping.biz.model.tag;

import java.util.List;

public interface TagInfo2 {
    String getLabel();

    List<String> getValues();

    boolean isHighlighted();
}
