/*
 * Decides whether a four-part version string, given as the only argument, is greater than or equal
 * to the fixed version in currentVersion. Both strings are split on dots and compared part by part
 * as integers from left to right, and the first differing part settles the answer. Any malformed
 * input gives false.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 判断动态化的版本比较接口
 */

public class DXDataParserDXVersionGreaterThanOrEqualTo extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_DXVERSION_GREATERTHANOREQUALTO = 87712825513562832L;

    static {
        ReportUtil.addClassCallTime(140516536);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context){
        boolean result = false;
        if (objects == null)
            return result;
        if (objects.length != 1 || !(objects[0] instanceof String))
            return result;
        String currentVersion = "3.8.0.2";
        String targetVersion = (String) objects[0];
        String[] versionArr1 = currentVersion.split("\\.");
        String[] versionArr2 = targetVersion.split("\\.");
        // String.split drops trailing empty parts, so "3.8.0." has three parts and is rejected
        // just like "3.8".
        if (versionArr1.length != 4 || versionArr2.length != 4)//非法版本号
            return result;
        for (int i = 0; i < versionArr1.length; i++) {
            String version1Value = versionArr1[i];
            String version2Value = versionArr2[i];
            try {
                if (i == 3) {//处理build版本号
                    if (version1Value.contains("-")) {
                        version1Value = version1Value.split("-")[0];
                    }
                    if (version2Value.contains("-")) {
                        version2Value = version2Value.split("-")[0];
                    }
                }
                int version1Num = Integer.parseInt(version1Value);
                int version2Num = Integer.parseInt(version2Value);
                if (version2Num > version1Num) {//大于此版本号，return true
                    result = true;
                    break;
                } else if (version2Num < version1Num) {
                    result = false;
                    break;
                } else if (i == 3) {
                    result = true;
                }
            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }


}
