/*
 * Holds one cache entry: a data stream, a description byte array, a length and an integrity flag,
 * all set by a constructor and read back unchanged through the CacheEntity getters. An entry built
 * from a byte array is always marked complete and takes the array's length. The stream constructor
 * takes length and integrity from the caller. Every getter first offers the call to the $ipChange
 * hook.
 */
package com.alibaba.doraemon.impl.cache;

import com.alibaba.doraemon.cache.CacheEntity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CacheEntityImpl implements CacheEntity {

    private static transient IpChange $ipChange;

    private byte[]                mDescription;

    private InputStream           mDataInputStream;

    private boolean               mIntegrity;

    private long                  mLength;

    static {
        ReportUtil.addClassCallTime(1484376310);
        ReportUtil.addClassCallTime(1300912555);
    }

    /**
     * <p>Description: 构造函数 </p>
     */
    public CacheEntityImpl(byte[] data, byte[] description){
        // data must not be null, since its length is read below; a 5-byte array gives a stream
        // over those 5 bytes, mLength 5 and mIntegrity true.
        mDataInputStream = new ByteArrayInputStream(data);
        mDescription = description;
        mIntegrity = true;
        mLength = data.length;
    }

    /**
     * <p>Description: 构造函数 </p>
     */
    public CacheEntityImpl(InputStream dataInputStream, byte[] description, long length, boolean integrity){
        // Length and integrity are stored as given and are not checked against what the stream
        // really holds.
        mDataInputStream = dataInputStream;
        mDescription = description;
        mLength = length;
        mIntegrity = integrity;
    }

    /**
     * @see com.alibaba.doraemon.cache.CacheEntity#getCacheData()
     */
    public InputStream getCacheData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154677")) {
            return (InputStream) change.ipc$dispatch("154677", new Object[]{this});
        }
        // The same stream object is returned on every call, so bytes read by one caller are gone
        // for the next.
        return mDataInputStream;
    }

    /**
     * @see com.alibaba.doraemon.cache.CacheEntity#getCacheDescription()
     */
    public byte[] getCacheDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154682")) {
            return (byte[]) change.ipc$dispatch("154682", new Object[]{this});
        }
        return mDescription;
    }

    /**
     * @see com.alibaba.doraemon.cache.CacheEntity#isIntegrity()
     */
    public boolean isIntegrity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154688")) {
            return (Boolean) change.ipc$dispatch("154688", new Object[]{this});
        }
        return mIntegrity;
    }

    /**
     * @see com.alibaba.doraemon.cache.CacheEntity#length()
     */
    public long length() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154695")) {
            return (Long) change.ipc$dispatch("154695", new Object[]{this});
        }
        return mLength;
    }

}
