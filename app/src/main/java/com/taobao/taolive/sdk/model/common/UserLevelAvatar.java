package com.taobao.taolive.sdk.model.common;

import java.util.HashMap;

/**
 * A viewer as the room's studio messages name them: id, nick, identity marks such as the fan
 * level, and whether the viewer is a shop member.
 */
public class UserLevelAvatar {
    public String userid;
    public String nick;
    public HashMap<String, String> identify;
    public boolean isMember;
}
