/*
 * Defines how a raw payload of type T becomes a PageModel2 for a load task, plus an interceptor
 * type able to swap an item or its built model.
 */
package me.ele.android.lmagex.convert;

import me.ele.android.lmagex.exception.ParseException2;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageModel2;

public interface DataConverter<T> {

    interface Interceptor2<T> {
        T intercept(PageContext2 context, T item);

        PageModel2 interceptResult(PageContext2 context, T item, PageModel2 pageModel2);
    }

    PageModel2 convert(PageContext2 context, LoadTask loadTask, T t) throws ParseException2;
}
