package com.taobao.wopccore.auth.model;

/** Auth info of an open-link (mini app) request, which also names its agreement page. */
public class WopcOpenLinkAuthInfo extends WopcAuthInfo {

    public String protocolName;

    public String protocolUrl;
}
