/*
 * Plain data holder for one slice record: live and video ids, start and end times, an int status,
 * a playback URL, a barrage key id and SimpleSubVideoDO data, all public and set directly.
 */
package com.taobao.taolive.sdk.model.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class BaseSliceItem implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String barrageKeyId;
    public long endTime;
    public String itemVideoPlayUrl;
    public long liveId;
    public SimpleSubVideoDO simpleSubVideoDO;
    public long startTime;
    public int status;
    public long videoId;

    static {
        ReportUtil.addClassCallTime(736682847);
        ReportUtil.addClassCallTime(-540945145);
    }
}
