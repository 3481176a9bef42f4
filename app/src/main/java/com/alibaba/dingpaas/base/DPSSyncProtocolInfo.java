/*
 * Holds one sync protocol description: a topic, a numeric and a named business type, and a
 * delivery type that defaults to RELIABLE. Each getter and toString first asks the static
 * $ipChange hook whether a replacement is registered for its id. If so, it returns the dispatched
 * result; otherwise it reads the field directly. The class is serializable, and the static
 * transient hook is not part of the serialized state.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * @hidden
 */
@SuppressWarnings("all")
public final class DPSSyncProtocolInfo implements Serializable {
    /**
     * Shared by all instances; while it is null or does not support an id, every method falls
     * through to its plain field access.
     */
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -962654071420106831L;
    /**
     * 业务tag
     */

    public String topic;

    public long bizType = 0;

    public String bizName;

    /**
     * Starts as RELIABLE, so an instance built with either constructor begins with a non-null
     * type.
     */
    public DPSSyncProtocolType protocolType = DPSSyncProtocolType.RELIABLE;
    /**
     * @hidden
     */
    public DPSSyncProtocolInfo() {}
    /**
     * @hidden
     */
    public DPSSyncProtocolInfo(
            String topic,
            long bizType,
            String bizName,
            DPSSyncProtocolType protocolType) {
        this.topic = topic;
        this.bizType = bizType;
        this.bizName = bizName;
        // A null argument keeps the RELIABLE default rather than storing null; the other three
        // values are stored as given, null strings included.
        if (protocolType != null) {
            this.protocolType = protocolType;
        }
    }

    /**
     * 业务tag
     * @return topic
     */
    public String getTopic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177284")) {
            return (String) ipChange.ipc$dispatch("177284", new Object[]{this});
        }
        return topic;
    }

    /**
     * @return bizType
     */
    public long getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177271")) {
            // The dispatched Object is cast to Long and unboxed, so a null result here throws
            // NullPointerException.
            return (Long) ipChange.ipc$dispatch("177271", new Object[]{this});
        }
        return bizType;
    }

    /**
     * @return bizName
     */
    public String getBizName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177259")) {
            return (String) ipChange.ipc$dispatch("177259", new Object[]{this});
        }
        return bizName;
    }

    /**
     * 获取协议同步类型
     */
    public DPSSyncProtocolType getProtocolType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177278")) {
            return (DPSSyncProtocolType) ipChange.ipc$dispatch("177278", new Object[]{this});
        }
        return protocolType;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177290")) {
            return (String) ipChange.ipc$dispatch("177290", new Object[]{this});
        }
        // Null strings print as null, e.g. a null topic with bizType 3 gives
        // DPSSyncProtocolInfo{topic=null,bizType=3,...}.
        return "DPSSyncProtocolInfo{" +
                "topic=" + topic +
                ",bizType=" + bizType +
                ",bizName=" + bizName +
                ",protocolType=" + protocolType +
                "}";
    }
}
