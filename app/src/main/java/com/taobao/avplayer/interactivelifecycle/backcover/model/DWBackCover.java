/*
 * Holds a back cover's data bean and its view, with plain getters and setters and no logic of its
 * own.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import android.view.View;

public class DWBackCover {
  DWBackCoverBean mDWBackCoverBean;

  View mBackCoverView;

  /**
   * Declared void, so this is an ordinary method and not a constructor, and new DWBackCover()
   * leaves both fields null.
   */
  public void DWBackCover(DWBackCoverBean dwBackCoverBean) {
    this.mDWBackCoverBean = dwBackCoverBean;
  }

  /**
   * Also an ordinary method, setting only the view.
   */
  public void DWBackCover(View backCoverView) {
    mBackCoverView = backCoverView;
  }

  public void setBackCoverView(View backCoverView) {
    this.mBackCoverView = backCoverView;
  }

  public View getBackCoverView() {
    return mBackCoverView;
  }

  public DWBackCoverBean getDWBackCoverBean() {
    return mDWBackCoverBean;
  }

  public void setDWBackCoverBean(DWBackCoverBean dwBackCoverBean) {
    this.mDWBackCoverBean = dwBackCoverBean;
  }
}
