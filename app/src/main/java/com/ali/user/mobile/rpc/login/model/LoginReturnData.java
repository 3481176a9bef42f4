package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;
import java.util.Map;

/** What the server answers to a sign-in. */
public class LoginReturnData implements Serializable {
    public String data;
    public String showLoginId;
    public long hid;
    public String scene;
    public String token;
    public Map<String, String> extMap;
}
