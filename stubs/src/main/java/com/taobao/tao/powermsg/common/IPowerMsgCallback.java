// Stand-in for the live-message channel's result callback (com.taobao.tao.powermsg.common.IPowerMsgCallback).
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {

    void onResult(int code, Map<String, Object> param, Object... args);
}
