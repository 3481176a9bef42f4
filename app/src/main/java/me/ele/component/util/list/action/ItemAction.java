/*
 * Single-argument callback that ItemListUtils.forEach invokes, extending RxJava's Action marker
 * interface.
 */
package me.ele.component.util.list.action;

import rx.functions.Action;

public interface ItemAction<T> extends Action {
    void accept(T t);
}
