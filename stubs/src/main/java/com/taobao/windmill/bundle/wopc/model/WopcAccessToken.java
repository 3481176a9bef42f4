// Stand-in for the mini-program container's open-platform models: only the members that the program uses.
package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/** An open-platform access token for one appKey: the token and its expiry time in milliseconds. */
public class WopcAccessToken implements Serializable {

    public String accessToken;

    public long expirationTime;
}
