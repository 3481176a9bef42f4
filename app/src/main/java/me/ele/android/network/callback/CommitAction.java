/*
 * Serializable base for commit actions; beforeCommit returns true unless a subclass overrides it.
 */
package me.ele.android.network.callback;

import java.io.Serializable;

/**
 * 上传动作抽象类
 */
public abstract class CommitAction implements Serializable {

    public boolean beforeCommit() {
        return true;
    }
}
