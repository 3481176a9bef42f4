/*
 * Fetches MtopPO data as an Observable for a named group, using string request parameters.
 */
package me.ele.shopdetailv2.magex;

import io.reactivex.Observable;

import java.util.Map;

public interface ShopMagexDataSource {
    Observable<MtopPO> fetchData(String group, Map<String, String> params);
}
