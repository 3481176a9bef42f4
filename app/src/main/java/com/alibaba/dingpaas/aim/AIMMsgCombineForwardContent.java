/*
 * Serializable wrapper around a list of AIMMsgCombineForward entries, with one getter and a
 * toString that embeds each entry's own text; both use the same redirect check as the other
 * classes.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合并转发消息内容
 */
public final class AIMMsgCombineForwardContent implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 3276482746329155296L;

    /** 合并转发消息内容 */
    public ArrayList<AIMMsgCombineForward> combineForward;

    public AIMMsgCombineForwardContent() {
    }

    public AIMMsgCombineForwardContent(ArrayList<AIMMsgCombineForward> combineForward) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getCombineForward.
        this.combineForward = combineForward;
    }

    public ArrayList<AIMMsgCombineForward> getCombineForward() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "246993") ? (ArrayList)change.ipc$dispatch("246993", new Object[]{this}) : this.combineForward;
    }

    public String toString() {
        IpChange change = $ipChange;
        // ArrayList.toString calls toString on each entry, giving the nested text of all entries;
        // a null list prints as null.
        return AndroidInstantRuntime.support(change, "247001") ? (String)change.ipc$dispatch("247001", new Object[]{this}) : "AIMMsgCombineForwardContent{combineForward=" + this.combineForward + "}";
    }
}
