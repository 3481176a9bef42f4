package com.tmall.android.dai.internal.datachannel;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of the read-data MTOP response: the rows read and how long (ms) they may be cached.
 */
public class ReadDataResponseData implements Serializable {
    public List<String> result;
    public long expiresIn;
}
