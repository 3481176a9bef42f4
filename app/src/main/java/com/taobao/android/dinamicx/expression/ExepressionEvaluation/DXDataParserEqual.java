/*
 * Tests two arguments for equality and returns a Boolean, or null when there are not exactly two
 * arguments.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 1、支持string,Boolean、number 的比较 2、支持 类型和值 同时相等
 *
 */
public class DXDataParserEqual  extends DXAbsDinamicDataParser {

    static {
        ReportUtil.addClassCallTime(925616663);
    }


    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        if (objects == null || objects.length != 2) return null;

        /**
         * 1、两个操作数都为null返回true，只有一个为null返回false；类型相同时用equals比较
         *
         * 2、比较Number和Number类型 使用compare的方法
         *
         * 3、其他情况返回 equal的结果
         */
        Object ob1 = objects[0];
        Object ob2 = objects[1];


        if (ob1 == null && ob2 == null) {
            return true;
        } else if ((ob1 == null || ob2 == null)) {
            return false;
        } else {
            // An Integer 1 and a Long 1 differ in class, and Integer.equals would call them
            // unequal, so mixed number types go to DXNumberUtil.compareNumber instead of equals.
            if (ob1.getClass().equals(ob2.getClass())) {
                return ob1.equals(ob2);
            } else {
                if (ob1 instanceof Number && ob2 instanceof Number) {
                    return DXNumberUtil.compareNumber((Number)ob1, (Number)ob2);
                } else {

                    // Other mixed types fall back to equals, so the string "1" and the number 1
                    // compare as false.
                    return ob1.equals(ob2);
                }
            }
        }
    }


}
