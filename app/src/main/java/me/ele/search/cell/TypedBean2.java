/*
 * Empty subclass of BaseTypedBean that adds no state or behavior.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class TypedBean2 extends BaseTypedBean {

    public TypedBean2() {
    }
}
