/*
 * Contract for cells that let outside code attach and later detach exposure listeners.
 */
package com.taobao.android.searchbaseframe.business;

import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

/**
 * xsearch 的 cell 想要向外提供曝光能力，则实现此接口
 */
public interface CellExposeable {

    public void addExposeListener(CellExposeListener listener);

    /**
     * Counterpart to addExposeListener, for detaching a listener added through it.
     */
    public void removeExposeListener(CellExposeListener listener);
}
