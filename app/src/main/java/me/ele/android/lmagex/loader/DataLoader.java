package me.ele.android.lmagex.loader;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LoadException;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

/**
 * Turns input of type T, for the given host and page state, into a page model.
 */
public interface DataLoader<T> {

    PageModel2 load(PageContext2 context, PageStateModel pageStateModel, T data) throws LoadException;
}
