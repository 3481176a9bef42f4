package com.taobao.android.external;

/**
 * 状态同步器：把触达视图的新状态同步出去。
 */
public interface IUCPStateSynchronizer {

    void synchronizeState(UCPReachViewState newState);
}
