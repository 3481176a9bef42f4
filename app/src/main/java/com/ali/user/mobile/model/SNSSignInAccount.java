package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What a third-party sign-in hands back: the platform, its token and, where the platform gives
 * them, the user and extra fields the login server needs.
 */
public class SNSSignInAccount implements Serializable {
    public String snsType;
    public String token;
    public String userId;
    public String app_id;
    public String firstName;
    public Map<String, String> ext;

    // Cyber identity sign-in
    public String cyberCode;
    public String idCardAuthData;
    public String certPwdData;
    public String extrasData;
    public String bizSeq;
}
