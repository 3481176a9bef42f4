/*
 * Serializable header item: a key, a text, a numeric value and whether it is selected.
 */
package me.ele.search.biz.model;

import java.io.Serializable;

public class SearchModeHeaderItem implements Serializable {
    public String key;
    public String text;
    public int value;
    public boolean isSelected;
}
