/*
 * Carries a list of block details and a map of block templates, plus header items, live-entry,
 * task and topic data. Each no-argument method named after a field tests whether that collection
 * has content. Java keeps fields and methods in separate namespaces, so blocks and blocks() do not
 * clash. Subclasses add more checks in the same style.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2olifecircle.model.DeliciousTabLiveInfo;

public class LifeDynamicBlockReponse extends LifeBaseRpcResponse implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1630901149);
        ReportUtil.addClassCallTime(1028243835);
    }

    public List<LifeBlockDetailInfo> blocks;
    public Map<String, String> blockTemplates;

    /**
     * True only for a non-null list with at least one element: null gives false, an empty list
     * gives false, and a one-item list gives true. An installed IpChange answers instead.
     */
    public boolean blocks() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("4da81f11", new Object[]{this})).booleanValue();
        }
        return blocks != null && blocks.size() > 0;
    }

    /**
     * Runs the same test on the template map: it is false when the map is null or has no entries,
     * whatever its values hold.
     */
    public boolean blockTemplates() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("632bfbb7", new Object[]{this})).booleanValue();
        }
        return blockTemplates != null && blockTemplates.size() > 0;
    }

    public DeliciousTabLiveInfo liveEntryInfo;

    public List<RecommendHeadItemBean> header;

    public DeliciousTabTaskInfo taskInfo;

    public List<RecommendTopicBean> topicList;

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(LifeDynamicBlockReponse reponse, String s, Object... os)
            throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/net/response/LifeDynamicBlockReponse"));
    }

}
