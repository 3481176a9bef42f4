/*
 * Widget contract for a normal child page that hands out its RecyclerView, reacts to entering and
 * leaving its tab, and recomputes its exposure location on top of the inherited cell exposure
 * behaviour.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslNormalChildPageWidget extends CellExposeable, IViewWidget<Void, FrameLayout> {
    RecyclerView getRecyclerView();

    void onTabEnter();
    void onTabLeave();

    void updateExposeLocation();
}
