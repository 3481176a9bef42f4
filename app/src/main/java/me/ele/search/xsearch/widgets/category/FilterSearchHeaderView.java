/*
 * Builds a search results page header by inflating a fixed layout whose root must be a
 * SearchAppBarLayout, unless a hook registered at runtime renders it instead.
 */
package me.ele.search.xsearch.widgets.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FilterSearchHeaderView extends BaseSrpHeaderView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(435930519);
    }

    @Override
    protected SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        // When a replacement is registered under this key, it returns the view and the inflation
        // below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "29150")) {
            return (SearchAppBarLayout) $ipChange.ipc$dispatch("29150", new Object[]{this, context, parent});
        }
        // Passing false leaves the view unattached while parent still supplies its layout
        // parameters; the cast fails if the layout root is another type.
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.xsearch_libsf_srp_header_ele, parent, false);
    }
}
