// Stand-in for the mini-program container's open-platform models: only the members that the program uses.
package com.taobao.windmill.bundle.wopc.model;

import com.alibaba.fastjson.JSONArray;

/** Auth info of an open-link (mini app) request: its agreement page and the hints of what it asks. */
public class WopcOpenLinkAuthInfo extends WopcAuthInfo {

    public String protocolName;

    public String protocolUrl;

    public JSONArray authHint;
}
