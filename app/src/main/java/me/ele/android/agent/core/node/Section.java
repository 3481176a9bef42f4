/*
 * Section node whose children are Cell2 items; it adds nothing to NodeList2.
 */
package me.ele.android.agent.core.node;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Section extends NodeList2<Cell2> {

    static {
        ReportUtil.addClassCallTime(-1562475447);
    }

}
