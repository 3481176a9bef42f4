/*
 * A Dagger factory for WechatTimelineApi. Each get() reads the current value from the retrofit2.aa
 * provider and passes it to ShareDialogModule.provideOrderService. This class caches nothing, so
 * every get() calls the module again.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.WechatTimelineApi;
import retrofit2.Retrofit;

public final class ApiFactory implements Factory<WechatTimelineApi> {
    private final ShareDialogModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public ApiFactory(ShareDialogModule module,
                      Provider<retrofit2.aa> retrofitProvider) {
        // These asserts run only when assertions are enabled; otherwise a null module or provider
        // is stored and fails later, in get().
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public WechatTimelineApi get() {
        return module.provideOrderService(retrofitProvider.get());
    }

    public static Factory<WechatTimelineApi> create(ShareDialogModule module,
                                                    Provider<retrofit2.aa> retrofitProvider) {
        return new ApiFactory(module, retrofitProvider);
    }
}
