// Stand-in for the live-message channel's count message (com.taobao.tao.powermsg.common.CountPowerMessage).
package com.taobao.tao.powermsg.common;

import java.util.Map;

/** A message of type 102: counters by name. */
public class CountPowerMessage extends PowerMessage {
    public Map<String, Long> value;

    public CountPowerMessage() {
        type = 102;
    }
}
