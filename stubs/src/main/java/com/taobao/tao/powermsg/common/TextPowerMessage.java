// Stand-in for the live-message channel's text message (com.taobao.tao.powermsg.common.TextPowerMessage).
package com.taobao.tao.powermsg.common;

import java.util.Map;

/** A message of type 101: text with string parameters. */
public class TextPowerMessage extends PowerMessage {
    public String text;
    public Map<String, String> value;

    public TextPowerMessage() {
        type = 101;
    }
}
