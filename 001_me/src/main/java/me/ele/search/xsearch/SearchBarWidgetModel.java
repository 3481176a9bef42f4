/*
 * Builds the widget model for a search page backed by an XSearchDatasource, and fixes how that
 * page's search bar is set up.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

public class SearchBarWidgetModel extends WidgetModelAdapter<XSearchDatasource> {
    public SearchBarWidgetModel(@NonNull PageModel<XSearchDatasource> pageModel, @NonNull XSearchDatasource datasource) {
        super(pageModel, datasource);

        // The search bar is created, but it is neither sticky nor always shown at the top.
        setStickySearchBar(false);
        setCreateSearchBar(true);
        setIsAlwaySearchBarShowTop(false);
    }
}
