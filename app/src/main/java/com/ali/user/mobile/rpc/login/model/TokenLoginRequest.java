package com.ali.user.mobile.rpc.login.model;

/** A login with a token handed over by another app, and the kind of that token. */
public class TokenLoginRequest extends LoginRequestBase {

    public String token;

    public String tokenType;
}
