/*
 * Wraps conversion so subclasses implement only convertData; any Throwable it raises reaches
 * callers as a ParseException2, and the latest context is kept for getContext.
 */
package me.ele.android.lmagex.convert.base;

import me.ele.android.lmagex.exception.ParseException2;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.convert.DataConverter;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageModel2;

public abstract class BaseConverter<T> implements DataConverter<T> {

    private PageContext2 context;

    @Override
    public final PageModel2 convert(PageContext2 context, LoadTask loadTask, T t) throws ParseException2 {
        try {
            // Stored before conversion so convertData can reach it through getContext; every call
            // overwrites it with that call's context.
            this.context = context;
            return convertData(context, loadTask, t);
        } catch (Throwable e) {
            throw new ParseException2(e);
        }
    }

    protected abstract PageModel2 convertData(PageContext2 context, LoadTask loadTask, T t);

    public PageContext2 getContext() {
        return context;
    }
}
