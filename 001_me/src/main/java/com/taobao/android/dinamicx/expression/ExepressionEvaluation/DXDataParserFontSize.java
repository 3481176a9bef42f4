/*
 * Expression function that computes a font size through the DXFontSize singleton, choosing a
 * sizeByFactor overload by argument count (one, two or five) and by type. The all-number forms are
 * tried first. When any argument is not a number, the same counts fall through to overloads that
 * take text. Null, empty or other-sized argument arrays return null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.monitor.DXFontSize;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 计算字体大小
 *
 */
public class DXDataParserFontSize extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SIZEBYFACTOR = 7983029549530032097l;

    static {
        ReportUtil.addClassCallTime(1140272941);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {

        if (objects == null || objects.length == 0) {
            return null;
        }

        DXFontSize fontSizeUtil = DXFontSize.getInstance();
        // Each numeric argument is cast to Double before the call, so on this path every Number
        // must be a Double.
        if (objects.length == 1 && objects[0] instanceof Number) {
            return fontSizeUtil.sizeByFactor((Double) objects[0]);
        } else if (objects.length == 2 &&  objects[0] instanceof Number &&  objects[1] instanceof Number) {
            return fontSizeUtil.sizeByFactor((Double)objects[0], (Double)objects[1]);
        } else  if (objects.length == 5 &&  objects[0] instanceof Number &&
                objects[1] instanceof Number &&  objects[2] instanceof Number &&
                objects[3] instanceof Number &&  objects[4] instanceof Number) {
            return fontSizeUtil.sizeByFactor((Double)objects[0], (Double)objects[1], (Double)objects[2], (Double)objects[3], (Double)objects[4]);
        }else if (objects.length == 1 && objects[0] != null) {
            return fontSizeUtil.sizeByFactor(String.valueOf(objects[0]));
        } else if (objects.length == 2 && objects[0] != null && objects[1] != null) {
            return fontSizeUtil.sizeByFactor(String.valueOf(objects[0]), String.valueOf(objects[1]));
        } else if (objects.length == 5) {
            return fontSizeUtil.sizeByFactor(String.valueOf(objects[0]), String.valueOf(objects[1]),
                String.valueOf(objects[2]), String.valueOf(objects[3]), String.valueOf(objects[4]));
        }

        return null;
    }

}
