/*
 * Bundles the parameters of a reply into a serializable value object: the cid, the mid of the
 * referenced message, the reply content as an AIMMsgContent, receivers, three string maps
 * (extension, localExtension, callbackCtx), an AIMMsgXpnPush push configuration and the groupShare
 * flag. Values go in through the public fields or the nine-argument constructor and come out
 * through the getters or toString. Each getter and toString checks AndroidInstantRuntime.support
 * against the static $ipChange with its own string id and returns the result of
 * change.ipc$dispatch when that check succeeds, falling back to the field otherwise.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class AIMMsgSendReplyMessage implements Serializable{
    /**
     * One static slot read by every instance's getters; being static it is left out of
     * serialization regardless of the transient keyword.
     */
    private static transient IpChange $ipChange;

    /**
     * Changing this value breaks deserialization of instances written under the previous one with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1219191159272345899L;
    /**
     * cid
     */
    public String cid;
    /**
     * 引用的消息mid
     */
    public String referenceMid;
    /**
     * 回复的消息
     */
    public AIMMsgContent replyContent;
    /**
     * 接收者列表
     */
    public ArrayList<DPSUserId> receivers;
    /**
     * 消息的扩展字段
     */
    public HashMap<String,String> extension;
    /**
     * 消息的本地扩展字段
     */
    public HashMap<String,String> localExtension;
    /**
     * 用户上下文信息
     */
    public HashMap<String,String> callbackCtx;
    /**
     * 消息的XPN推送配置
     */
    public AIMMsgXpnPush xpnPush;
    /**
     * 组合消息是否按组合展示
     */
    public boolean groupShare = false;

    /**
     * All reference fields start null and groupShare starts false; nothing is validated or
     * defaulted beyond that.
     */
    public AIMMsgSendReplyMessage() {}

    /**
     * @param cid cid
     * @param referenceMid 引用的消息mid
     * @param replyContent 回复的消息
     * @param receivers 接收者列表
     * @param extension 消息的扩展字段
     * @param localExtension 消息的本地扩展字段
     * @param callbackCtx 用户上下文信息
     * @param xpnPush 消息的XPN推送配置
     * @param groupShare 组合消息是否按组合展示
     */
    public AIMMsgSendReplyMessage(String cid, String referenceMid, AIMMsgContent replyContent, ArrayList<DPSUserId> receivers, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> callbackCtx, AIMMsgXpnPush xpnPush, boolean groupShare) {
        // References are kept exactly as passed, so the reply content, push configuration, lists
        // and maps stay shared with the caller and later mutations on either side are seen by
        // both.
        this.cid = cid;
        this.referenceMid = referenceMid;
        this.replyContent = replyContent;
        this.receivers = receivers;
        this.extension = extension;
        this.localExtension = localExtension;
        this.callbackCtx = callbackCtx;
        this.xpnPush = xpnPush;
        this.groupShare = groupShare;
    }

    /**
     * On the field path each getter returns the stored reference itself, so mutating a returned
     * list or map changes this object too.
     */
    public String getCid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247262")) {
            return (String) change.ipc$dispatch("247262", new Object[]{this});
        } else {
            return cid;
        }
    }

    public String getReferenceMid() {
        IpChange change = $ipChange;
        // The string id passed to support and ipc$dispatch is distinct per method, so each getter
        // can be handled independently of the others.
        if (AndroidInstantRuntime.support(change,"247371")) {
            return (String) change.ipc$dispatch("247371", new Object[]{this});
        } else {
            return referenceMid;
        }
    }

    public AIMMsgContent getReplyContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247378")) {
            // The dispatch result is cast to AIMMsgContent; a value of another type would fail
            // here with ClassCastException.
            return (AIMMsgContent) change.ipc$dispatch("247378", new Object[]{this});
        } else {
            return replyContent;
        }
    }

    public ArrayList<DPSUserId> getReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247335")) {
            return (ArrayList) change.ipc$dispatch("247335", new Object[]{this});
        } else {
            return receivers;
        }
    }

    public HashMap<String, String> getExtension() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247270")) {
            return (HashMap) change.ipc$dispatch("247270", new Object[]{this});
        } else {
            return extension;
        }
    }

    public HashMap<String, String> getLocalExtension() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247305")) {
            return (HashMap) change.ipc$dispatch("247305", new Object[]{this});
        } else {
            return localExtension;
        }
    }

    public HashMap<String, String> getCallbackCtx() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247249")) {
            return (HashMap) change.ipc$dispatch("247249", new Object[]{this});
        } else {
            return callbackCtx;
        }
    }

    public AIMMsgXpnPush getXpnPush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247404")) {
            return (AIMMsgXpnPush) change.ipc$dispatch("247404", new Object[]{this});
        } else {
            return xpnPush;
        }
    }

    public boolean getGroupShare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247280")) {
            // ipc$dispatch returns an Object, so the value is cast to Boolean and unboxed to match
            // the primitive return type.
            return ((Boolean) change.ipc$dispatch("247280", new Object[]{this})).booleanValue();
        } else {
            return groupShare;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247426")) {
            return (String) change.ipc$dispatch("247426", new Object[]{this});
        } else {
            // Output follows declaration order with commas between fields; replyContent and
            // xpnPush use their own toString, and null fields print as null, so cid c1 and
            // referenceMid m9 with nothing else set gives
            // AIMMsgSendReplyMessage{cid=c1,referenceMid=m9,replyContent=null,receivers=null,extension=null,localExtension=null,callbackCtx=null,xpnPush=null,groupShare=false}.
            StringBuilder sb = new StringBuilder().append("AIMMsgSendReplyMessage{").append("cid=").append(this.cid).append(",");
            sb.append("referenceMid=").append(this.referenceMid).append(",");
            sb.append("replyContent=").append(this.replyContent).append(",");
            sb.append("receivers=").append(this.receivers).append(",");
            sb.append("extension=").append(this.extension).append(",");
            sb.append("localExtension=").append(this.localExtension).append(",");
            sb.append("callbackCtx=").append(this.callbackCtx).append(",");
            sb.append("xpnPush=").append(this.xpnPush).append(",");
            sb.append("groupShare=").append(this.groupShare);
            return sb.append("}").toString();
        }
    }
}
