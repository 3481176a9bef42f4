/*
 * Holds waiting PriorityElem items in a java.util.PriorityQueue ordered by descending rank, and
 * can merge a new item into a queued one by type. offerTopQueue either raises the message count of
 * an already-queued element of the same type or adds the new one. pollMessage removes the
 * highest-ranked element, and clearTopMessage empties the queue. The queue is unbounded: the 20
 * passed at construction is only its initial capacity.
 */
package com.taobao.taolive.room.ui.chat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

public class LivePriorityQueue {
    private static transient IpChange $ipChange;
    private static final int QUEUE_CAPACITY = 20;
    // Higher rank comes out first
    private PriorityQueue<PriorityElem> mPriorityQueue = new PriorityQueue<>(20, new Comparator<PriorityElem>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1512701774);
            ReportUtil.addClassCallTime(-2099169482);
        }

        // Returns a positive value when o2 outranks o1. For ranks 3 and 5, compare gives 5 - 3 =
        // 2, so the rank-5 element is polled first. Equal ranks compare as 0 and come out in no
        // fixed order.
        public int compare(PriorityElem o1, PriorityElem o2) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "91952")) {
                return o2.getRank() - o1.getRank();
            }
            return ((Integer) ipChange.ipc$dispatch("91952", new Object[]{this, o1, o2})).intValue();
        }
    });

    static {
        ReportUtil.addClassCallTime(1660993893);
    }

    public void offerTopQueue(PriorityElem priorityElem, boolean isMerge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91918")) {
            ipChange.ipc$dispatch("91918", new Object[]{this, priorityElem, Boolean.valueOf(isMerge)});
            return;
        }
        // When merging, a queued element of the same type only gets its count raised
        boolean merged = false;
        if (isMerge) {
            // The iterator visits elements in heap order, not rank order, so when several queued
            // elements share the type, rank does not decide which one is bumped.
            Iterator<PriorityElem> it = this.mPriorityQueue.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PriorityElem model = it.next();
                if (model.getType() == priorityElem.getType()) {
                    // The new element is discarded here; only the queued element's count grows,
                    // and its rank and place stay the same.
                    model.setMsgCnt(model.getMsgCnt() + 1);
                    merged = true;
                    break;
                }
            }
        }
        if (!merged) {
            // Reached when merging is off or when no queued element has the same type.
            this.mPriorityQueue.offer(priorityElem);
        }
    }

    public PriorityElem pollMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91928")) {
            return (PriorityElem) ipChange.ipc$dispatch("91928", new Object[]{this});
        }
        // Returns null when the queue is empty.
        return this.mPriorityQueue.poll();
    }

    public void clearTopMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91911")) {
            ipChange.ipc$dispatch("91911", new Object[]{this});
            return;
        }
        PriorityQueue<PriorityElem> priorityQueue = this.mPriorityQueue;
        if (priorityQueue != null) {
            priorityQueue.clear();
        }
    }
}
