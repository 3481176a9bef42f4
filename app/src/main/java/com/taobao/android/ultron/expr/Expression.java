/*
 * Evaluates a ${...} path expression against nested maps, lists and arrays by splitting it into
 * tokens and resolving each name or index with ValueResolverFactory, one level at a time.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.StringTokenizer;

public class Expression {
    private static transient IpChange $ipChange;
    private static final String DELIMITER = " ${.[]}";

    static {
        ReportUtil.addClassCallTime(-286313078);
    }

    // Resolves a path expression such as "${a.b[0]}" against the given data.
    public static Object getValue(Object data, String keyExpression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174200")) {
            return ipChange.ipc$dispatch("174200", new Object[]{data, keyExpression});
        }
        Object retValue = null;
        if (data != null && keyExpression != null) {
            // Delimiters come back as one-character tokens, and a one-character name such as "a"
            // matches no branch below and is resolved like any other field.
            StringTokenizer tokenizer = new StringTokenizer(keyExpression, DELIMITER, true);
            String field;
            boolean dollarStart = false;
            while (tokenizer.hasMoreTokens()) {
                field = tokenizer.nextToken();
                if (field.length() == 1) {
                    char delimiter= field.charAt(0);
                    if ('$' == delimiter) {
                        // Text before the first '$' is ignored, and with no '$' at all the result
                        // stays null; a later '$' restarts from the root data.
                        dollarStart = true;
                        retValue = data;
                        continue;
                    } else if (' ' == delimiter
                            || '[' == delimiter
                            || ']' == delimiter
                            || '{' == delimiter
                            || '.' == delimiter) {
                        continue;
                    } else if ('}' == delimiter) {
                        // For "${a.b[0]}" the tokens a, b and 0 resolve data, then a, then b, then
                        // element 0, and '}' ends the walk, discarding anything after it.
                        break;
                    }
                }
                if (dollarStart) {
                    retValue = ValueResolverFactory.getValue(retValue, field);
                }
            }
        }
        return retValue;
    }
}
