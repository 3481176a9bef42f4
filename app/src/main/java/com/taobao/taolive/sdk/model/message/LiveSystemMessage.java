package com.taobao.taolive.sdk.model.message;

import java.util.Map;

/**
 * A system message of the live room (1015 broadcast, 1017 quality switch, 1024 player switch): its
 * type, the broadcast content, and for a quality switch the target quality and the user bucket
 * range (low..high, digits) it applies to.
 */
public class LiveSystemMessage {
    public String type;
    public Map<String, String> contentMap;
    public String playerQuality;
    public String low;
    public String high;
}
