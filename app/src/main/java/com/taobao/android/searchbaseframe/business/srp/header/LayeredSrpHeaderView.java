/*
 * Same header as its parent but inflated from the layered layout; findAllViews still runs, so that
 * layout must hold every container ID with the same view types.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

import me.ele.R;

public class LayeredSrpHeaderView extends BaseSrpHeaderView {

    @Override
    protected SearchAppBarLayout renderRootView(Context context, ViewGroup container) {
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_layered_srp_header, container, false);
    }
}
