/*
 * Supplies the search results header's root view: it inflates the header layout with parent used
 * only for layout parameters, not attached, and casts the result to SearchAppBarLayout, so the
 * layout's root must be that type.
 */
package me.ele.search.xsearch.widgets.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

import me.ele.R;

public class SearchHeaderView extends BaseSrpHeaderView {

    @Override
    protected SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        SearchAppBarLayout shopHeadersView = (SearchAppBarLayout) LayoutInflater.from(context).inflate(
                R.layout.xsearch_libsf_srp_header_ele, parent, false);
        return shopHeadersView;
    }
}
