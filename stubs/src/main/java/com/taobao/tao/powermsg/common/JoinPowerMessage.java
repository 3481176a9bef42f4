// Stand-in for the live-message channel's join message (com.taobao.tao.powermsg.common.JoinPowerMessage).
package com.taobao.tao.powermsg.common;

import java.util.Map;

/** A message of type 103: the topic's audience counts and the users who joined. */
public class JoinPowerMessage extends PowerMessage {
    public long totalCount;
    public long onlineCount;
    public long pageViewCount;
    public Map<String, String> addUsers;

    public JoinPowerMessage() {
        type = 103;
    }
}
