/*
 * Callback run after list data loads; the flag tells a refresh from other loads.
 */
package com.taobao.android.searchbaseframe.business.recommend;

public interface RcmdDataChangeListener {

  public void afterRefresh(boolean isRefresh);
}
