/* Stand-in for the sign-in SDK's credentials of one third-party sign-in platform, as the app registers them. */
package com.ali.user.open.oauth;

import java.io.Serializable;

public class AppCredential implements Serializable {
    public String appKey;
    public String appSecret;
    public String appID;
    public String orgID;
    public String pid;
    public String signType;
    public String targetId;
    public String scope;
    public String redirectUrl;
}
