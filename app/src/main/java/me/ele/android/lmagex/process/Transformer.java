/*
 * Defines how raw input of type T, with page context and state, becomes a PageModel2, plus an
 * interceptor that can adjust the input beforehand and the resulting model afterwards.
 */
package me.ele.android.lmagex.process;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.ParseErrorException;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

public interface Transformer<T> {

    PageModel2 transform(PageContext2 pageContext, PageStateModel pageStateModel, T t) throws ParseErrorException;

    public interface Interceptor2<T> {

        T preProcess(PageContext2 pageContext, T t);

        PageModel2 postProcess(PageContext2 pageContext, T t, PageModel2 pageModel2);
    }

}
