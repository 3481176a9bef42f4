/*
 * Adds no members; gives search code its own BaseTypedBean subtype.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class TypedSearchBean extends BaseTypedBean {
}
