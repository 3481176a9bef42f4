/*
 * Plain mutable holder for one sample: a typed buffer with its flags, id, dts and pts, as public
 * fields with no checks.
 */
package com.taobao.taopai.mediafw;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaSample<T>
{
    public T buffer;

    public int flags;

    public int id;

    public long dts;

    public long pts;

    static {
        ReportUtil.addClassCallTime(-1474115122);
    }
}
