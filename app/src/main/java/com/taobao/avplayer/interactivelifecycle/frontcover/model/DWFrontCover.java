/*
 * Holds a front cover bean and its view as two independent mutable fields, read and set through
 * plain accessors with no checks, so either field stays null until it is set.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.view.View;

public class DWFrontCover {
    //前贴片DWFrontCoverBean
    DWFrontCoverBean mDWFrontCoverBean;
    //前贴片View
    View mFrontCoverView;

    /**
     * Despite its name, this overload stores the bean just as setDWFrontCoverBean does and leaves
     * the view untouched; Java picks it over the View overload by the argument's static type.
     */
    public void setFrontCoverView(DWFrontCoverBean dwFrontCoverBean) {
        this.mDWFrontCoverBean = dwFrontCoverBean;
    }

    public DWFrontCoverBean getmDWFrontCoverBean() {
        return mDWFrontCoverBean;
    }

    public void setDWFrontCoverBean(DWFrontCoverBean dwFrontCoverBean) {
        this.mDWFrontCoverBean = dwFrontCoverBean;
    }

    public View getFrontCoverView() {
        return mFrontCoverView;
    }

    public void setFrontCoverView(View frontCoverView) {
        this.mFrontCoverView = frontCoverView;
    }
}
