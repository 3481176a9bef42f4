/*
 * Page node whose children are Sections; it adds nothing to NodeList2.
 */
package me.ele.android.agent.core.node;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Page2 extends NodeList2<Section> {

    static {
        ReportUtil.addClassCallTime(1228390633);
    }

}
