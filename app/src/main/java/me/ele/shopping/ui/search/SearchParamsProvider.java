/*
 * Contract for any component that can hand out the current SearchParams.
 */
package me.ele.shopping.ui.search;

import me.ele.shopping.biz.api.SearchParams;

public interface SearchParamsProvider {
    SearchParams getSearchParams();
}
