/*
 * Fetches a named page with string parameters as an RxJava Observable.
 */
package me.ele.shopdetailv2.magex;

import io.reactivex.Observable;

import java.util.Map;

public interface MagexRepository {

    Observable<MtopPO> fetchMagexPage(String page, Map<String, String> params);
}
