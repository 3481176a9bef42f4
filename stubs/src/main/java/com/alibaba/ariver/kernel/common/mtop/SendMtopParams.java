// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.mtop): the kernel is not had here.
package com.alibaba.ariver.kernel.common.mtop;

import java.util.Map;

/**
 * The three getters answer null here whatever the fields hold, unlike the kernel's.
 */
public class SendMtopParams {

    public String api;

    public String v;

    public String getDataMap() { return null; }

    public String getExtParams(String p0) { return null; }

    public Map<String,String> getHeaders() { return null; }

    public boolean needLogin;

    public boolean ecode;

    public CharSequence openAppKey;

    public Object dataString;

    public CharSequence ttid;

    public CharSequence dataType;

    public Object timer;

    public Object sessionOption;

    public Object wuaFlag;

    public String method;

    public String userAgent;
}
