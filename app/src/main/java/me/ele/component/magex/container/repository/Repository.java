/*
 * Generic contract: turns a Params value into an RxJava Observable of Output.
 */
package me.ele.component.magex.container.repository;

import io.reactivex.Observable;

public interface Repository<Params, Output> {
    Observable<Output> fetch(Params params);
}
