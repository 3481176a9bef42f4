/*
 * Declares a singleton-annotated source of RxJava Observables of AdInfo.
 */
package me.ele.service.shopping;

import java.util.List;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.share2.AdInfo;
import rx.Observable;

@Singleton
@ModuleMarker
public interface ShoppingDataSource {
    /**
     * Unlike the other two methods, this one emits single AdInfo items rather than lists.
     */
    Observable<AdInfo> observeCart();

    Observable<List<AdInfo>> observePrices(double[] prices);

    Observable<List<AdInfo>> observeAll();
}
