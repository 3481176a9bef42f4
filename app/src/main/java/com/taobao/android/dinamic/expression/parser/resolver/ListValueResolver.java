/*
 * Reads a member of a List by treating the member name as a decimal index.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.log.BaseLogger;

/**
 * List类型获取成员的Resolver
 */
class ListValueResolver implements ValueResolver {
    static {
        ReportUtil.addClassCallTime(-1682064388);
        ReportUtil.addClassCallTime(-816581254);
    }

    @Override
    public boolean canResolve(Object target, Class<?> targetClass, String name) {
        // Accepts any List whatever the name, so a non-numeric name still reaches resolve.
        return target instanceof List;
    }

    @Override
    public Object resolve(Object target, Class<?> targetClass, String name) {
        List list = (List) target;
        Object result = null;
        // A null or non-numeric name, or an index outside 0..size-1, throws; the error is logged
        // and null is returned. For example, "2" on [a,b,c] gives c, and "3" gives null.
        try {
            int index = Integer.parseInt(name);
            result = list.get(index);
        } catch (Exception e) {
            BaseLogger.log("ListValueResolver", e.getMessage());
        }
        return result;
    }
}
