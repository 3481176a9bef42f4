/* Stand-in for the sign-in SDK: the parameters of a bind or trust-login page. */
package com.ali.user.open.ucc.model;

import java.io.Serializable;

public class UccParams implements Serializable {
    public String sdkVersion;
    public String site;
    public String bindSite;
    public String userToken;
    public String bindUserToken;
    public String scene;
    public String traceId;
}
