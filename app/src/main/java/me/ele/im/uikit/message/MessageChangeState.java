/*
 * Describes one change to a message list so its consumer can decide how to update. It holds a
 * state of MSG_REFRESH, MSG_UPDATE or MSG_INSERT, a growing list of affected indexes, and optional
 * insert and delete ranges. Callers fill it through the setters and add methods and then read it
 * back. Nothing here checks that the state matches the indexes or ranges supplied.
 */
package me.ele.im.uikit.message;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageChangeState {
    private static transient IpChange $ipChange;
    /**
     * The no-argument constructor starts at MSG_REFRESH, and setState accepts any int without
     * checking it against these codes.
     */
    public static final int MSG_REFRESH = 0;
    public static final int MSG_UPDATE = 1;
    public static final int MSG_INSERT = 2;

    private int state;
    /**
     * Created empty by both constructors and only ever appended to, so duplicates and the order of
     * adds are kept.
     */
    private List<Integer> indexList;
    // 用来记录插入或者删除的位置
    private Pair<Integer, Integer> insertPair;
    /**
     * Like insertPair, this stays null until its setter runs.
     */
    private Pair<Integer, Integer> deletePair;

    public MessageChangeState(int state) {
        this.state = state;
        indexList = new ArrayList<>();
    }

    public MessageChangeState() {
        this.state = MSG_REFRESH;
        indexList = new ArrayList<>();
    }

    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19050")) {
            ipChange.ipc$dispatch("19050", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        this.state = state;
    }

    public void addIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19000")) {
            ipChange.ipc$dispatch("19000", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        indexList.add(index);
    }

    public void addIndexList(List<Integer> indexList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19004")) {
            ipChange.ipc$dispatch("19004", new Object[]{this, indexList});
            return;
        }
        // Passing null makes ArrayList.addAll throw a NullPointerException.
        this.indexList.addAll(indexList);
    }

    public List<Integer> getIndexList() {
        IpChange ipChange = $ipChange;
        // Returns the live list, not a copy, so changes a caller makes show up here. The
        // empty-list fallback applies only if indexList were null, which neither constructor
        // allows.
        return AndroidInstantRuntime.support(ipChange, "19016") ? (List) ipChange.ipc$dispatch("19016", new Object[]{this}) : this.indexList == null ? Collections.emptyList() : this.indexList;
    }

    public Pair<Integer, Integer> getInsertPair() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19020") ? (Pair) ipChange.ipc$dispatch("19020", new Object[]{this}) : this.insertPair;
    }

    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19025")) {
            return ((Integer) ipChange.ipc$dispatch("19025", new Object[]{this})).intValue();
        }
        return this.state;
    }


    public void setInsertPair(int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19042")) {
            ipChange.ipc$dispatch("19042", new Object[]{this, Integer.valueOf(start), Integer.valueOf(end)});
            return;
        }
        // Each call replaces the previous range, and start and end are stored as given with no
        // ordering check, so setInsertPair(5, 3) keeps (5, 3).
        this.insertPair = new Pair<Integer, Integer>(start, end);
    }

    public void setDeletePair(int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19032")) {
            ipChange.ipc$dispatch("19032", new Object[]{this, Integer.valueOf(start), Integer.valueOf(end)});
            return;
        }
        this.deletePair = new Pair<Integer, Integer>(start, end);
    }

    public Pair<Integer, Integer> getDeletePair() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19012") ? (Pair) ipChange.ipc$dispatch("19012", new Object[]{this}) : this.deletePair;
    }
}
