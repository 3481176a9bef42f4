/*
 * Registers one behavix node observer and turns each committed node snapshot into an asynchronous
 * database write. An event passes three checks in order: it must have a non-empty snapshot, it
 * must pass DcNodeGate sampling, and its snapshot must parse to a JSON object on the callback
 * thread. On the DcNodeDatabase worker it is then written by DcNodeWriter, followed by
 * FeatureTableInstaller.tick.
 */
package me.ele.android.lwalle.schema;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.node.BHXNodeEvent;
import com.taobao.android.behavix.node.BHXNodeObserver;
import com.taobao.android.behavix.node.BHXNodeObserverCenter;

import me.ele.android.lwalle.util.WalleLog;

/**
 * 监听 behavix 节点快照并异步落库。
 * <p>
 * 实现要点：
 * <ul>
 * <li>懒注册 + synchronized 双检锁，可重复调用。</li>
 * <li>快照在回调线程解析，写入交给单 worker 串行异步执行。</li>
 * </ul>
 */
public final class DcNodeObserver implements BHXNodeObserver {

    private static final String TAG = "DcNodeObserver";

    /**
     * Volatile, so the unlocked first check in install sees a fully published instance.
     */
    private static volatile DcNodeObserver INSTANCE;

    private DcNodeObserver() {
    }

    /**
     * 若尚未注册则注册。调用方可以放心反复调用。
     */
    public static void install() {
        if (INSTANCE != null) {
            return;
        }
        synchronized (DcNodeObserver.class) {
            if (INSTANCE != null) {
                return;
            }
            DcNodeObserver observer = new DcNodeObserver();
            // INSTANCE is set only after register returns. If register throws, INSTANCE stays null
            // and a later install tries again.
            BHXNodeObserverCenter.register(observer);
            INSTANCE = observer;
            WalleLog.info(TAG, "installed");
        }
    }

    @Override
    public void onNodeCommit(BHXNodeEvent event) {
        // 快照为空直接跳过
        if (event == null || event.nodeSnapshot == null || event.nodeSnapshot.length() == 0) {
            return;
        }

        // 按采样比例决定是否落库
        if (!DcNodeGate.shouldSample()) {
            return;
        }

        // 在当前线程解析快照，解析失败直接跳过
        final JSONObject json;
        try {
            json = JSON.parseObject(event.nodeSnapshot);
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "parse nodeSnapshot failed");
            return;
        }

        if (json == null) {
            return;
        }

        // The parsed json is captured for the worker. The write must finish before tick runs,
        // because both happen sequentially inside one task.
        DcNodeDatabase.Task task = new DcNodeDatabase.Task() {
            @Override
            public void run() {
                DcNodeWriter.write(json);
                FeatureTableInstaller.tick();
            }
        };
        DcNodeDatabase.execute(task);
    }
}
