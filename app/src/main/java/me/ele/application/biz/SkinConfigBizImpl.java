/*
 * Fetches skin configurations by taking an API from the injected Provider and enqueuing its
 * getSkins call with the caller's callback, which then receives the result.
 */
package me.ele.application.biz;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.application.biz.api.SkinApi;
import me.ele.application.biz.model.SkinConfig;

@BindsTo(value = SkinConfigBiz.class)
public class SkinConfigBizImpl implements SkinConfigBiz {

    @Inject
    protected Provider<SkinApi> skinConfigApiProvider;

    @Override
    public void fetchSkinConfigs(Callback2<List<SkinConfig>> callback2) {
        skinConfigApiProvider.get().getSkins().enqueue(callback2);
    }
}
