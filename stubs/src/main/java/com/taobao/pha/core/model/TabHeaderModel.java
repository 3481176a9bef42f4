// Stand-in for the PHA container's tab header description (com.taobao.pha.core.model.TabHeaderModel).
package com.taobao.pha.core.model;

/** The header page shown above a PHA app's tabs. */
public class TabHeaderModel extends PageModel {
}
