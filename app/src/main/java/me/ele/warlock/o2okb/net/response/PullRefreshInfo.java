/*
 * Pull-down settings sent by the server: a type code kept as a string, a description and a jump
 * URL.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;

public class PullRefreshInfo implements Serializable {
//    0：不展示，1：展示后跳转webview，URL+参数，2：展示后跳转使用当前页预先加载的内容
    public String pullType;
    public String pullDesc;
    public String jumpUrl;
}
