/*
 * Service-module contract for loading page data tied to a PageContext2. Requests by module id, or
 * by url, version and type, report through ResultCallback, while loadData returns its result
 * directly.
 */
package me.ele.android.lmagex.callback;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ServiceModule;

public interface DataLoader extends ServiceModule {
    interface ResultCallback {
        void onResult(Object jsonObject);
    }

    void requestWithCallback(PageContext2 pageContext, String moduleId, ResultCallback resultCallback, Object params);

    void requestData(PageContext2 pageContext, String url, String version, String type, ResultCallback resultCallback, Object params);

    Object loadData(PageContext2 pageContext);

    void onAttach(PageContext2 pageContext);

    void onDetach(PageContext2 pageContext);
}
