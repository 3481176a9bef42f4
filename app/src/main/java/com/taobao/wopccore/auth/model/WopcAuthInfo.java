package com.taobao.wopccore.auth.model;

/**
 * What the auth prompt shows of an app asking for permissions: the user it asks, the app's title
 * and logo, and the text of the request.
 */
public class WopcAuthInfo {

    public String userId;

    public String title;

    public String logo;

    public String message;
}
