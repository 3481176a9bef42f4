/*
 * Plain request holder with a model name, source, command and four string arguments; its JSON form
 * is hashed into the cache key, and toString feeds logging.
 */
package com.tmall.android.dai.internal.datachannel;

public class DataChannelRequest {
    public String modelName;
    public int source;
    public String command;
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    
    @Override
    public String toString() {
        return super.toString() + "@modelName=" + modelName + ",source=" + source + ",command=" + command
                + ",arg1=" + arg1 + ",arg2=" + arg2 + ",arg3=" + arg3 + ",arg4=" + arg4;
    }
}
