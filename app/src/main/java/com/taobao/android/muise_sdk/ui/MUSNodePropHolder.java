/*
 * Keeps two property objects for one UI node. The main thread always reads the main copy, and so
 * do worker threads until the node's instance reports its UI ready. From then on, worker threads
 * write into a background copy instead. Committing that copy queues its pending updates, which
 * land back in the main copy through onCommit.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;

import android.support.annotation.NonNull;

import com.taobao.android.muise_sdk.util.MUSThreadUtil;

import java.util.List;
import java.util.Map;

public class MUSNodePropHolder<TYPE extends MUSNodeProperty> implements MUSNodeProperty.OnCommitListener {
    private TYPE backgroundProp;
    private TYPE mainProp;
    private boolean copied;
    @NonNull
    private UINode parent;

    public MUSNodePropHolder(@NonNull UINode parent) {
        this.parent = parent;
    }

    public void init(TYPE mainProp, TYPE backgroundProp) {
        this.mainProp       = mainProp;
        this.backgroundProp = backgroundProp;
        // init must run before get or commit, since both use these fields unchecked, and only the
        // background copy forwards its commits here.
        this.backgroundProp.setOnCommitListener(this);
    }

    public TYPE get() {
        if (MUSThreadUtil.isMainThread()) {
            return mainProp;
        }
        // once the UI is ready, worker threads use their own copy, cloned from the main one on first access
        if (parent.getInstance().isUIReady()) {
            if (!copied) {
                mainProp.cloneInto(backgroundProp);
                copied = true;
            }
            return backgroundProp;
        }
        return mainProp;
    }

    public void commit(@NonNull List<Runnable> taskList) {
        backgroundProp.commit(taskList);
    }

    @Override
    public void onCommit(@NonNull Map<String, Object> updateMap) {
        this.mainProp.apply(updateMap);
    }
}
