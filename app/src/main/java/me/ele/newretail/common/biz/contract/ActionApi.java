/*
 * A contract for loading pages of shop data, either a list or shop info, from a filter-bar state.
 * Results arrive through a callback adapter.
 */
package me.ele.newretail.common.biz.contract;

import me.ele.base.network.CallbackAdapter;
import me.ele.component.magex.footer.PageResponse;
import me.ele.j.reflect.ModuleMarker;
import me.ele.newretail.model.FilterBarState;

@ModuleMarker
public interface ActionApi {
    /**
     * Results are delivered through the callback rather than returned.
     */
    void loadShopList(FilterBarState filterBarState, CallbackAdapter<PageResponse> callback);

    void loadShopInfo(FilterBarState filterBarState, CallbackAdapter<PageResponse> callback);
}
