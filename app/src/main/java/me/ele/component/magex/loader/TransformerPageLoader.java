/*
 * Defines an asynchronous load of a PageResponse for a code, page type and optional content mark
 * info, with the result delivered through a callback adapter.
 */
package me.ele.component.magex.loader;

import me.ele.base.network.CallbackAdapter;
import me.ele.component.magex.footer.PageResponse;

public interface TransformerPageLoader {
    public void load(String code,String pageType,String contentMarkInfo, CallbackAdapter<PageResponse> adapter);
}
