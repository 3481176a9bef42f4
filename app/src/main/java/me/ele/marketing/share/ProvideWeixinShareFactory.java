package me.ele.marketing.share;

import dagger.internal.Factory;

public final class ProvideWeixinShareFactory implements Factory<WeixinShareApi> {
    private final ShareServiceModule module;

    public ProvideWeixinShareFactory(ShareServiceModule module) {
        // This null check runs only when JVM assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public WeixinShareApi provideWeixinShare() {
        return module.provideSender();
    }

    @Override
    public WeixinShareApi get() {
        return provideWeixinShare();
    }

    public static Factory<WeixinShareApi> create(ShareServiceModule module) {
        return new ProvideWeixinShareFactory(module);
    }
}
