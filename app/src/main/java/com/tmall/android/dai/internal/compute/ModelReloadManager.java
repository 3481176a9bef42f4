/*
 * Records which models must reload before their next run. On the old Python engine one global set
 * is used, and the first check for a name clears it. On the new engine each name maps to a bit
 * mask, and a ComputeThread clears its own bit on its first check, so each thread reloads the
 * model once.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.taobao.android.alinnpython.AliNNPython;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ModelReloadManager {

    private static ModelReloadManager instance;

    private Map<String, Integer> mTaskToReloadInThread;
    private HashSet<String> mTaskToReloadGlobal;

    /**
     * Lazily creates one shared instance; the public constructor can still create others.
     */
    public static synchronized ModelReloadManager getInstance() {
        if (instance == null) {
            instance = new ModelReloadManager();
        }

        return instance;
    }

    public ModelReloadManager() {
        mTaskToReloadInThread = new HashMap<>();
        mTaskToReloadGlobal = new HashSet<>();
    }

    public void addReloadModelName(String modelName) {
        if (!TextUtils.isEmpty(modelName)) {
            if (!AliNNPython.isNewPythonEngine()) {
                synchronized (mTaskToReloadGlobal) {
                    mTaskToReloadGlobal.add(modelName);
                }
            } else {
                synchronized (mTaskToReloadInThread) {
                    // Integer.MAX_VALUE sets every bit below the sign bit, marking the model for
                    // reload on each thread whose flag is one of those bits.
                    mTaskToReloadInThread.put(modelName, Integer.MAX_VALUE);
                }
            }
        }
    }

    public boolean isModelNeedToReloadInThread(String modelName) {
        boolean rst = false;

        if (TextUtils.isEmpty(modelName)) {
            return rst;
        }

        if (!AliNNPython.isNewPythonEngine()) {
            synchronized (mTaskToReloadGlobal) {
                // Checking and removing under one lock makes the first caller on any thread get
                // true and later callers false.
                rst = mTaskToReloadGlobal.contains(modelName);
                mTaskToReloadGlobal.remove(modelName);
            }
        } else {
            Thread thread = Thread.currentThread();
            // Threads that are not ComputeThreads always get false on the new engine and leave the
            // mask unchanged.
            if (thread instanceof ComputeThread) {
                int thisthreadbit = ((ComputeThread) thread).getflag();

                synchronized (mTaskToReloadInThread) {
                    if (mTaskToReloadInThread.containsKey(modelName)) {
                        int oldBits = mTaskToReloadInThread.get(modelName);

                        // For example, mask 0b111 and thread flag 0b010 give true and store 0b101;
                        // that thread's next check gives false.
                        if((oldBits & thisthreadbit) > 0) {
                            rst = true;
                            mTaskToReloadInThread.put(modelName, oldBits & (~thisthreadbit));
                        }
                    }
                }
            }
        }

        return rst;
    }
}
