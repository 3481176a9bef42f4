package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

/** One sign-in attempt: who signs in, on which site, with what token, and where it was started from. */
public class LoginParam implements Serializable {
    public String loginAccount;
    public int loginSite;
    public long havanaId;
    public String token;
    public String tokenType;
    public String snsToken;
    public String snsType;
    public String scene;
    public String source;
    public String openLoginSource;
    public String loginSourcePage;
    public String loginSourceType;
    public String loginSourceSpm;
    public String spm;
    public String traceId;
    public String errorCode;
    public boolean isFromAccount;
    public Map<String, String> externParams;
}
