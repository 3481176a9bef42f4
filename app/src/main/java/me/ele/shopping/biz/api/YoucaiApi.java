/*
 * Maps one endpoint that returns a Purchase for a shop as an rx Observable, with the shop id in
 * the path and versionKey sent as the X-Shard header.
 */
package me.ele.shopping.biz.api;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.ApiService;
import me.ele.shopping.biz.model.Purchase;

import rx.Observable;

@ApiService
public interface YoucaiApi {
    @ApiPath(a = "/shopping/v1/restaurants/{shop_id}/youcai")
    Observable<Purchase> getYoucai(@PathParam(a = "shop_id") String shopId, @Header(a = "X-Shard") String versionKey);
}
