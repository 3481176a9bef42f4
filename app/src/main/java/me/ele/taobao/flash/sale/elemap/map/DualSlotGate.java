/*
 * Tracks two independent slots, primary and secondary, each with a committed key and value and at
 * most one pending request. offerRequest stores a request for a new key, and takeRequest issues it
 * once. buildSlotPair combines the fetched value with the other slot's committed value, and
 * commitSlot writes key and value back. buildSlotPair, commitSlot and cancelRequest act only if
 * the request is still its slot's pending one with the same sequence, so a newer offer, a commit
 * or close turns older requests into no-ops. close is permanent and wipes both slots.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 主/副两个槽位的请求门：每个槽最多一条待处理请求，取走后按序号校验再提交；
 * close 后拒绝所有请求并清空两个槽。
 */
public final class DualSlotGate {
    private static transient /* synthetic */ IpChange $ipChange;
    private final Slot primarySlot = new Slot();
    private final Slot secondarySlot = new Slot();
    private boolean closed;

    /*package*/ DualSlotGate() {
    }

    /*package*/
    boolean offerRequest(boolean secondary, String nextKey) {
        // Returns true only when a new request is stored; null or empty keys are refused. Example:
        // committed "A" and nothing pending: "A" returns false and "B" is stored. With B pending,
        // "B" returns false, while "A" or "C" replaces B, because the committed key is compared
        // only when nothing is pending.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143133")) {
            return ((Boolean) change.ipc$dispatch("143133", new Object[]{this, Boolean.valueOf(secondary), nextKey})).booleanValue();
        }
        if (closed || nextKey == null || nextKey.isEmpty()) {
            return false;
        }
        Slot slot = slotFor(secondary);
        SlotRequest pendingRequest = slot.pending;
        if (pendingRequest != null) {
            if (nextKey.equals(pendingRequest.key)) {
                // 与待处理请求相同，不重复入队。
                return false;
            }
        } else if (nextKey.equals(slot.key)) {
            // 没有待处理请求且与已提交的 key 相同，无需请求。
            return false;
        }
        // 入队时递增槽位序号，之前的请求随之失效。
        slot.pending = new SlotRequest(secondary, nextKey, ++slot.sequence);
        return true;
    }

    /*package*/
    SlotRequest takeRequest(boolean secondary) {
        // Issues the pending request once by setting issued. It stays pending until commit or
        // cancel, so repeat calls return null, while a newer offer puts in an unissued request
        // that can be taken again.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143115")) {
            return (SlotRequest) change.ipc$dispatch("143115", new Object[]{this, Boolean.valueOf(secondary)});
        }
        Slot slot = slotFor(secondary);
        SlotRequest request = slot.pending;
        if (closed || request == null || request.issued) {
            return null;
        }
        request.issued = true;
        return request;
    }

    /*package*/
    SlotPair buildSlotPair(SlotRequest request, String nextKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143127")) {
            return (SlotPair) change.ipc$dispatch("143127", new Object[]{this, request, nextKey});
        }
        // A stale request (replaced, committed, cancelled, or the gate closed) gives null without
        // touching either slot.
        if (!isCurrent(request)) {
            return null;
        }
        if (nextKey == null || nextKey.isEmpty()) {
            // 值为空时取消该请求。
            cancelRequest(request);
            return null;
        }
        // The other slot contributes its last committed value, null if it never committed.
        // Example: a secondary request fetching "v2" while primary holds "v1" gives (v1, v2).
        return request.secondary
                ? new SlotPair(primarySlot.value, nextKey)
                : new SlotPair(nextKey, secondarySlot.value);
    }

    /*package*/
    boolean commitSlot(SlotRequest request, SlotPair pair) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143118")) {
            return ((Boolean) change.ipc$dispatch("143118", new Object[]{this, request, pair})).booleanValue();
        }
        if (!isCurrent(request) || pair == null) {
            return false;
        }
        Slot slot = slotFor(request.secondary);
        slot.key = request.key;
        // Only this request's side of pair is stored, so a pair built before the other slot's
        // commit cannot overwrite that slot.
        slot.value = request.secondary ? pair.secondary : pair.primary;
        // Clearing pending makes the request no longer current, so a second commit with it returns
        // false.
        slot.pending = null;
        return true;
    }

    /*package*/
    void cancelRequest(SlotRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143123")) {
            change.ipc$dispatch("143123", new Object[]{this, request});
            return;
        }
        if (!isCurrent(request)) {
            return;
        }
        // Committed key and value remain, so offering that same key again is still refused.
        slotFor(request.secondary).pending = null;
    }

    /*package*/
    SlotPair snapshot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143111")) {
            return (SlotPair) change.ipc$dispatch("143111", new Object[]{this});
        }
        return new SlotPair(primarySlot.value, secondarySlot.value);
    }

    /*package*/
    void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143121")) {
            change.ipc$dispatch("143121", new Object[]{this});
            return;
        }
        closed = true;
        Slot primary = primarySlot;
        Slot secondary = secondarySlot;
        primary.pending = null;
        secondary.pending = null;
        // Bumping sequence and clearing pending both make requests already held by callers stale.
        primary.sequence++;
        secondary.sequence++;
        primary.key = null;
        secondary.key = null;
        primary.value = null;
        secondary.value = null;
    }

    private boolean isCurrent(SlotRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143125")) {
            return ((Boolean) change.ipc$dispatch("143125", new Object[]{this, request})).booleanValue();
        }
        // Both identity and sequence are checked against the request's own slot.
        return !closed && request != null && slotFor(request.secondary).pending == request && slotFor(request.secondary).sequence == request.sequence;
    }

    private Slot slotFor(boolean secondary) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143129")) {
            return (Slot) change.ipc$dispatch("143129", new Object[]{this, Boolean.valueOf(secondary)});
        }
        return secondary ? secondarySlot : primarySlot;
    }

    /**
     * sequence only grows, once per accepted offer and once on close; key and value are the last
     * committed pair.
     */
    private static final class Slot {
        long sequence;
        String key;
        String value;
        SlotRequest pending;
    }

    /*package*/
    static final class SlotRequest {
        /**
         * Set by takeRequest; prevents a second issue but plays no part in isCurrent.
         */
        boolean issued;
        final boolean secondary;
        final String key;
        final long sequence;

        /*package*/ SlotRequest(boolean secondary, String key, long sequence) {
            this.secondary = secondary;
            this.key = key;
            this.sequence = sequence;
        }
    }

    /*package*/
    static final class SlotPair {
        final String primary;
        final String secondary;

        /*package*/ SlotPair(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

}
