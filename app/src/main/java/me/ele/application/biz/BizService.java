/*
 * Service interface that registers remind and policy callbacks, refreshes, fetches data for a
 * route and switches the enabled state; the last three report completion through a Callback2 of
 * Void.
 */
package me.ele.application.biz;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.application.biz.callback.PolicyCallback;
import me.ele.application.biz.callback.RemindCallback;

@ApiService
public interface BizService {

    void register(RemindCallback callback);

    void registerOther(PolicyCallback callback);

    void refresh(Callback2<Void> callback);

    void fetchData(String route, Callback2<Void> callback);

    void setEnabled(boolean enable, Callback2<Void> callback);
}
