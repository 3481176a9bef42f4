/*
 * Element with a native group object created by nInitialize, which holds child elements and can
 * drop all of them at once.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupElement extends Element {
    static {
        ReportUtil.addClassCallTime(-1075358412);
    }

    @Override
    long doInitialize() {
        return nInitialize();
    }

    @Deprecated
    public void addChild(Element child) {
        appendChild(child);
    }

    /**
     * Removes the current last child until getLastChild returns null, so an empty group exits on
     * the first check and the loop ends only because removeChild detaches each child.
     */
    public void removeChildren() {
        while (true) {
            final Element child = getLastChild();
            if (child == null) {
                break;
            }
            removeChild(child);
        }
    }

    private static native long nInitialize();
}
