package com.alibaba.triver.inside.impl;

import java.util.Map;

public class TriverMonitorProxyImpl {

    public boolean pageDisappear(Object p) { return false; }

    public boolean pageAppear(Object p) { return false; }

    public boolean updatePageProperties(Object p, Map<String, String> params) { return false; }

    public boolean controlHit(String controlName, Map<String, String> params) { return false; }

    public boolean customAdvance(String pageName, String pageId, String what, String handler, String spm, Map<String, String> params, Map<String, Object> attribute) { return false; }

    public void error(String appId, String errCode, String errMsg, Map<String, Object> apiParams, Map<String, Object> errParams) { }

    public boolean updatePageName(Object p, String pageName) { return false; }

    public boolean updatePageUrl(Object p, String url) { return false; }

    public boolean updatePageUtparam(Object p, String param) { return false; }

    public boolean skipPage(Object p) { return false; }
}
