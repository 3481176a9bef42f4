/*
 * Dagger module that supplies ExchangePopupRequester as the application-scoped singleton held by
 * an OKProvider. The OKProvider is obtained once from the Application in the constructor and
 * reused by every provide call.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Application;

import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;
import me.ele.component2.OKProvider;

@Module
public class UltronPopupWindowDialog_DaggerModule {
    public final OKProvider oKProvider;

    public UltronPopupWindowDialog_DaggerModule(Application application) {
        InstantFixClassMap.get(15795, 79971);
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public ExchangePopupRequester provideExchangePopupRequester() {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15795, 79972);
        // A non-null change object registered for this method id takes over the call; otherwise
        // the singleton is fetched from application scope.
        return incrementalChange != null ? (ExchangePopupRequester) incrementalChange._access$dispatch(79972, this) : this.oKProvider.toApplicationScope().getSingleton(ExchangePopupRequester.class);
    }
}
