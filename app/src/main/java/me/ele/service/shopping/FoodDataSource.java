/*
 * Singleton-scoped contract exposing RxJava Observables of AdInfo: a single-item stream, a
 * full-list stream, and a list stream taking a double array of amounts.
 */
package me.ele.service.shopping;

import java.util.List;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.share2.AdInfo;
import rx.Observable;

@Singleton
@TypeMarker
public interface FoodDataSource {

    Observable<AdInfo> observeCartItems();

    Observable<List<AdInfo>> observeAllItems();

    Observable<List<AdInfo>> observeItemsByAmounts(final double[] amounts);
}
