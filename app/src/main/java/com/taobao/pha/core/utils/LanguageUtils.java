/*
 * Holds one process-wide language code that the setter replaces and the getter returns; when the
 * static $ipChange hook is set, both methods forward the call to it by signature string instead of
 * touching the field.
 */
package com.taobao.pha.core.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LanguageUtils {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-964057500);
    }

    /**
     * Static and shared by every caller; setLocalLanguage stores whatever it receives, null
     * included, without checking.
     */
    private static String mLocalLanguage = "en"; // 默认为英文

    public static void setLocalLanguage(String localLanguage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLocalLanguage.(Ljava/lang/String;)V", new Object[]{localLanguage});
        } else {
            mLocalLanguage = localLanguage;
        }
    }

    public static String getLocalLanguage() {
        IpChange ipChange = $ipChange;
        // The field is read only when no hook is installed; otherwise the hook's result is cast to
        // String.
        if (ipChange == null || !(ipChange instanceof IpChange)) return mLocalLanguage;
        return (String) ipChange.ipc$dispatch("getLocalLanguage.()Ljava/lang/String;", new Object[0]);
    }

}
