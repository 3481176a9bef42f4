/*
 * Its only behaviour is a static block that reports one fixed id to ReportUtil when the class
 * initializes.
 */
package me.ele.android.lmagex.res.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClassTimeReporter {

        static {
            ReportUtil.addClassCallTime(1240066926);
        }
}
