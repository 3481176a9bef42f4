/*
 * Contract for loading a transformer page asynchronously and delivering the parsed PageResponse to
 * the callback.
 */
package me.ele.component.magex.transformer;

import me.ele.base.network.SilentCallback;
import me.ele.component.magex.transform.PageResponse;

public interface TransformerPageFetcher {

    void fetchTransformerPage(String pageId, String bizType, String contentMarkInfo, SilentCallback<PageResponse> callback);
}
