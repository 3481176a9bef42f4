/*
 * Plain holder pairing a title and scene string with a list of OrderBean entries.
 */
package me.ele.im.uikit.bean;

import java.util.List;

public class OrderListBean {
    public String title;
    public String scene;
    public List<OrderBean> orderList;
}
