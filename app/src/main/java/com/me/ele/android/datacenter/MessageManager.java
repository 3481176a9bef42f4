/*
 * Sends named commands to registered MessageCallbacks and gathers what they return. callbackMap
 * keeps the callbacks for each command in registration order, and both send methods call them in
 * that order and collect the results. idList records each distinct (command, callback) pair, so
 * registerCallback returns that pair's position as an id, and unregisterCallback(int) maps the id
 * back to the pair. Each method first asks AndroidInstantRuntime.support about its id and, when
 * that returns true, forwards to $ipChange.ipc$dispatch instead.
 */
package com.me.ele.android.datacenter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 消息管理器
 */
public class MessageManager {
    private transient static IpChange $ipChange;

    /**
     * Registering the same callback twice for one command lists it twice, so it is called twice.
     */
    protected HashMap<String, ArrayList<MessageCallback>> callbackMap = new HashMap<>();
    /**
     * An id is a position in this list, so removing an earlier pair changes which pair a later id
     * reaches.
     */
    protected ArrayList<Pair<String, MessageCallback>> idList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(157430300);
    }

    /**
     * 清除所有消息的监听
     */
    public void clear() {
        if (!AndroidInstantRuntime.support($ipChange, "155157")) {
            callbackMap.clear();
            // After clearing, ids start again from 0.
            idList.clear();
        } else {
            $ipChange.ipc$dispatch("155157", new Object[]{this});
        }
    }

    /**
     * 发送消息
     */
    public ArrayList<Object> sendMessage(@NonNull String cmd, Object msg) {
        return AndroidInstantRuntime.support($ipChange, "155180") ? (ArrayList) $ipChange.ipc$dispatch("155180", new Object[]{this, cmd, msg}) : sendMessageInner(cmd, msg, false);
    }

    /**
     * 发送消息忽略Null反馈
     */
    public ArrayList<Object> sendMessageIgnoreNullResponse(String cmd, Object msg) {
        return AndroidInstantRuntime.support($ipChange, "155185") ? (ArrayList) $ipChange.ipc$dispatch("155185", new Object[]{this, cmd, msg}) : sendMessageInner(cmd, msg, true);
    }

    /**
     * 发送信息
     *
     * @param cmd                  消息
     * @param msg                  参数
     * @param ignoreNullResponse   是否忽略回调为Null之后返回的消息
     */
    protected ArrayList<Object> sendMessageInner(String cmd, Object msg, boolean ignoreNullResponse) {
        if (AndroidInstantRuntime.support($ipChange, "155191")) {
            return (ArrayList) $ipChange.ipc$dispatch("155191", new Object[]{this, cmd, msg, new Boolean(ignoreNullResponse)});
        }
        ArrayList<MessageCallback> callbacks = callbackMap.get(cmd);
        // An unknown command, or one with no callbacks left, returns a new empty list, never null.
        if (callbacks == null || callbacks.isEmpty()) {
            return new ArrayList<>();
        }
        // With ignoreNullResponse false, the result has one entry per callback in registration
        // order. For example, replies "a", null, "b" give ["a", null, "b"]; with
        // ignoreNullResponse true they give ["a", "b"].
        ArrayList<Object> back = new ArrayList<>(callbacks.size());
        // The list is iterated live, so a callback must not register or unregister for the same
        // command while it is being called; the ArrayList iterator throws
        // ConcurrentModificationException on such a change.
        Iterator it = callbacks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object o = ((MessageCallback) it.next()).onCalled(cmd, msg);
            if (!ignoreNullResponse) {
                back.add(o);
            } else if (o != null) {
                back.add(o);
            }
        }
        return back;
    }

    /**
     * 注册消息回调
     *
     * @param cmd       消息
     * @param callback  回调
     * @return callback的id
     */
    public int registerCallback(String cmd, MessageCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "155167")) {
            return ((Integer) $ipChange.ipc$dispatch("155167", new Object[]{this, cmd, callback})).intValue();
        }
        ArrayList<MessageCallback> messageCallbacks = callbackMap.get(cmd);
        if (messageCallbacks == null) {
            messageCallbacks = new ArrayList<>();
            callbackMap.put(cmd, messageCallbacks);
        }
        messageCallbacks.add(callback);
        Pair<String, MessageCallback> pair = new Pair<>(cmd, callback);
        // Pair equality compares both members, so registering ("x", cb) twice returns 0 both times
        // while cb appears twice in callbackMap.
        int index = idList.indexOf(pair);
        if (index >= 0) {
            return index;
        }
        int index2 = idList.size();
        idList.add(pair);
        return index2;
    }

    /**
     * 注销消息回调
     */
    public void unregisterCallback(@NonNull String cmd, @NonNull MessageCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "155202")) {
            $ipChange.ipc$dispatch("155202", new Object[]{this, cmd, callback});
            return;
        }
        ArrayList<MessageCallback> messageCallbacks = callbackMap.get(cmd);
        if (messageCallbacks != null) {
            // Only the first occurrence is removed. After a double registration, one copy is still
            // called, but its pair no longer has an id.
            messageCallbacks.remove(callback);
            idList.remove(new Pair(cmd, callback));
        }
    }

    /**
     * 根据id注销对应的回调
     */
    public void unregisterCallback(int id) {
        if (AndroidInstantRuntime.support($ipChange, "155208")) {
            $ipChange.ipc$dispatch("155208", new Object[]{this, new Integer(id)});
            return;
        }
        // An id outside 0 to size-1 makes get throw IndexOutOfBoundsException. The null check only
        // covers stored pairs with null members.
        Pair<String, MessageCallback> pair = idList.get(id);
        if (pair != null && pair.first != null && pair.second != null) {
            unregisterCallback((String) pair.first, (MessageCallback) pair.second);
        }
    }
}
