/*
 * Holds one binding as public mutable fields: the property name, the target element and its
 * expression pair.
 */
package com.alibaba.android.bindingx.plugin.android.model;

import com.alibaba.android.bindingx.core.internal.ExpressionPair;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BindingXPropSpec {

    /**
     * 绑定属性名：style.opacity
     */
    public String property;


    /**
     * 绑定元素：view或者animation的source
     */
    public String element;

    public ExpressionPair expressionPair;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-651345640);
    }
}
