// Stand-in for the mini-program container's open-platform models: only the members that the program uses.
package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/** What the auth prompt shows of an app asking for permissions. */
public class WopcAuthInfo implements Serializable {

    public String userId;

    public String title;

    public String logo;
}
