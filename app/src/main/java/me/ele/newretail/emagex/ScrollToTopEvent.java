/*
 * Event object carrying a TYPE value, TOP or EXPAND, which the constructor stores in a public
 * field.
 */
package me.ele.newretail.emagex;

/**
 * 双击 tab 或返回顶部事件
 */
public class ScrollToTopEvent {
    public static final String NR_TAB_DOUBLE_CLICK = "nr_tab_double_click";
    public static final String NR_SCROLL_TO_CARD = "nr_scroll_to_card";

    public static final String STICKY_TOP = "stickyTab";
    public static final String PAGE_TOP = "pageTop";

    public enum TYPE {
        TOP,
        EXPAND
    }

    public TYPE type;

    public ScrollToTopEvent(TYPE type) {
        this.type = type;
    }
}
