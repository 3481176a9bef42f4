/*
 * Keeps weak references to each app node added and to the latest client IPC service, so a process
 * shutdown can exit those apps and stop the service without keeping them alive. clean calls exit
 * on every node still reachable, then stops the service. A failure on one node is swallowed so the
 * rest still run.
 */
package com.alibaba.triver.ipc;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.ipc.client.IpcMsgClientService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProcessResourceManager {
    private static List<WeakReference<AppNode>> sAllAppNode = new ArrayList<>();
    private static WeakReference<IpcMsgClientService> sServiceWeakReference = null;
    private static final String TAG = "ProcessResourceManager";

    /**
     * Null nodes are ignored; the list never shrinks, so cleared references stay in it and clean
     * skips them.
     */
    public static void addAppNode(AppNode appNode) {
        if (appNode != null) {
            sAllAppNode.add(new WeakReference<AppNode>(appNode));
        }
    }

    /**
     * A later service replaces the earlier reference; null leaves the current one.
     */
    public static void addService(IpcMsgClientService serviceProxy) {
        if (serviceProxy != null) {
            sServiceWeakReference = new WeakReference<>(serviceProxy);
        }
    }

    public static void clean() {
        for (WeakReference<AppNode> appNodeW : sAllAppNode) {
            try {
                if (appNodeW != null && appNodeW.get() != null) {
                    appNodeW.get().exit();
                }
            } catch (Exception e) {
            }
        }

        try {
            if (sServiceWeakReference != null && sServiceWeakReference.get() != null) {
                sServiceWeakReference.get().stopSelf();
            }
        } catch (Exception e) {
        }
    }
}
