/*
 * Builds one comma-separated log record from seven strings fixed at construction, prefixed by a
 * timestamp taken when toString runs rather than when the object was made. The four identifying
 * values are written as they are, while the last three are shortened to a bounded length.
 */
package com.alipay.apmobilesecuritysdk.loggers;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogTag {
    private static transient IpChange $ipChange;
    private String first;
    private String model;
    private String packageName;
    private String second;
    private String tag;
    private String third;
    private String version;

    static {
        ReportUtil.addClassCallTime(2116361055);
    }

    public LogTag(String model, String packageName, String tag, String version, String first, String second, String third) {
        this.model = model;
        this.packageName = packageName;
        this.tag = tag;
        this.version = version;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // If the installed IpChange supports id "157792", it produces the string and the local
        // formatting below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "157792")) {
            return (String) ipChange.ipc$dispatch("157792", new Object[]{this});
        }
        // The pattern gives 17 digits with no separators: year, month, day, hour, minute, second
        // and millisecond.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringBuffer = new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime()));
        // String concatenation turns a null value into the text "null", so every record keeps all
        // eight fields.
        stringBuffer.append("," + this.model);
        stringBuffer.append("," + this.packageName);
        stringBuffer.append("," + this.tag);
        stringBuffer.append("," + this.version);
        // Free-form values are cut to their first 20 characters
        if (CommonUtils.isBlank(this.first) || this.first.length() < 20) {
            stringBuffer.append("," + this.first);
        } else {
            stringBuffer.append("," + this.first.substring(0, 20));
        }
        if (CommonUtils.isBlank(this.second) || this.second.length() < 20) {
            stringBuffer.append("," + this.second);
        } else {
            stringBuffer.append("," + this.second.substring(0, 20));
        }
        if (CommonUtils.isBlank(this.third) || this.third.length() < 20) {
            stringBuffer.append("," + this.third);
        } else {
            stringBuffer.append("," + this.third.substring(0, 20));
        }
        return stringBuffer.toString();
    }
}
