// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.mtop): the kernel is not had here.
package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;

import java.util.Map;

public class SendMtopParams {

    public Object addData(String p0, String p1) { return null; }

    public Object v;

    public Object needLogin;

    public Object setHeaders(Map<String,String> p0) { return null; }

    public Object isAddISVHeader;

    public Object needAuth;

    public Object ignoreAuth;

    public Object getHeaders() { return null; }

    public Object mpHost;

    public Object getDataMap() { return null; }

    public Object addExtraDara(String p0, String p1) { return null; }

    public Object addHeader(MtopHeadUtils p0, String p1) { return null; }
}
