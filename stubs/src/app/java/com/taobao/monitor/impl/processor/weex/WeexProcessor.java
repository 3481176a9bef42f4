// Stand-in for the APM SDK's weex page processor (com.taobao.monitor.impl.processor.weex.WeexProcessor).
package com.taobao.monitor.impl.processor.weex;

import com.taobao.monitor.procedure.IProcedure;

/** Records a weex page's performance into its procedure. */
public class WeexProcessor {
    private IProcedure procedure;
}
