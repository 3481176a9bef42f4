/*
 * Builds the search results header by inflating a fixed layout and handing its root, a
 * SearchAppBarLayout, to the base header class.
 */
package me.ele.search.xsearch.widgets.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

import me.ele.R;

public class CategoryHeaderView extends BaseSrpHeaderView {
    private static transient IpChange $ipChange;

    @Override
    protected SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement under key "4338", the call goes to it and its
        // result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "4338")) {
            return (SearchAppBarLayout)ipChange.ipc$dispatch("4338", new Object[]{this, context, parent});
        }

        // Inflating with attach false leaves the view detached, parent only supplying layout
        // params; the cast below throws ClassCastException unless the layout root is a
        // SearchAppBarLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.xsearch_libsf_srp_header_ele,
            parent, false);
        return (SearchAppBarLayout)rootView;
    }

}
