/*
 * Base for filter-graph node descriptions that fastjson reads and writes, using the "name" key to
 * choose between the subclasses listed in seeAlso. Each node keeps its neighbours in inList and
 * outList, plus a name fixed at construction, an id and an index. The KEY_ constants are option
 * key strings shared within this package.
 */
package com.taobao.taopai.media.ff.lavfi;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

@JSONType(
        seeAlso = {AudioBufferSource.class, AudioBufferSink.class},
        typeKey = "name")
public abstract class NodeCreateInfo {
    private static transient IpChange $ipChange;

    // Each link is one-directional per call: addOut does not add the reverse entry to the other
    // node's inList, so callers must wire both ends.
    final ArrayList<NodeCreateInfo> outList = new ArrayList<>();
    final ArrayList<NodeCreateInfo> inList = new ArrayList<>();

    public final String name;
    public String id;
    public int index;

    static {
        ReportUtil.addClassCallTime(-1266382411);
    }

    public final void addOut(NodeCreateInfo nodeCreateInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176951")) {
            change.ipc$dispatch("176951", new Object[]{this, nodeCreateInfo});
            return;
        }
        outList.add(nodeCreateInfo);
    }

    public final void addIn(NodeCreateInfo nodeCreateInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176939")) {
            change.ipc$dispatch("176939", new Object[]{this, nodeCreateInfo});
            return;
        }
        inList.add(nodeCreateInfo);
    }

    public NodeCreateInfo(String name) {
        this.name = name;
    }

    public String getParsedName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176975")) {
            return (String) change.ipc$dispatch("176975", new Object[]{this});
        }
        // For name "mix" and index 2 this gives "Parsed_mix_2".
        return String.format("Parsed_" + name + "_" + index);
    }

    @Nullable
    Object[] getArguments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176960")) {
            return (Object[]) change.ipc$dispatch("176960", new Object[]{this});
        }
        return null;
    }

    // Mapped to the JSON "name" key but ignores its value, so name keeps the value the constructor
    // set.
    @JSONField(name = "name")
    public void setNameJSON(String n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176981")) {
            change.ipc$dispatch("176981", new Object[]{this, n});
        }
    }

    // Option key strings; the _LIST forms take several values, the plain forms one.
    static final String KEY_INPUTS = "inputs";

    static final String KEY_WEIGHTS = "weights";
    static final String KEY_VOLUME = "volume";
    static final String KEY_DURATION = "duration";

    static final String KEY_SAMPLE_FORMAT = "sample_fmt";
    static final String KEY_SAMPLE_FORMAT_LIST = "sample_fmts";
    static final String KEY_SAMPLE_RATE = "sample_rate";
    static final String KEY_SAMPLE_RATE_LIST = "sample_rates";
    static final String KEY_CHANNEL_LAYOUT = "channel_layout";
    static final String KEY_CHANNEL_LAYOUT_LIST = "channel_layouts";
    static final String KEY_CHANNEL_COUNT = "channels";
    static final String KEY_CHANNEL_COUNT_LIST = "channel_counts";
}
