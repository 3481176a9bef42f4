/*
 * Mutable record for one pop-up entry that can be chained to another through next, forming a
 * singly linked list. The add context, show context, fragment and pops2 object are held through
 * WeakReferences, so their getters return null if never set or once collected, while the listener
 * is held strongly. The constructor stamps timeAddToQueue with the current wall-clock time, starts
 * in STATE_INIT and derives popTypeDiff from popType. The other timestamps, state changes, block
 * list and extras are filled in by callers through the setters.
 */
package me.ele.pops2;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pops2Node {

    /**
     * Integer codes stored in state. isShown tests only for STATE_SHOWING, and setState accepts
     * any int without checking the range.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_ADDED = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_DISMISSED = 4;

    /**
     * Values for loginCheck; a new node starts with LOGIN_CHECK_NONE.
     */
    public static final int LOGIN_CHECK_NONE = 0;
    public static final int LOGIN_CHECK_REQUIRED = 1;

    /**
     * Callback taking the node and a Context; this class only stores it and never invokes it.
     */
    public interface OnPopShowListener {

        void onShow(Pops2Node node, Context context);
    }

    /**
     * Link to the following node, also exposed through getNext and setNext; null ends the chain.
     */
    public Pops2Node next;

    private String uniqueId;
    private WeakReference<Context> popAddContextRef;
    private WeakReference<Context> popShowContextRef;
    private WeakReference<Fragment> popAddFragmentRef;
    private OnPopShowListener onPopShowListener;
    private WeakReference<Object> pops2Ref;
    private int state;

    /**
     * Shared placeholder built with a null context, listener, type and source, so its popTypeDiff
     * is null and getPopAddContext returns null. Because this one instance is shared, any setter
     * called on it changes what every holder of EMPTY sees.
     */
    public static final Pops2Node EMPTY = new Pops2Node(null, null, null, null);

    private long timeAddToQueue;
    private long timeShowPop;
    private long timeClosePop;
    private long timeToShowPop;

    private boolean showDirectly;
    private int loginCheck = LOGIN_CHECK_NONE;
    private int popScope = 0;
    private String popType;
    private String popTypeDiff;
    /**
     * Priority levels; a new node uses PRIORITY_LOW, and setPriority stores any int unchecked.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_MEDIUM = 1;
    public static final int PRIORITY_HIGH = 2;
    private int priority = PRIORITY_LOW;

    // from
    private String popFrom;
    // scene
    private String scene;

    /**
     * Assigns popType directly and then passes it through setPopType so that popTypeDiff is
     * derived too; timeAddToQueue is the wall-clock millisecond at construction.
     */
    public Pops2Node(Context context, OnPopShowListener listener, int popScope, String popType, String from) {
        popAddContextRef = new WeakReference<>(context);
        this.onPopShowListener = listener;
        this.popScope = popScope;
        this.popType = popType;
        this.popFrom = from;
        timeAddToQueue = System.currentTimeMillis();
        state = STATE_INIT;

        setPopType(this.popType);
    }

    /**
     * Same as the full constructor with popScope 0.
     */
    public Pops2Node(Context context, OnPopShowListener listener, String popType, String from) {
        this(context, listener, 0, popType, from);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Context getPopAddContext() {
        return popAddContextRef != null ? popAddContextRef.get() : null;
    }

    public void setPopAddContext(Context context) {
        this.popAddContextRef = new WeakReference<>(context);
    }

    public Fragment getPopAddFragment() {
        return popAddFragmentRef != null ? popAddFragmentRef.get() : null;
    }

    public void setPopAddFragment(Fragment fragment) {
        this.popAddFragmentRef = new WeakReference<>(fragment);
    }

    public Context getPopShowContext() {
        return popShowContextRef != null ? popShowContextRef.get() : null;
    }

    public void setPopShowContext(Context popShowContext) {
        this.popShowContextRef = new WeakReference<>(popShowContext);
    }

    public OnPopShowListener getOnPopShowListener() {
        return onPopShowListener;
    }

    public void setOnPopShowListener(OnPopShowListener onPopShowListener) {
        this.onPopShowListener = onPopShowListener;
    }

    public Object getPops2() {
        return pops2Ref != null ? pops2Ref.get() : null;
    }

    public void setPops2(Object pops2) {
        this.pops2Ref = new WeakReference<>(pops2);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Pops2Node getNext() {
        return next;
    }

    public void setNext(Pops2Node next) {
        this.next = next;
    }

    public long getTimeAddToQueue() {
        return timeAddToQueue;
    }

    public void setTimeAddToQueue(long timeAddToQueue) {
        this.timeAddToQueue = timeAddToQueue;
    }

    public long getTimeShowPop() {
        return timeShowPop;
    }

    public void setTimeShowPop(long timeShowPop) {
        this.timeShowPop = timeShowPop;
    }

    public long getTimeClosePop() {
        return timeClosePop;
    }

    public void setTimeClosePop(long timeClosePop) {
        this.timeClosePop = timeClosePop;
    }

    public long getTimeToShowPop() {
        return timeToShowPop;
    }

    public void setTimeToShowPop(long timeToShowPop) {
        this.timeToShowPop = timeToShowPop;
    }

    public int getPopScope() {
        return popScope;
    }

    public void setPopScope(int popScope) {
        this.popScope = popScope;
    }

    /**
     * 原始类型
     */
    public String getPopType() {
        return popType;
    }

    /**
     * @param popType 类型;可用 popType@type 形式,popTypeDiff 取第一个 @ 之前的部分
     */
    public void setPopType(String popType) {
        this.popType = popType;

        // A null or empty type is copied straight into popTypeDiff, so it stays null or empty.
        if (!TextUtils.isEmpty(this.popType)) {
            // split drops trailing empty strings: "food@a@b" yields "food", "@x" yields "" because
            // the first element is empty, and "@" or "@@" yields an empty array.
            String[] typeDiff = this.popType.split("@");
            // An empty array, produced by a type made only of @ signs, falls back to the whole
            // type, so "@@" keeps "@@".
            if (typeDiff == null || typeDiff.length < 1) {
                this.popTypeDiff = this.popType;
            } else {
                this.popTypeDiff = typeDiff[0];
            }
        } else {
            this.popTypeDiff = this.popType;
        }
    }

    /**
     * popType 中第一个 @ 之前的部分
     */
    public String getPopTypeDiff() {
        return popTypeDiff;
    }

    /**
     * Overrides the derived value on its own; a later setPopType recomputes it and replaces this.
     */
    public void setPopTypeDiff(String popTypeDiff) {
        this.popTypeDiff = popTypeDiff;
    }

    /**
     * 优先级
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPopFrom() {
        return popFrom;
    }

    public void setPopFrom(String popFrom) {
        this.popFrom = popFrom;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isShowDirectly() {
        return showDirectly;
    }

    public void setShowDirectly(boolean showDirectly) {
        this.showDirectly = showDirectly;
    }

    /**
     * True only in STATE_SHOWING; a node in STATE_CLOSED or STATE_DISMISSED reports false.
     */
    public boolean isShown() {
        return state == STATE_SHOWING;
    }

    public int getLoginCheck() {
        return loginCheck;
    }

    public void setLoginCheck(int loginCheck) {
        this.loginCheck = loginCheck;
    }

    private String popKey = null;

    public void setPopKey(String popKey) {
        this.popKey = popKey;
    }

    public String getPopKey() {
        return popKey;
    }

    private boolean queued = false;

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    private List<String> blockList = null;

    public void setBlockList(List<String> blockList) {
        this.blockList = blockList;
    }

    public List<String> getBlockList() {
        return blockList;
    }

    /**
     * Returns true when no block list is set or the key is null or empty. Otherwise it returns
     * true only when the list lacks that exact key; for example, list [a, b] with key b gives
     * false.
     */
    public boolean isNotBlocked(String popKey) {
        if (blockList == null || TextUtils.isEmpty(popKey)) {
            return true;
        }

        return !blockList.contains(popKey);
    }

    private Map<String, String> extras = null;

    /**
     * Creates the HashMap on first use, so getExtras returns null until something is put. A
     * repeated key replaces its earlier value, and HashMap accepts null keys and values.
     */
    public void putExtra(String key, String val) {
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        this.extras.put(key, val);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // Appending next calls that node's toString, so the output includes every following node
        // in the chain. The add context prints its referent, while the other weak fields print the
        // WeakReference objects themselves.
        return "Pops2Node{" +
                "next=" + next +
                ", uniqueId='" + uniqueId + '\'' +
                ", popAddContextWR=" + (popAddContextRef != null ? popAddContextRef.get() : "null") +
                ", popShowContextWR=" + popShowContextRef +
                ", popAddFragmentWR=" + popAddFragmentRef +
                ", onPopShowListener=" + onPopShowListener +
                ", pops2WR=" + pops2Ref +
                ", state=" + state +
                ", timeAddToQueue=" + timeAddToQueue +
                ", timeShowPop=" + timeShowPop +
                ", timeClosePop=" + timeClosePop +
                ", timeToShowPop=" + timeToShowPop +
                ", showDirectly=" + showDirectly +
                ", loginCheck=" + loginCheck +
                ", popScope=" + popScope +
                ", popType='" + popType + '\'' +
                ", popTypeDiff='" + popTypeDiff + '\'' +
                ", priority=" + priority +
                ", popFrom='" + popFrom + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
