/*
 * Fetches an MtopPO for an API name and string parameters as an Observable.
 */
package me.ele.foodchannel.marketing.inner;

import io.reactivex.Observable;

import java.util.Map;

public interface MarketingRepository {
    Observable<MtopPO> fetch(String name, Map<String,String> params);
}
