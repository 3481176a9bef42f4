/*
 * Service-module contract that binds to a PageContext2 and exposes a PageState.
 */
package me.ele.android.lmagex.state;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ServiceModule;

public interface StateProvider extends ServiceModule {
    void bindContext(PageContext2 context);
    PageState getState();
}
