/*
 * Singleton contract returning AdInfo as RxJava Observables: selected items, items for a latitude
 * range, and all items.
 */
package me.ele.service.shopping;

import java.util.List;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.share.AdInfo;
import rx.Observable;

@Singleton
@RegistryMarker
public interface ShoppingApi {
    Observable<AdInfo> getSelectedItems();
    Observable<List<AdInfo>> getItemsNear(double[] latitudeRange);
    Observable<List<AdInfo>> getAllItems();
}
