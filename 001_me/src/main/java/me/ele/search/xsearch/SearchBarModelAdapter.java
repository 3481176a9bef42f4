/*
 * Page-model adapter for the search result page that asks the framework to create a search bar,
 * but keeps the bar neither sticky nor always shown at the top.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

public class SearchBarModelAdapter extends WidgetModelAdapter<XSearchDatasource> {

    public SearchBarModelAdapter(@NonNull PageModel<XSearchDatasource> model, @NonNull XSearchDatasource datasource) {
        super(model, datasource);
        setStickySearchBar(false);
        setCreateSearchBar(true);
        setIsAlwaySearchBarShowTop(false);
    }

}
