/*
 * Immutable bundle of an MTOP API name, a version, and the ecode and session flags. The request
 * constructors read it and copy each field into their own.
 */
package me.ele.echeckout.ultronage.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopRequestConfig {
    public final String apiName;
    public final String version;
    public final boolean needEcode;
    public final boolean needSession;

    static {
        ReportUtil.addClassCallTime(-1205332134);
    }

    /**
     * Shorthand that turns both flags on, as in needEcode and needSession both true.
     */
    public MtopRequestConfig(String apiName, String version) {
        this(apiName, version, true, true);
    }

    public MtopRequestConfig(String apiName, String version, boolean needEcode, boolean needSession) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        this.needSession = needSession;
    }
}
