/*
 * A serializable filter tab: keyword, label, factors, icon, tracking params and selected state.
 */
package me.ele.search.biz.model;

import java.io.Serializable;
import java.util.HashMap;

public class FilterTabItem implements Serializable {
    public String keyword;
    public String label;
    public String tabFactors;
    public String icon;
    public HashMap<String, String> trackParams;
    public boolean selected;
    /**
     * Transient, so Java serialization skips it and it returns false after deserializing.
     */
    public transient boolean isExposed;
}
