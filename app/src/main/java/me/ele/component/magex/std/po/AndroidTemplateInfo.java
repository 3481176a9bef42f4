/*
 * Data holder that fastjson fills from the JSON keys md5, url and version; it has no logic of its
 * own.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AndroidTemplateInfo {
    public static transient volatile IpChange $ipChange;

    @JSONField(name = "md5")
    public String mMd5;

    @JSONField(name = "url")
    public String mUrl;

    /**
     * Stays 0 when the version key is absent.
     */
    @JSONField(name = "version")
    public int mVersion;

    static {
        ReportUtil.addClassCallTime(-1383828938);
    }

}
