package com.alibaba.triver.permission;

public class TBAccessToken {

    public String accessToken;

    public boolean isFailure() { return false; }
}
