/*
 * Wraps a private ArrayList of Integer values, which the constructor creates empty.
 */
package me.ele.android.agent.core.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class IntegerList {
    private ArrayList<Integer> values;

    static {
        ReportUtil.addClassCallTime(-830184383);
    }

    public IntegerList() {
        this.values = new ArrayList();
    }
}
