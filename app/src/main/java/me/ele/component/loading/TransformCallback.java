/*
 * Single-method callback that receives the resulting PagingRequest once a transform completes.
 */
package me.ele.component.loading;

import me.ele.component.magex.transformer.paging.PagingRequest;

public interface TransformCallback {

    void onTransformed(PagingRequest request);
}
