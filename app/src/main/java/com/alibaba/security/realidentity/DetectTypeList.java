/*
 * Keeps its own ordered copy of detect types and returns either the whole list or a new list of
 * its leading entries, unless AndroidInstantRuntime reports the IpChange supports that method's
 * id.
 */
package com.alibaba.security.realidentity;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedList;
import java.util.List;

public class DetectTypeList implements DetectTypeSource {
    private static transient IpChange $ipChange;
    public List<ABDetectType> detectTypes;

    /**
     * Copies the entries into a new LinkedList, so later changes to the caller's list do not reach
     * this one.
     */
    public DetectTypeList(List<ABDetectType> detectTypes) {
        LinkedList linkedList = new LinkedList();
        this.detectTypes = linkedList;
        linkedList.addAll(detectTypes);
    }

    public List<ABDetectType> getDetectTypes() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "88465") ? (List) ipChange.ipc$dispatch("88465", new Object[]{this}) : this.detectTypes;
    }

    @Override
    public List<ABDetectType> getFirstDetectTypes(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88473")) {
            return (List) ipChange.ipc$dispatch("88473", new Object[]{this, Integer.valueOf(num)});
        }
        if (num >= this.detectTypes.size()) {
            return new LinkedList(this.detectTypes);
        }
        // With size 3 and num 2 this copies indexes 0 and 1; num 0 or negative gives an empty
        // list.
        LinkedList linkedList = new LinkedList();
        for (int i = 0; i < num; i++) {
            linkedList.add(getDetectTypes().get(i));
        }
        return linkedList;
    }
}
