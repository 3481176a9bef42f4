/*
 * Plain holder for one menu entry's title, icon and extra data.
 */
package com.alibaba.lriver.ui.popwindow;

public class WindowInfo {
    public String logo;
    public String name;
    public String scheme;
    public boolean formInner;
    public Object object;//内置菜单项的数据结构是 MenuItemObj
}
