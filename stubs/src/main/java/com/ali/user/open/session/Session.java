/* Stand-in for the sign-in SDK's session of a signed-in account: its ids, nick, avatar, sid and validity. No one is ever signed in here. */
package com.ali.user.open.session;

import java.io.Serializable;

public class Session implements Serializable {
    public String hid;
    public String nick;
    public String avatarUrl;
    public String sid;
    /** Seconds since the epoch until which the sid is valid; 0 when unknown. */
    public long expireIn;
    /** Seconds since the epoch of the sign-in; 0 when unknown. */
    public long loginTime;
}
