/*
 * Describes one paster asset on top of AssetDescriptor, using the inherited tid as its id.
 * Equality and hashing use only tid and url, so two beans with the same pair count as duplicates
 * whatever their other fields hold. getUniqueID lazily parses tid into a cached long, and getTid
 * exposes tid through the GetTidListener interface. Every method first offers the call to a
 * handler in $ipChange and returns that handler's result when the call is supported.
 */
package com.taobao.taopai.business.request.paster;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.util.Objects;

public class PasterItemBean extends AssetDescriptor implements DownloadTrackerImpl.GetTidListener {
    private static transient IpChange $ipChange;


    public static final String NORMAL_TYPE        = "normal_paster";
    public static final String TEMPLATE_TYPE      = "template_paster";

    /**
     * 封面图地址.
     */
    public String       coverUrl;

    /**
     * 该素材版本.
     */
    public String       materialVersion;
    /**
     * 活动code.
     */
    public String       channelCode;
    /**
     * 模板可伸缩样式.
     */
    public String       style;
    @Deprecated
    public int        status;
    public String       itemName;
    public String       itemMainUrl;
    public String       itemId;
    /**
     * 素材资源地址.
     */
    public String       zipUrl;
    /**
     * 背景音乐路径.
     */
    public String       pasterMusicPath;
    public int        action;
    /**
     * 用于判断使用普通贴纸还是模板贴纸.
     */
    public String       type;
    /**
     * 记录视频开始截取的时间.
     */
    public float      videoSliceStart;
    /**
     * 记录视频结束截取的时间.
     */
    public float      videoSliceEnd;
    /**
     * 记录音乐开始选取的时间.
     */
    public float      musicStart;
    /**
     * 记录音乐结束选取的时间.
     */
    public float      musicEnd;

    /**
     * 记录面板view的开始时间.
     */
    public float      start;
    /**
     * 记录面板view的结束时间.
     */
    public float      end;

    /**
     * Changing url or tid after the bean is used as a hash set entry or map key breaks lookups,
     * since both values feed hashCode.
     */
    public String url;

    /**
     * 用于赋值转换后的uid,只需计算一次.
     */
    private transient long uid = Long.MAX_VALUE;

    static {
        ReportUtil.addClassCallTime(1431327817);
        ReportUtil.addClassCallTime(-1316080802);
    }

    public long getUniqueID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175050")) {
            return (Long) change.ipc$dispatch("175050", new Object[]{this});
        }
        // Long.MAX_VALUE marks a value not yet cached. A tid of "1024" is parsed once and cached.
        // A null or non-numeric tid throws, the exception is swallowed and MAX_VALUE is returned,
        // and parsing is retried on each call. Once cached, the value is not refreshed if tid
        // later changes.
        if (Long.MAX_VALUE == uid) {
            try {
                uid = Long.parseLong(tid);
            } catch (Exception e) {
                // ignore.
            }
        }
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175046")) {
            return (Boolean) change.ipc$dispatch("175046", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain PasterItemBean, even with matching tid and url.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PasterItemBean that = (PasterItemBean) o;

        // Both comparisons are null-safe, so two beans whose tid and url are both null are equal.
        return Objects.equals(tid, that.tid) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175051")) {
            return (Integer) change.ipc$dispatch("175051", new Object[]{this});
        }
        // Objects.hashCode gives 0 for null, so a bean with tid and url both null hashes to 0.
        return 31 * Objects.hashCode(tid) + Objects.hashCode(url);
    }

    @Override
    public String getTid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175049")) {
            return (String) change.ipc$dispatch("175049", new Object[]{this});
        }
        return tid;
    }
}
