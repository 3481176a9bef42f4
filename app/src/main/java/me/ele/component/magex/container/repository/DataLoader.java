package me.ele.component.magex.container.repository;

import io.reactivex.Observable;

/**
 * Source of a page's data: turns one input into an Observable of the loaded output.
 */
public interface DataLoader<Input, Output> {

    Observable<Output> load(Input input);
}
