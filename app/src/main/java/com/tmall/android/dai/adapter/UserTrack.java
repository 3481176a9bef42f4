package com.tmall.android.dai.adapter;

import java.util.Map;

/**
 * A user-track event that DAI asks the host to send, optionally on behalf of a model.
 */
public class UserTrack {
    public String modelName;
    public String page;
    public int eventId;
    public String arg1;
    public String arg2;
    public String arg3;
    public Map<String, String> args;
}
