/*
 * Contract for fetching a transformer page as a PageResponse from a FilterState, in a general form
 * or a channel-specific form, with the result delivered asynchronously through an EmptyCallback.
 */
package me.ele.newretail.common.biz.api;

import me.ele.base.network.EmptyCallback;
import me.ele.component.magex.model.PageResponse;
import me.ele.newretail.model.FilterState;
import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface TransformerApi {

    public void queryTransformerPage(FilterState state, EmptyCallback<PageResponse> callback);

    public void queryTransformerPageByChannel(FilterState state, EmptyCallback<PageResponse> callback);
}
