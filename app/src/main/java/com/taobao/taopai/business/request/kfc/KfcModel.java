/*
 * Serializable check result that holds a validity flag and an optional tip, and getTip supplies a
 * fixed fallback message.
 */
package com.taobao.taopai.business.request.kfc;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class KfcModel implements Serializable {
    private static transient IpChange $ipChange;
    public boolean valid;
    public String  resultTip;

    static {
        ReportUtil.addClassCallTime(2014977553);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns resultTip unless TextUtils.isEmpty finds it null or zero-length. In that case it
     * returns the built-in Chinese text saying the tag holds invalid content. A single space
     * counts as non-empty.
     */
    public String getTip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174884")) {
            return (String) change.ipc$dispatch("174884", new Object[]{this});
        }

        if (TextUtils.isEmpty(resultTip)) {
            return "标签中含有不合法的信息!";
        } else {
            return resultTip;
        }

    }
}
