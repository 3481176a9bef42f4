/*
 * String constants that name the new-retail events for store id data, user visibility, tab
 * changes, scan results and scroll end.
 */
package me.ele.newretail.muise.event;

/**
 * 事件名称定义
 */
public class EventNames {

    public static final String sendStoreIdData = "nr_send_storeid_data";

    public static final String sendUserVisible = "nr_send_user_visable";

    public static final String tabChange = "mus_nr_tab_change";

    public static final String scanCodeResult = "scan_code_result";

    public static final String onScrollEnd = "nr_onscrollend";
}
