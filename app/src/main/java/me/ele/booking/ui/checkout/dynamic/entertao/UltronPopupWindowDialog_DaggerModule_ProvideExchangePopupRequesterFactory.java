/*
 * Dagger factory that exposes the module's provide method as a Provider. create wraps a module
 * instance, and each get call delegates to provideExchangePopupRequester, so callers receive
 * whatever that method returns.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class UltronPopupWindowDialog_DaggerModule_ProvideExchangePopupRequesterFactory implements Factory<ExchangePopupRequester> {
    public final UltronPopupWindowDialog_DaggerModule module;

    public UltronPopupWindowDialog_DaggerModule_ProvideExchangePopupRequesterFactory(UltronPopupWindowDialog_DaggerModule ultronPopupWindowDialog_DaggerModule) {
        InstantFixClassMap.get(15796, 79973);
        // This null check runs only when assertions are enabled; without them a null module is
        // stored and the first get throws NullPointerException.
        assert ultronPopupWindowDialog_DaggerModule != null;
        this.module = ultronPopupWindowDialog_DaggerModule;
    }

    @Override // javax.inject.Provider
    public ExchangePopupRequester get() {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15796, 79974);
        // A registered change object takes over when present; otherwise the module is asked on
        // every call, with no caching in this factory.
        return incrementalChange != null ? (ExchangePopupRequester) incrementalChange._access$dispatch(79974, this) : this.module.provideExchangePopupRequester();
    }

    public static Factory<ExchangePopupRequester> create(UltronPopupWindowDialog_DaggerModule ultronPopupWindowDialog_DaggerModule) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15796, 79975);
        return incrementalChange != null ? (Factory) incrementalChange._access$dispatch(79975, ultronPopupWindowDialog_DaggerModule) : new UltronPopupWindowDialog_DaggerModule_ProvideExchangePopupRequesterFactory(ultronPopupWindowDialog_DaggerModule);
    }
}
