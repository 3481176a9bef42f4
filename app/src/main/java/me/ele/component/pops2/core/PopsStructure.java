package me.ele.component.pops2.core;

import java.io.Serializable;

/** How a popup page is laid out, from its page's extConfig. */
public class PopsStructure implements Serializable {

    /** Whether the popup dims what lies behind it. */
    public boolean maskBackground;

    /** The color of the mask, as Color.parseColor reads it. */
    public String maskColor;

    /** Where the popup sits vertically. */
    public String vertical;

    public String popName;

    /** Whether the popup shows over every page. */
    public boolean global;

    /** The popup's own key; PopsDialogItem.getKey() prefers it over the block codes. */
    public String key;
}
