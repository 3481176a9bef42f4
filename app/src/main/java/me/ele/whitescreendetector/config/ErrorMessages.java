/*
 * Holds one shared, mutable set of error message strings, filled when DetectConfig's init runs;
 * the private constructor blocks instances.
 */
package me.ele.whitescreendetector.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public class ErrorMessages {

    public final static Set<String> ERROR_MESSAGES;
    static {
        ReportUtil.addClassCallTime(121878120);
        ERROR_MESSAGES = new HashSet<String>();
    }

    private ErrorMessages() {
    }
}
