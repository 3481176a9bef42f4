/*
 * Sends a join-group network request: request builds a JoingroupRequest with the given group id
 * and a fixed "app" property of "live_fans_chat_group", then starts it through the base class with
 * request type 0 and no response class.
 */
package com.taobao.taolive.room.business.account.joingroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.util.HashMap;
import java.util.Map;

public class JoinGroupBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1070930986);
    }

    public JoinGroupBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void request(String joinGroupId) {
        IpChange ipChange = $ipChange;
        // The local body runs only when no IpChange is installed; otherwise the call goes to
        // ipc$dispatch with the method signature and its arguments, and the body is skipped.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JoingroupRequest request = new JoingroupRequest();
            request.groupId = joinGroupId;
            Map<String, String> map = new HashMap<>();
            map.put("app", "live_fans_chat_group");
            request.properties = map;
            startRequest(0, request, null);
            return;
        }
        ipChange.ipc$dispatch("request.(Ljava/lang/String;)V", new Object[]{this, joinGroupId});
    }
}
