package me.ele.android.network.callback;

/**
 * Told of every upload action the network layer commits.
 */
public interface Listener {

    void onCommit(CommitAction commitAction);
}
