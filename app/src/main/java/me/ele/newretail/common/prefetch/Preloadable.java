/*
 * Contract for starting a preload; Callback2 reports either an int with a PageResponse or a
 * BusinessException.
 */
package me.ele.newretail.common.prefetch;

import me.ele.android.network.gateway.error.BusinessException;
import me.ele.component.magex.footer.PageResponse;

public interface Preloadable {

    public interface Callback2 {
        void onFailed(BusinessException businessException);

        void onLoaded(int i, PageResponse pageResponse);
    }

    void preload();
}
