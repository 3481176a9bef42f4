// Stand-in for the PHA container's tab bar description (com.taobao.pha.core.model.TabBarModel).
package com.taobao.pha.core.model;

/** The tab bar page of a PHA app. */
public class TabBarModel extends PageModel {
}
