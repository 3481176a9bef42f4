/*
 * Declares a single callback that hands a PartnerRecyclerView to recommendation code.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public interface RcmdRecyclerListener {

  public void onRecyclerChanged(PartnerRecyclerView recyclerView);
}
