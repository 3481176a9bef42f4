package com.ali.user.mobile.rpc;

import java.io.Serializable;

/** An account that signed in on this device before. */
public class HistoryAccount implements Serializable {
    public long userId;
    public String userInputName;
    public String nick;
    public String mobile;
    public String loginPhone;
    public String headImg;
    public String biometricId;
    public long alipayHid;
    public int hasPwd;
    public long loginTime;
}
