/*
 * Mutable holder for one dynamic template: its name, type, source url, md5, version and sign
 * strings, and its raw bytes. Every field starts null and the setters accept any value without
 * checks.
 */
package me.ele.wmdynamic.instance;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicTemplate {

    static {
        ReportUtil.addClassCallTime(819464567);
    }

    private String name;
    private String type;
    /**
     * getData and setData pass the array reference itself, so later changes to that array by a
     * caller are visible here.
     */
    private byte[] data;
    private String url;
    private String md5;
    private String version;
    private String sign;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
